/*
 * Shows one workout's details and hosts static helpers that other screens reuse. The helpers build
 * altitude, distance and heart-rate charts on a LineChart, copy climb, descend and speed stats
 * between views, and upload or export the workout to Google Fit, RunKeeper, Runalyze, Strava or a
 * GPX file. Each chart loader turns samples into entries measured in seconds since the workout
 * start, sets up the x-axis through DateAxisFormatter, and then hands the finished LineData to the
 * chart, either directly or through runOnUiThread. The sync helpers follow one pattern: a state
 * check that may end in showBuyDialog, a credential check that starts a login flow, then a
 * background thread for the upload, with toasts posted back to the main looper. Instance state
 * such as the chart toggles, the refresh timer and the FAB view is read and written through static
 * helpers that take the activity.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.AlertHelper;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.externalSync.RunKeeperOauth;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.mibandlite1.R;
import app.data.WorkoutBase;
import checks.StateCheck;
import compat.ColorUtils;
import app.config5.BundleConfig;
import app.util.AppUtils;
import app.tables12.ExternalSyncPrefs;
import app.tables12.GpxExporter;
import app.tables12.RunKeeperUploader;
import app.tables12.StravaSync;
import app.tables12.WorkoutSyncUploader;
import app.text2.GoogleFitSync;
import app.tables33.ZoneChartSource;
import app.tables39.ByteTables;
import app.tables39.DateAxisFormatter;
import model.DistancePoint;
import app.format.PageItem;
import settings.SettingsLoader;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.SnackbarHelper;
import app.tables36.TextCallback;
import app.tables36.ValueCallback2;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The instance methods reached through the static run* helpers (updateRefresh, refreshViews,
 * openFabMenu, closeFabMenu, reloadData) are not declared in this class, so they come from
 * WorkoutBase or ActivityLauncher.
 */
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {

    /**
     * Plain holder that pairs a content Uri with a display name and a timestamp. The detailsTask
     * field holds an instance of it.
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

    public static final String TAG = WorkoutDetailsActivity.class.getSimpleName();

    /**
     * Per-chart toggles and the GPS-loaded flag. Code outside this class changes them through the
     * static get and set helpers below.
     */
    public boolean gpsEnabled;
    public boolean heartEnabled;
    public boolean distanceEnabled;
    public boolean altitudeEnabled;
    public boolean gpsLoaded;

    public View fabButton;
    public Animation fabCloseAnimation;
    public Animation animation;
    public View containerFabGps;
    public View bottomView;

    public Timer refreshTimer;

    public View chartView;
    public SnackbarHelper chartState;
    public Handler handler;
    public ExportFileInfo detailsTask;

    public int minSteps;

    public List<HeartMonitorData> heartData;
    public SnackbarHelper detailsAdapter;
    public PageItem[] chartDataSets;

    public CustomViewPager viewPager;

    public boolean chartsReady;

    /**
     * Page index that starts at the first page and is changed through setPendingPage.
     */
    public int pendingPage = 0;

    public boolean busy = false;
    public boolean reloadPending = false;

    /**
     * Dispatches on three action strings. One shows an alert built from the intent, one shows a
     * details message with a type code (0 when the extra is absent), and one clears the pending
     * task.
     */
    public final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils reports as not coming from this app are dropped before the
            // action is read.
            if (AppUtils.isNotFromSelf(intent)) return;
            String action = intent.getAction();

            if (action.equals("f4f955f2-5ab9-467a-b22a-6c78ffac493d")) {
                AlertHelper.showAlertFromIntent(WorkoutDetailsActivity.this, intent);
            } else if (action.equals("712a6a23-f69c-4cf5-8a86-a468d9f4e428")) {
                WorkoutDetailsActivity.this.showDetails(intent.getStringExtra("message"), intent.getIntExtra("type", 0));
            } else if (action.equals("63e33b67-72bd-4044-942a-1c97e5dd9baf")) {
                WorkoutDetailsActivity.this.clearPendingTask();
            }
        }
    };

    /**
     * A long press on any view that carries this listener runs invokeFinishSave on the activity.
     * The listener consumes the event by returning true.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            WorkoutDetailsActivity.invokeFinishSave(WorkoutDetailsActivity.this);
            return true;
        }
    };

    /**
     * Each static accessor like this one reads or writes a single instance field. The setters
     * return the stored value so the call can stand inside an expression.
     */
    public static boolean setAltitudeEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.altitudeEnabled = value;
        return value;
    }

    public static boolean isGpsEnabled(WorkoutDetailsActivity activity) {
        return activity.gpsEnabled;
    }

    public static boolean isHeartEnabled(WorkoutDetailsActivity activity) {
        return activity.heartEnabled;
    }

    public static boolean setGpsEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.gpsEnabled = value;
        return value;
    }

    public static boolean setHeartEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.heartEnabled = value;
        return value;
    }

    public static boolean isDistanceEnabled(WorkoutDetailsActivity activity) {
        return activity.distanceEnabled;
    }

    /**
     * Sends the workout to Google Fit only when an account is signed in. Otherwise it returns
     * without doing anything or reporting anything.
     */
    public static void exportWorkout(Context context, final Workout workout) {
        GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
        if (GoogleFitSync.isSignedIn(context)) {
            googleFitSync.exportWorkout(context, workout, false, false, false);
        }
    }

    public static boolean isGpsLoaded(WorkoutDetailsActivity activity) {
        return activity.gpsLoaded;
    }

    public static boolean setDistanceEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.distanceEnabled = value;
        return value;
    }

    /**
     * Produces a Boolean for GoogleFitSyncCallback. A workout with 300 or more steps goes straight
     * through with FALSE, while 299 steps opens the dialog. There, Yes maps to FALSE and No maps
     * to TRUE. Cancel only dismisses, so nothing further runs from here.
     */
    public static void syncWithGoogleFit(FragmentActivity activity, Workout workout) {
        final ValueCallback2 callback = new GoogleFitSyncCallback(activity, workout);
        // Workouts with few steps ask first how their steps are to be handled
        if (workout.getStepsOnly() < 300) {
            // Because the dialog is not cancelable, Back or a tap outside cannot close it. The
            // user has to pick one of the three buttons.
            new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                    .setMessage(activity.getString(R.string.gfit_sync_steps_ignore)).setCancelable(false)
                    .setTitle(activity.getString(R.string.notice_alert_title))
                    .setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onValue(Boolean.FALSE);
                        }
                    }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onValue(Boolean.TRUE);
                        }
                    }).setNeutralButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            callback.onValue(Boolean.FALSE);
        }
    }

    public static boolean setGpsLoaded(WorkoutDetailsActivity activity, boolean value) {
        activity.gpsLoaded = value;
        return value;
    }

    /**
     * Returns early when BundleConfig reports codes[39]. showBuyDialog is called only if the
     * context is an Activity, so any other context gets no feedback in that case.
     */
    public static void syncWithRunKeeper(final Context context, final Workout workout) {

        BundleConfig loader = new BundleConfig();
        if (loader.fetchState(context) == BundleConfig.codes[39]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        ExternalSyncPrefs prefs = ExternalSyncPrefs.getInstance();
        if (!prefs.hasRunKeeperToken(context)) {
            // Without a stored token, the OAuth screen starts instead of the upload. Nothing here
            // resumes the upload after login, so the sync must be called again.
            Intent intent = new Intent(context, RunKeeperOauth.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK clears any existing task for it before it
                // starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            // Posting to the main looper lets the toast appear even when this method was called
            // from a background thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                }
            });
        } else {

            // Keeps the upload off the calling thread. Only the success or failure toast is posted
            // back to the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // A null workout ends the thread silently. This happens after the token check
                    // and shows no toast.
                    if (workout == null) return;

                    boolean success = new RunKeeperUploader().upload(context, workout);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                Toast.makeText(context, R.string.externalsync_sync_success, Toast.LENGTH_LONG).show();
                            } else  Toast.makeText(context, R.string.externalsync_sync_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }).start();
        }

    }

    public static void runUpdateRefresh(WorkoutDetailsActivity activity) {
        activity.updateRefresh();
    }

    /**
     * Returns true when the caller should stop. That is the case when the workout is null (no
     * dialog) or when isMissingData reports gaps (a notice dialog is shown). False means the sync
     * may go on.
     */
    public static boolean warnIfMissingData(Context context, Workout workout) {
        if (workout == null) return true;

        if (workout.isMissingData(context)) {
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(context.getString(R.string.notice_alert_title))
                    .setMessage(context.getString(R.string.externalsync_sync_missingdata))
                    .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return true;
        }
        return false;
    }

    public static void syncWithRunalyze(final Context context, final Workout workout) {

        StateCheck stateCheck = new StateCheck();
        // The same early return as the other syncs, here keyed on StateCheck reporting values[87].
        if (stateCheck.compute(context) == StateCheck.values[87]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        ExternalSyncPrefs prefs = ExternalSyncPrefs.getInstance();
        if (!prefs.hasRunalyzeCredentials(context)) {

            // Dialogs must be built on the main thread, so the prompt is posted there and the
            // method can be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Credentials are asked for in a chain, and each value is saved as soon as it
                    // is entered. The password dialog opens only after a username is accepted. The
                    // upload itself waits until the user runs the sync again, as the toasts say.
                    DialogHelper.getInstance().showTextInputDialogSimple(context,
                            context.getString(R.string.username), context.getString(R.string.runalyze_username_hint), "", new TextCallback() {
                                @Override
                                public void accept(String username) {
                                    ExternalSyncPrefs.getInstance().saveRunalyzeUsername(context, username);
                                    Toast.makeText(context, "Username saved, redo sync to continue", Toast.LENGTH_LONG).show();

                                    DialogHelper.getInstance().showTextInputDialogSimple(context,
                                            context.getString(R.string.password), context.getString(R.string.runalyze_password_hint), "", new TextCallback() {
                                                @Override
                                                public void accept(String password) {
                                                    ExternalSyncPrefs.getInstance().saveRunalyzePassword(context, password);
                                                    Toast.makeText(context, "Password saved, redo sync to start upload data", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                }
                            });
                }
            });

        } else {

            // With credentials stored, WorkoutSyncUploader runs on a new thread. No result toast
            // is posted from this method.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new WorkoutSyncUploader().uploadWorkout(context, workout);
                }
            }).start();

        }

    }

    public static Timer getRefreshTimer(WorkoutDetailsActivity activity) {
        return activity.refreshTimer;
    }

    public static void syncWithStrava(final Context context, final Workout workout) {

        ByteTables table = new ByteTables();
        // The same early return, here when the ByteTables count equals firstTable[28].
        if (table.countWithDefaults(context) == ByteTables.firstTable[28]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        ExternalSyncPrefs prefs = ExternalSyncPrefs.getInstance();
        // Same login-first pattern as RunKeeper: without a token the OAuth activity opens, and the
        // upload is left for a later call.
        if (!prefs.hasStravaToken(context)) {
            Intent intent = new Intent(context, StravaOauthActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                }
            });
        } else {

            // The Strava upload runs on its own worker thread. Unlike RunKeeper, no toast is
            // posted from here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new StravaSync().uploadWorkout(context, workout);
                }
            }).start();
        }

    }

    public static Timer setRefreshTimer(WorkoutDetailsActivity activity, Timer timer) {
        activity.refreshTimer = timer;
        return timer;
    }

    // Reduces the heart data to at most 301 evenly spaced points, averaging the values in each slot
    public static void averageHeartData(List<HeartMonitorData> list) {
        // Needs a non-empty list ordered by time, because the first and last entries define the
        // span. The span is cut into 300 steps, which gives 301 slots; for example, a 600000 ms
        // span gives a step of 2000 ms.
        long timestamp = list.get(0).getTimestamp();
        long step = (list.get(list.size() - 1).getTimestamp() - timestamp) / 300L;
        // Every slot starts at 0.0, and that value also serves as the marker for an empty slot in
        // the loop below.
        HashMap<Integer, Double> map = new HashMap<>();
        for (int i = 0; i <= 300; i++) {
            map.put(i, 0.0);
        }
        for (HeartMonitorData data : list) {
            // The offset is cast to int, divided as a float and rounded to the nearest slot. For
            // example, with a step of 2000, a sample 5100 ms after the start gives 2.55 and lands
            // in slot 3.
            int slot = Math.round((float) (int) (data.getTimestamp() - timestamp) / step);
            // Clamping puts samples that fall outside the first-to-last span, as in an unsorted
            // list, into the end slots.
            if (slot < 0) {
                slot = 0;
            }
            if (slot > 300) {
                slot = 300;
            }
            // The first sample in a slot is stored as it is. Each later sample is averaged with
            // the slot's current value, so readings 80, 90 and 100 leave ((80+90)/2+100)/2 = 92.5.
            if (map.get(slot) != null) {
                if (map.get(slot) == 0.0) {
                    map.put(slot, (double) data.getIntensity());
                    continue;
                }
                double current = map.get(slot);
                double intensity = data.getIntensity();
                map.put(slot, (current + intensity) / 2.0);
            }
        }
        // The input list is rewritten in place, so callers see the reduced data in the same list
        // object.
        list.clear();
        for (int i = 0; i <= 300; i++) {
            // Slots whose value truncates to 0 are skipped, which leaves gaps where no sample (or
            // only zero intensity) arrived. Each kept point is timestamped at its slot start,
            // first timestamp + i * step.
            if (map.get(i).intValue() > 0) {
                list.add(new HeartMonitorData(i * step + timestamp, map.get(i).intValue()));
            }
        }
    }

    public static int setPendingPage(WorkoutDetailsActivity activity, int page) {
        activity.pendingPage = page;
        return page;
    }

    /**
     * Mirrors the climb, descend, minimum-speed and maximum-speed rows from the activity's layout
     * into another view. Each row copies both its text and its container's visibility.
     */
    public static void copyStatsToView(Activity activity, View view, Workout workout) {
        TextView tv = (TextView) activity.findViewById(R.id.textViewClimb);
        View tvc = activity.findViewById(R.id.relativeClimb);

        TextView tvToView = (TextView) view.findViewById(R.id.textViewClimb);
        View tvToViewContainer = view.findViewById(R.id.relativeClimb);
        View tvToViewLine = view.findViewById(R.id.lineClimb);
        // A row is copied only when its text view exists in both layouts. Its container and
        // divider are then looked up in those layouts and must exist there too.
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            // The divider takes the same visibility as the source container, so the row and its
            // separator appear or hide together.
            tvToViewContainer.setVisibility(tvc.getVisibility());
            tvToViewLine.setVisibility(tvc.getVisibility());
        }

        tv = (TextView) activity.findViewById(R.id.textViewDescend);
        tvc = activity.findViewById(R.id.relativeDescend);

        tvToView = (TextView) view.findViewById(R.id.textViewDescend);
        tvToViewContainer = view.findViewById(R.id.relativeDescend);
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            tvToViewContainer.setVisibility(tvc.getVisibility());
        }

        tv = (TextView) activity.findViewById(R.id.textViewMinSpeed);
        tvc = activity.findViewById(R.id.containerMinSpeed);

        tvToView = (TextView) view.findViewById(R.id.textViewMinSpeed);
        tvToViewContainer = view.findViewById(R.id.containerMinSpeed);
        // lineSpeed follows the minimum-speed container, so the speed divider hides together with
        // that row.
        tvToViewLine = view.findViewById(R.id.lineSpeed);
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            tvToViewContainer.setVisibility(tvc.getVisibility());
            tvToViewLine.setVisibility(tvc.getVisibility());
        }

        tv = (TextView) activity.findViewById(R.id.textViewMaxSpeed);
        tvc = activity.findViewById(R.id.containerMaxSpeed);

        tvToView = (TextView) view.findViewById(R.id.textViewMaxSpeed);
        tvToViewContainer = view.findViewById(R.id.containerMaxSpeed);
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            tvToViewContainer.setVisibility(tvc.getVisibility());
        }
    }

    public static void loadAltitudeChart(Activity activity, Workout workout, final LineChart chart, List<GPSData> list, boolean onUiThread) {
        // A line needs at least two points. With fewer, the chart is hidden on the main looper and
        // no data or axis is set.
        if (list.size() < 2) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    chart.setVisibility(View.GONE);
                }
            });
            return;
        }
        ArrayList<Entry> entries = new ArrayList<>();
        int size = list.size();
        long startTime = 0L;
        long endTime;
        if (size > 0) {
            // In real-time mode the bounds are the workout's absolute start and end, so the
            // formatter can label clock times. Otherwise start stays 0 and end is the duration.
            // Either way end minus start is the duration, so a 30-minute workout gives an axis
            // maximum of 1800 seconds.
            if (UserPreferences.getInstance(activity).isRealTimeAxis()) {
                startTime = workout.getStartDateTime();
                endTime = workout.getEndDateTime();
            } else {
                endTime = workout.getEndDateTime() - workout.getStartDateTime();
            }
        } else {
            startTime = 0L;
            endTime = 0L;
        }
        for (GPSData data : list) {
            // Points recorded after a resume, or flagged with invalid altitude, are left out. Each
            // entry keeps its GPSData as payload, so a selected point can be traced back to it.
            if (!data.isAfterResume() && !data.isAltitudeInvalid()) {
                // X values are whole seconds since the workout start. This matches the axis range
                // set below, which starts at 0.
                int seconds = (int) ((data.getTimestamp() - workout.getStartDateTime()) / 1000L);
                entries.add(new Entry(seconds, (float) data.getAltitude(), data));
            }
        }
        DateAxisFormatter formatter = new DateAxisFormatter(activity, startTime, endTime, 1000);
        AxisBase xAxis = chart.getXAxis();
        // Passing true forces exactly the formatter's label count, spaced evenly across the axis.
        xAxis.setLabelCount(formatter.getLabelCount(activity), true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setAxisMaximum((endTime - startTime) / 1000L);
        LineDataSet set = new LineDataSet(entries, "Altitude");
        // Draws a smoothed line without point circles, filled underneath with the altitude color
        // at alpha 180 of 255. The circle color and radius take effect only if circles are turned
        // on.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4F);
        set.setCircleRadius(2.0F);
        set.setCircleColor(ColorUtils.getColor(activity, R.color.altitudePoints));
        set.setColor(ColorUtils.getColor(activity, R.color.altitude));
        set.setFillColor(ColorUtils.getColor(activity, R.color.altitude));
        set.setFillAlpha(180);
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        // As an ARGB int, -1 is 0xFFFFFFFF, which gives an opaque white highlight.
        set.setHighLightColor(-1);
        final LineData lineData = new LineData(set);
        lineData.setValueTextSize(9.0F);
        lineData.setDrawValues(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.invalidate();
            }
        };
        // Passing true sends the data over through runOnUiThread, for callers on a worker thread.
        // Passing false sets the data directly on the current thread.
        if (onUiThread) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runRefreshViews(WorkoutDetailsActivity activity) {
        activity.refreshViews();
    }

    public static void showClimbDescend(Activity activity, Workout workout, int[] climbDescend) {
        // Runs only when this layout has the climb view and the array holds exactly two values,
        // climb then descend. Each row is shown only for a positive value; for example, {120, 0}
        // shows the climb row and hides the descend row.
        if (activity.findViewById(R.id.textViewClimb) != null && climbDescend != null && climbDescend.length == 2) {
            View climbContainer = activity.findViewById(R.id.relativeClimb);
            if (climbDescend[0] > 0) {
                climbContainer.setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.textViewClimb))
                        .setText(AppUtils.formatDistance(climbDescend[0], UserPreferences.getInstance(activity).getDistanceUnit(), activity,
                                Locale.getDefault(), true, false, true, 0.7F));
            } else {
                climbContainer.setVisibility(View.GONE);
            }
            View descendContainer = activity.findViewById(R.id.relativeDescend);
            if (climbDescend[1] > 0) {
                descendContainer.setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.textViewDescend))
                        .setText(AppUtils.formatDistance(climbDescend[1], UserPreferences.getInstance(activity).getDistanceUnit(), activity,
                                Locale.getDefault(), true, false, true, 0.7F));
            } else {
                descendContainer.setVisibility(View.GONE);
            }
        }
    }

    public static void runOpenFabMenu(WorkoutDetailsActivity activity) {
        activity.openFabMenu();
    }

    /**
     * Uses the same axis and styling scheme as the altitude chart, with two differences. Every
     * DistancePoint is kept, and an empty list does not hide the chart.
     */
    public static void loadDistanceChart(Activity activity, Workout workout, final LineChart chart, List<DistancePoint> list, boolean onUiThread) {
        ArrayList<Entry> entries = new ArrayList<>();
        int size = list.size();
        long startTime = 0L;
        long endTime;
        // With no points both bounds stay 0, so the axis runs from 0 to 0 seconds over an empty
        // data set.
        if (size > 0) {
            if (UserPreferences.getInstance(activity).isRealTimeAxis()) {
                startTime = workout.getStartDateTime();
                endTime = workout.getEndDateTime();
            } else {
                endTime = workout.getEndDateTime() - workout.getStartDateTime();
            }
        } else {
            startTime = 0L;
            endTime = 0L;
        }
        for (DistancePoint point : list) {
            int seconds = (int) ((point.getTimestamp() - workout.getStartDateTime()) / 1000L);
            // The y value is whatever getDistance returns for this context. The point itself is
            // kept as the entry payload.
            entries.add(new Entry(seconds, (float) point.getDistance(activity), point));
        }
        DateAxisFormatter formatter = new DateAxisFormatter(activity, startTime, endTime, 1000);
        AxisBase xAxis = chart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(activity), true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setAxisMaximum((endTime - startTime) / 1000L);
        LineDataSet set = new LineDataSet(entries, "Distance");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4F);
        set.setCircleRadius(2.0F);
        set.setCircleColor(ColorUtils.getColor(activity, R.color.distancePoints));
        set.setColor(ColorUtils.getColor(activity, R.color.distance));
        set.setFillColor(ColorUtils.getColor(activity, R.color.distance));
        set.setFillAlpha(180);
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(-1);
        final LineData lineData = new LineData(set);
        lineData.setValueTextSize(9.0F);
        lineData.setDrawValues(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.invalidate();
            }
        };
        if (onUiThread) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runCloseFabMenu(WorkoutDetailsActivity activity) {
        activity.closeFabMenu();
    }

    /**
     * Prepares the heart-rate samples and builds the line through ZoneChartSource. The chart's tag
     * records whether the plotted data was reduced ("average") or left as it was ("normal").
     */
    public static void loadHeartChart(Activity activity, final LineChart chart, List<HeartMonitorData> list, Workout workout, boolean onUiThread) {
        List<HeartMonitorData> chartData = list;
        UserPreferences userPreferences = UserPreferences.getInstance(activity);
        chart.setTag("normal");
        // An empty list gets two zero-intensity samples, one millisecond apart at the current
        // time, so there is a line to draw. These samples are added to the caller's own list.
        if (list.size() == 0) {
            list.add(new HeartMonitorData(new Date().getTime(), 0));
            list.add(new HeartMonitorData(new Date().getTime() + 1L, 0));
        } else if (list.size() > 300) {
            try {
                averageHeartData(list);
                chart.setTag("average");
            } catch (Exception e) {
                AppUtils.logError(activity, e.getMessage());
                chartData = workout.getHeartData(activity);
            }
        }
        int size = chartData.size();
        long startTime = 0L;
        long endTime;
        if (size > 0) {
            if (UserPreferences.getInstance(activity).isRealTimeAxis()) {
                startTime = workout.getStartDateTime();
                endTime = workout.getEndDateTime();
            } else {
                endTime = workout.getEndDateTime() - workout.getStartDateTime();
            }
        } else {
            startTime = 0L;
            endTime = 0L;
        }
        // ZoneChartSource is anchored at the workout start and given the user preferences. It then
        // builds the chart's only data set.
        ZoneChartSource chartSource = new ZoneChartSource(workout.getStartDateTime());
        chartSource.setData(chartData, userPreferences);
        DateAxisFormatter formatter = new DateAxisFormatter(activity, startTime, endTime, 1000);
        AxisBase xAxis = chart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(activity), true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setAxisMaximum((endTime - startTime) / 1000L);
        final LineData lineData = new LineData(chartSource.buildDataSet(activity, false));
        lineData.setValueTextSize(9.0F);
        lineData.setDrawValues(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.invalidate();
            }
        };
        if (onUiThread) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Passes all arguments unchanged to loadWorkoutChart.
     */
    public static void runLoadWorkoutChart(Activity activity, Workout workout, LineChart chart, boolean onUiThread) {
        loadWorkoutChart(activity, workout, chart, onUiThread);
    }

    public static View getFabButton(WorkoutDetailsActivity activity) {
        return activity.fabButton;
    }

    public static void exportWorkoutFile(final Activity activity, final Workout workout) {
        // In any state other than states[3], a toast is shown on the UI thread and GpxExporter
        // runs on a new thread. In that state only showBuyDialog is called.
        if (new SettingsLoader().resolveState(activity) != SettingsLoader.states[3]) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.exporting_file_toast), Toast.LENGTH_LONG).show();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new GpxExporter(workout).export(activity);
                }
            }).start();
        } else {
            showBuyDialog(activity);
        }
    }

    public static void runReloadData(WorkoutDetailsActivity activity) {
        activity.reloadData();
    }
}
