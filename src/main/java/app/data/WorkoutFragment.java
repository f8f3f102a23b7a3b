/*
 * Runs the workouts screen, which has two parts: a history list with a grouped bar chart of recent
 * workouts, and a live panel for the workout session in progress. History data moves in one
 * direction. reloadWorkouts reads every workout from the content provider on a worker thread and
 * picks an effective type filter. It builds the list adapter and the type chips, then passes up to
 * 20 workouts to drawWorkoutChart, which normalises three series before it draws them on the main
 * thread. Live data comes in through workoutReceiver broadcasts and the one-second refresh timer.
 * These feed the update methods, which share the workout, exercise and maxDuration fields and
 * write into the two configurable info tiles through setInfoValueIfMatch. The lifecycle order
 * matters: onAttach must find a WorkoutHost, onCreate must create tracker and mainHandler before
 * anything touches them, prepareView wires the views, and onResume registers the receiver and then
 * starts the timer and GPS replay.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.battery.PaceSplit;
import app.battery.ProviderStore;
import app.file.BackupStorage;
import app.file.PrefsStore;
import app.map.GeoPoint;
import app.map.GpsTracker;
import app.map.MapBackends;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.model3.SwimItem;
import app.query.SelectQuery;
import app.tables33.ZoneChartSource;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables39.DateAxisFormatter;
import app.tables39.LabeledBarEntry;
import app.tables39.ListAxisFormatter;
import app.text.StringTable;
import app.text2.CompanionAppHelper;
import app.text2.HeartHelper;
import app.text2.TooltipHelper;
import app.text2.WorkoutManager;
import app.util.AppUtils;
import app.util.Checksums;
import app.util.FileUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.AddAppActivity;
import com.mc.miband1.ui.helper.AdapterLinearLayout;
import com.mc.miband1.ui.helper.CircleProgressView;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.miband1.ui.helper.RectProgressView;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.workouts.WorkoutAddExerciseActivity;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.miband1.ui.workouts.WorkoutNewActivity;
import com.mc.mibandlite1.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that backs the workouts tab. It is also the ViewCallback, ActivityLauncher and
 * pull-to-refresh listener for its own layout. Most of its state lives in public fields that the
 * anonymous listeners below read and write, and background threads read them too. For that reason
 * the workout field is null-checked again inside posted runnables, because stopTimer or
 * refreshPanel may have cleared it in the meantime.
 */
public class WorkoutFragment extends BaseListFragment implements ViewCallback, ActivityLauncher, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Wall-clock time in milliseconds of the last info-tile refresh that updateDistance triggered.
     * It starts at zero, so the first distance update after creation always passes the 10000 ms
     * check and refreshes the pace and speed tiles.
     */
    public long lastDistanceUpdate;
    /**
     * Set when a music player is launched from chooseMusicPlayer or when its activity result comes
     * back. refreshPanel clears it on entry, and onResume tests it afterwards to decide whether to
     * run a second refreshCurrentWorkout.
     */
    public boolean musicLaunched;
    /**
     * CRC32 of the cover-art bytes last handed to Glide. updateMusicPanel compares a freshly
     * computed checksum against it, so an unchanged cover sent again in a new broadcast does not
     * reload the background image.
     */
    public long lastArtHash;
    /**
     * View id of the tab icon whose content panel is shown. Zero means nothing has been chosen
     * yet, and in that case updateInfoPanelOrder stores the first tab that is still available on
     * this device and session.
     */
    public int selectedPanel;
    /**
     * The attaching activity cast to WorkoutHost. It is set in onAttach and cleared in onDetach,
     * so callers such as the scroll listener and the keep-screen-on switch check it for null
     * first.
     */
    public WorkoutHost host;
    /**
     * Map and GPS backend created by MapBackends in onCreate. The receiver, refreshPanel,
     * startGpsTracking and onDestroy dereference it without a null check, so they depend on
     * onCreate having run.
     */
    public GpsTracker tracker;
    /**
     * Workout of the running session. refreshPanel and startTimer fetch it from WorkoutManager,
     * while stopTimer and refreshPanel clear it when no session is active. Worker threads started
     * by refreshPanel, updateSteps and onActivityResult read it, so those threads test it again
     * before use.
     */
    public Workout workout;
    /**
     * Last exercise or note attached to the current workout. Its end time is where the next added
     * exercise starts. When it is null, the workout start time is used instead.
     */
    public SwimItem exercise;
    /**
     * Wall-clock time of the last reloadWorkouts run. A reload that is not forced and comes within
     * 1000 ms of this value is dropped. Writing 0 here, as resetLastRefresh and the forceRefresh
     * extra do, guarantees the next reload runs.
     */
    public long lastRefreshTime;
    /**
     * Largest value returned so far by calcCurrentWorkoutDuration during this session. Keeping the
     * maximum stops the elapsed-time tile from stepping backwards. It is reset to 0 only by
     * stopTimer.
     */
    public int maxDuration;
    /**
     * Pull-to-refresh container found in prepareView. updateRefreshEnabled turns it off during a
     * live session.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * SystemClock.elapsedRealtime of the last pull-to-refresh. onRefresh ignores gestures that
     * come less than one second after it.
     */
    public long lastSyncClick;
    /**
     * Main-looper handler created in onCreate. Map drawing from worker threads and broadcasts is
     * posted through it.
     */
    public Handler mainHandler;
    /**
     * Result of the CompanionAppHelper check, written on a worker thread in onCreate.
     * setupWorkoutList reads it to decide whether to show the sync hints. If that check has not
     * finished yet, it still reads false.
     */
    public boolean syncPending;
    /**
     * Wall-clock time of the last add-exercise tap. It becomes both the end time and the duration
     * reference for the exercise being created.
     */
    public long lastClickTime;
    /**
     * Guards against registering workoutReceiver twice. onResume sets it after registering, and
     * onDestroy clears it before unregistering.
     */
    public boolean receiverRegistered = false;

    /**
     * Single receiver for every action registered in onResume, reached both through
     * LocalBroadcastManager and through the permission-protected context registration. Each branch
     * does at most a small amount of direct view work and hands reloads or panel refreshes to
     * handleAction, which moves them onto the UI thread.
     */
    public final BroadcastReceiver workoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils rejects are dropped before the action string is read.
            if (AppUtils.isInvalidIntent(intent)) {
                return;
            }
            String action = intent.getAction();
            if ("10019".equals(action)) {
                boolean forceRefresh = intent.getBooleanExtra("forceRefresh", false);
                int filterMain = intent.getIntExtra("filterMain", -1);
                // Zeroing lastRefreshTime makes the reload queued below run even if another reload
                // finished less than a second ago.
                if (forceRefresh) {
                    lastRefreshTime = 0L;
                }
                // A positive filterMain replaces the stored type filter only when a non-zero
                // filter is already stored. While the stored filter is 0, the filter chip for all
                // types stays selected.
                if (filterMain > 0) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    if (userPreferences != null && userPreferences.getWorkoutTypeFilterMain() != 0) {
                        userPreferences.setWorkoutTypeFilterMain(filterMain);
                    }
                }
                handleAction("10019");
            } else if ("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                // This action takes the same path as the one above but ignores any extras.
                handleAction("10019");
            } else if ("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action)) {
                // A step total of zero or less skips the step update. The current-workout panel is
                // still refreshed through handleAction.
                int value = intent.getIntExtra("value", 0);
                if (value > 0) {
                    updateSteps(value);
                }
                handleAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
            } else if ("4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)) {
                // The average is stored on the workout before updateHeartRate runs.
                // updateHeartRate then recomputes calories from the workout when avg is positive,
                // so the calorie tile reflects the new average.
                int heartAvg = intent.getIntExtra("heartAvg", 0);
                if (heartAvg > 0 && workout != null) {
                    workout.setHeartAvg(heartAvg);
                }
                int value = intent.getIntExtra("value", 0);
                if (value > 0) {
                    updateHeartRate(value, heartAvg);
                }
            } else if (StringTable.getSyncAction().equals(action)) {
                int value = intent.getIntExtra("value", 0);
                if (value > 0) {
                    updateSteps(value);
                }
            } else if ("44da4725-b426-45b1-bd10-3572e7c24b9d".equals(action)) {
                // A map refresh is requested only while the tracker reports it is running, so this
                // broadcast does nothing before the map opens or after it stops.
                if (tracker.isRunning()) {
                    tracker.refresh();
                }
            } else if ("e2e173a2-15a0-445f-b183-d9566dffc11b".equals(action)) {
                // Only clears the throttle. No reload happens until the next handleAction or
                // reloadWorkouts call.
                resetLastRefresh();
            } else if ("05722ef6-3b6d-4593-a530-d6afd5256405".equals(action)) {
                updateMusicPanel(intent);
            } else if ("c27a77af-b147-48af-a756-1335f98814ca".equals(action)) {
                chooseMusicPlayer();
            } else if ("4e156d30-0dd4-4adf-819d-bd15afb2e74c".equals(action)) {
                // The location payload carries speed in metres per second, and multiplying by 3.6
                // gives km/h. For example, 2.5 m/s becomes 9.0 km/h. A distance extra of zero is
                // skipped, while the speed and map updates still run when a location is present.
                int calcDistance = intent.getIntExtra("calcDistance", 0);
                if (calcDistance > 0) {
                    updateDistance(calcDistance);
                }
                Location location = (Location) intent.getParcelableExtra("location");
                if (location != null) {
                    float speed = location.getSpeed() * 3.6F;
                    updateSpeed(speed);
                    updateTrackerLocation(new GeoPoint(location.getLatitude(), location.getLongitude()));
                }
            }
        }
    };

    /**
     * Opens a URI with ACTION_VIEW. Both the sync-hint tutorial button and the neutral button of
     * the notice dialog in performLoad use it.
     */
    public final Runnable openTutorial = new Runnable() {
        @Override
        public void run() {
            // The URI text is built at run time from a 28-byte array. Each byte keeps only the low
            // eight bits of an unsigned-shifted int constant, and new String(bytes) decodes the
            // array with the platform default charset.
            String uriString = new Object() {
                public int value;

                @Override
                public String toString() {
                    byte[] bytes = new byte[28];
                    value = 1751544473;
                    bytes[0] = (byte) (1751544473 >>> 24);
                    value = -1173094777;
                    bytes[1] = (byte) (-1173094777 >>> 23);
                    value = -1657089201;
                    bytes[2] = (byte) (-1657089201 >>> 22);
                    value = 1245209239;
                    bytes[3] = (byte) (1245209239 >>> 15);
                    value = -952780092;
                    bytes[4] = (byte) (-952780092 >>> 20);
                    value = -1683775406;
                    bytes[5] = (byte) (-1683775406 >>> 12);
                    value = 617443516;
                    bytes[6] = (byte) (617443516 >>> 2);
                    value = 1317836762;
                    bytes[7] = (byte) (1317836762 >>> 7);
                    value = 2041997782;
                    bytes[8] = (byte) (2041997782 >>> 24);
                    value = -361308450;
                    bytes[9] = (byte) (-361308450 >>> 1);
                    value = 1589304058;
                    bytes[10] = (byte) (1589304058 >>> 15);
                    value = -1159910797;
                    bytes[11] = (byte) (-1159910797 >>> 14);
                    value = 987590451;
                    bytes[12] = (byte) (987590451 >>> 14);
                    value = 787711765;
                    bytes[13] = (byte) (787711765 >>> 24);
                    value = 19683113;
                    bytes[14] = (byte) (19683113 >>> 13);
                    value = 1141684524;
                    bytes[15] = (byte) (1141684524 >>> 13);
                    value = -360131396;
                    bytes[16] = (byte) (-360131396 >>> 2);
                    value = 261739200;
                    bytes[17] = (byte) (261739200 >>> 14);
                    value = 1033544798;
                    bytes[18] = (byte) (1033544798 >>> 14);
                    value = -39327853;
                    bytes[19] = (byte) (-39327853 >>> 4);
                    value = -715060950;
                    bytes[20] = (byte) (-715060950 >>> 10);
                    value = -1436234650;
                    bytes[21] = (byte) (-1436234650 >>> 9);
                    value = 2056428439;
                    bytes[22] = (byte) (2056428439 >>> 3);
                    value = 1941347547;
                    bytes[23] = (byte) (1941347547 >>> 9);
                    value = -1186070304;
                    bytes[24] = (byte) (-1186070304 >>> 23);
                    value = 565895452;
                    bytes[25] = (byte) (565895452 >>> 19);
                    value = -1233574556;
                    bytes[26] = (byte) (-1233574556 >>> 4);
                    value = -1675455974;
                    bytes[27] = (byte) (-1675455974 >>> 23);
                    return new String(bytes);
                }
            }.toString();
            // startActivity is called directly. If no installed app handles ACTION_VIEW for this
            // URI, the platform throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
        }
    };

    /**
     * A java.util.Timer cannot be rescheduled once cancelled, so startTimer creates a fresh
     * instance each time, and onPause or stopTimer cancel whichever one is current.
     */
    public Timer refreshTimer = new Timer();

    /**
     * Fetches the whole workout table through a provider call with a SelectQuery ordered by
     * startDateTime descending, so index 0 is the newest workout. Any exception in the call or in
     * readList produces an empty list, and the screen then shows its no-data state instead of
     * failing. reloadWorkouts calls this on a worker thread.
     */
    public final List<Workout> loadWorkouts() {
        ArrayList<Workout> workouts;
        try {
            Bundle bundle = ContentProviderDB.callProvider(getContext(), ContentProviderDB.contentUri, "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null,
                ContentProviderDB.toBundle(new SelectQuery().orderByDesc("startDateTime")));
            workouts = ContentProviderDB.readList(bundle, Workout.class);
        } catch (Exception ex) {
            workouts = new ArrayList<>();
        }
        return workouts;
    }

    /**
     * Sets up the history bar chart: no description, legend or y axes, only a bottom x axis
     * without grid lines, and no pinch or double-tap zoom. It also attaches the tap and gesture
     * listeners. It returns early when the fragment has no context, because the axis colour lookup
     * needs one.
     */
    public final void setupChart(final BarChart chart) {
        Context context = getContext();
        if (context == null) return;
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        XAxis xAxis = chart.getXAxis();
        // Granularity 1 with centred labels lines the date labels up with the one-unit-wide bar
        // groups that drawWorkoutChart creates for each workout.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getLegend().setEnabled(false);
        // A tapped bar carries its Workout as entry data because drawWorkoutChart builds
        // LabeledBarEntry objects with it. The listener keeps its own lastClick, so a second tap
        // within 1000 ms is ignored. For example, taps at 0 ms and 600 ms open the details screen
        // once, and a third tap at 1200 ms opens it again.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            long lastClick = 0;

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Context context = getContext();
                if (context == null || e == null) return;
                Object data = e.getData();

                if (data instanceof Workout) {
                    if (System.currentTimeMillis() - lastClick > 1000) { // Ignore fast clicks
                        lastClick = System.currentTimeMillis();
                        Workout workout = (Workout) data;
                        Intent intent = new Intent(context, WorkoutDetailsActivity.class);
                        // The workout is not put into the intent. It goes into the UserPreferences
                        // transient store, and the intent carries only the value that
                        // putTransientObject returns.
                        intent.putExtra("workout", UserPreferences.getInstance(context).putTransientObject(workout));
                        context.startActivity(intent);

                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Gesture start stamps ApplicationMC.touchLockTimestamp so that other parts of the app can
        // tell the chart is being touched. A gesture end that is not a cancel clears the stamp
        // again.
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            // Starts true and becomes false after the first completed drag hides the scroll hint,
            // so the hint lookup happens at most once per listener.
            boolean ongoingGesture = true;
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                ApplicationMC.touchLockTimestamp = System.currentTimeMillis();
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A cancelled gesture leaves touchLockTimestamp set, so other code still sees the
                // chart as being touched.
                if (me.getAction() != MotionEvent.ACTION_CANCEL) {
                    ApplicationMC.touchLockTimestamp = 0;
                }

                if (ongoingGesture && lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    View parentView = getView();
                    if (parentView != null) {
                        parentView.findViewById(R.id.imageViewScrollLeftHint).setVisibility(View.GONE);
                        ongoingGesture = false;
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {}
            @Override
            public void onChartDoubleTapped(MotionEvent me) {}
            @Override
            public void onChartSingleTapped(MotionEvent me) {}
            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {}
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {}
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {}
        });

    }

    /**
     * Wires the history half of the screen: the scroll touch forwarding, the load-more button, the
     * statistics shortcut, the live-session entry point, the chart setup and the companion sync
     * hints. A null argument falls back to getView(), and if both are null nothing is wired.
     */
    public void setupWorkoutList(View workouts) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (workouts == null) {
            workouts = getView();
        }
        if (workouts == null)
            return;

        // Returning false lets the ScrollView still handle the touch; the host is only told that
        // scrolling began.
        workouts.findViewById(R.id.scrollViewWorkoutsMain).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (host != null) {
                    host.onScrollTouched();
                }
                return false;
            }
        });
        final Button loadMoreButton = (Button) workouts.findViewById(R.id.buttonWorkoutsLoadMore);
        // Load-more starts hidden. reloadWorkouts shows it when there are more than four workouts,
        // and it hides itself once adapter.loadMore() reports there is nothing left to add.
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click handler looks the list up through getView() rather than the view
                // passed in. It relies on the button being part of that same view.
                AdapterLinearLayout layout = ((AdapterLinearLayout) getView().findViewById(R.id.linearAdapterWorkouts));
                if (layout != null) {
                    WorkoutListAdapter adapter = (WorkoutListAdapter) layout.getAdapter();
                    if (adapter != null) {
                        if (!adapter.loadMore()) {
                            loadMoreButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        workouts.findViewById(R.id.imageViewWorkoutsStatistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                // The statistics screen is opened with a type extra of 5.
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });
        // The live-session container is shown only while a workout session is active. refreshPanel
        // later sets the same visibility again on every refresh.
        final View currentWorkoutContainer = workouts.findViewById(R.id.workoutCurrentContainer);
        if (userPreferences.isWorkoutSession()) {
            currentWorkoutContainer.setVisibility(View.VISIBLE);
        } else {
            currentWorkoutContainer.setVisibility(View.GONE);
        }
        currentWorkoutContainer.findViewById(R.id.workoutCurrentInnerContainerDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getContext(),
                        WorkoutDetailsActivity.class);
                // The workout is fetched again from WorkoutManager when the user taps, not taken
                // from the cached field, so the details screen opens even if refreshPanel has not
                // yet filled the workout field.
                intent.putExtra("workout", UserPreferences.getInstance(getContext()).putTransientObject(WorkoutManager.getInstance().getCurrentWorkout(getContext())));
                getContext().startActivity(intent);
            }
        });

        final BarChart chart = (BarChart) workouts.findViewById(R.id.barChartWorkouts);
        setupChart(chart);

        // Tapping the hint hides it and scrolls the chart back to x = 0 with a 2000 ms animation.
        // Because reloadWorkouts reverses the chart data, x = 0 holds the oldest of the charted
        // workouts.
        workouts.findViewById(R.id.imageViewScrollLeftHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                chart.moveViewToX(0);
                chart.animateX(2000);
            }
        });

        // The no-data text starts hidden. reloadWorkouts decides later whether the list is empty.
        workouts.findViewById(R.id.textViewWorkoutsNoData).setVisibility(View.GONE);
        final TextView hintSync = (TextView) workouts.findViewById(R.id.textViewSyncMiFitHint);
        final TextView hintSync2 = (TextView) workouts.findViewById(R.id.textViewSyncMiFitHint2);
        final Button hintSyncTutorial = (Button) workouts.findViewById(R.id.buttonWorkoutSyncMiFitTutorial);
        hintSyncTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openTutorial.run();
            }
        });
        // The three sync hint views appear together only when the band can record workouts and the
        // companion check in onCreate has already set syncPending. Otherwise all three are hidden.
        if (userPreferences.isWorkoutCapable() && syncPending) {
            hintSync.setVisibility(View.VISIBLE);
            hintSync2.setVisibility(View.VISIBLE);
            hintSyncTutorial.setVisibility(View.VISIBLE);
        } else {
            hintSync.setVisibility(View.GONE);
            hintSync2.setVisibility(View.GONE);
            hintSyncTutorial.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the uppercase headings of the main tile and the secondary tile from their stored
     * display modes. The mode-cycling click handlers call it after each change so the heading
     * matches the value that refreshPanel writes next.
     */
    public final void updateTitles(View parent) {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        TextView titleMain = (TextView) parent.findViewById(R.id.textViewWCInfoMainTitle);
        TextView titleInfo1 = (TextView) parent.findViewById(R.id.textViewWCInfo1Title);
        titleMain.setText(getMetricLabel(userPreferences.getWorkoutInfoMainMode()).toUpperCase());
        titleInfo1.setText(getMetricLabel(userPreferences.getWorkoutInfo1Mode()).toUpperCase());

    }

    /**
     * Maps a tile display mode to its heading text. For the distance-based modes the unit part
     * comes from getCountA: zero picks kilometre units and any other value picks mile units. For
     * example, WORKOUT_UNIT_KMH with getCountA() == 1 gives the average-speed label followed by
     * the mile-per-hour unit. A mode that matches no branch falls through to the average-pace
     * heading.
     */
    public final String getMetricLabel(int type) {
        String title;
        if (type == Workout.WORKOUT_UNIT_MINKM) {
            title = getString(R.string.workout_current_avg_pace) + " (" + getString(R.string.unit_min_km) + ")";
            if (UserPreferences.getInstance(getContext()).getCountA() != 0) {
                title = getString(R.string.workout_current_avg_pace) + " (" + getString(R.string.unit_min_mile) + ")";
            }
        } else if (type == Workout.WORKOUT_UNIT_KMH) {
            title = getString(R.string.workout_current_avg_speed) + " (" + getString(R.string.unit_km_h) + ")";
            if (UserPreferences.getInstance(getContext()).getCountA() != 0) {
                title = getString(R.string.workout_current_avg_speed) + " (" + getString(R.string.unit_mile_h) + ")";
            }
        } else if (type == Workout.WORKOUT_UNIT_STEPMIN) {
            title = getString(R.string.unit_last_minute_steps);
        } else if (type == Workout.WORKOUT_UNIT_CURRENTSPEED) {
            title = getString(R.string.workout_current_speed) + " (" + getString(R.string.unit_km_h) + ")";
            if (UserPreferences.getInstance(getContext()).getCountA() != 0) {
                title = getString(R.string.workout_current_speed) + " (" + getString(R.string.unit_mile_h) + ")";
            }
        } else if (type == Workout.WORKOUT_UNIT_STEPS) {
            title = getString(R.string.steps);
        } else if (type == Workout.WORKOUT_UNIT_MINMILE) {
            // This branch builds its text the same way as the MINKM branch. The mode constant does
            // not choose the unit; only getCountA does.
            title = getString(R.string.workout_current_avg_pace) + " (" + getString(R.string.unit_min_km) + ")";
            if (UserPreferences.getInstance(getContext()).getCountA() != 0) {
                title = getString(R.string.workout_current_avg_pace) + " (" + getString(R.string.unit_min_mile) + ")";
            }
        } else if (type == Workout.WORKOUT_UNIT_HR) {
            title = getString(R.string.workout_current_heart_rate);
        } else if (type == Workout.WORKOUT_UNIT_CURRENT_PACE) {
            title = getString(R.string.main_tab_pace);
        } else if (type == Workout.WORKOUT_UNIT_ELAPSEDTIME) {
            title = getString(R.string.workout_current_elapsed_time_only);
        } else if (type == Workout.WORKOUT_UNIT_CALORIES) {
            title = getString(R.string.home_calories);
        } else {
            title = getString(R.string.workout_current_avg_pace) + " (" + getString(R.string.unit_min_km) + ")";
            if (UserPreferences.getInstance(getContext()).getCountA() != 0) {
                title = getString(R.string.workout_current_avg_pace) + " (" + getString(R.string.unit_min_mile) + ")";
            }
        }


        return title;
    }

    /**
     * Builds the live-session panel once per view. It sets the distance heading and tile titles,
     * wires the tile mode cycling, the add-exercise buttons, the four tab icons and the media
     * controls, and sizes the media, map and stats areas to the screen. The settings switches are
     * filled in only when a session is already running.
     */
    public final void setupCurrentWorkoutPanel(final View root) {
        if (root == null) return;
        final View containerWorkoutCurrent = root.findViewById(R.id.workoutCurrentContainer);
        if (containerWorkoutCurrent != null) {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            // The heart-rate container is hidden whenever needsFirmwareCheck returns false.
            if (!userPreferences.needsFirmwareCheck() && containerWorkoutCurrent.findViewById(R.id.containerWCHeart) != null)
                containerWorkoutCurrent.findViewById(R.id.containerWCHeart).setVisibility(View.GONE);

            // The distance heading uses kilometres when getCountA is zero and miles otherwise, the
            // same rule getMetricLabel follows.
            String title = getString(R.string.unit_km);
            if (userPreferences.getCountA() != 0) {
                title = getString(R.string.unit_miles);
            }
            TextView distanceTitle = (TextView) containerWorkoutCurrent.findViewById(R.id.textViewWCDistanceTitle);
            distanceTitle.setText(getString(R.string.workout_current_distance) + " (" + title.toUpperCase() + ")");

            updateTitles(containerWorkoutCurrent);

            // Shared by the add button and the section title. The new exercise starts where the
            // previous one ended, or at the workout start if there is none, and ends at the tap
            // time. The result returns with request code 10080.
            View.OnClickListener addClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastClickTime = System.currentTimeMillis();
                    long conversionTimestamp = workout.getStartDateTime();
                    if (exercise != null) {
                        conversionTimestamp = exercise.getEndTime();
                    }

                    Intent intent = new Intent(getContext(),
                            WorkoutAddExerciseActivity.class);
                    intent.putExtra("exercise", UserPreferences.getInstance(getContext()).putTransientObject(new SwimItem()));
                    intent.putExtra("wType", workout.getType());
                    // The duration is computed with long division before the float cast, so
                    // fractions are dropped. For example, a start of 1,000,000 ms and a tap at
                    // 1,090,500 ms give 90500 / 1000 = 90, which is sent as 90.0f seconds.
                    intent.putExtra("duration", (float) ((lastClickTime - conversionTimestamp) / 1000));
                    intent.putExtra("start", conversionTimestamp);
                    intent.putExtra("end", lastClickTime);
                    startActivityForResult(intent, 10080);
                }
            };
            containerWorkoutCurrent.findViewById(R.id.buttonAddExercise).setOnClickListener(addClickListener);
            containerWorkoutCurrent.findViewById(R.id.containerExercisesTitle).setOnClickListener(addClickListener);

            // Each mode-cycling control saves the new mode right away, rewrites the headings, and
            // calls refreshPanel without force, so the tiles show values in the new mode.
            containerWorkoutCurrent.findViewById(R.id.containerWCMainUnit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPreferences.getInstance(getContext()).cycleWorkoutInfoMainMode();
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    updateTitles(containerWorkoutCurrent);
                    refreshPanel(root, false);
                }
            });

            containerWorkoutCurrent.findViewById(R.id.imageViewWCChangeMainUnit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPreferences.getInstance(getContext()).cycleWorkoutInfoMainMode();
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    updateTitles(containerWorkoutCurrent);
                    refreshPanel(root, false);
                }
            });

            // The secondary tile cycles through its own preference, separate from the main tile's
            // mode.
            containerWorkoutCurrent.findViewById(R.id.containerWCInfo1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserPreferences.getInstance(getContext()).cycleWorkoutInfo1Mode();
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    updateTitles(containerWorkoutCurrent);
                    refreshPanel(root, false);
                }
            });

            View imageViewMusicBackground = containerWorkoutCurrent.findViewById(R.id.imageViewMusicBackground);
            View containerWCStats = containerWorkoutCurrent.findViewById(R.id.containerWCStats);
            View mapWCcontainer = containerWorkoutCurrent.findViewById(R.id.mapWC_container);
            // The music background, the map container and the stats panel all get the screen
            // height minus 346 dp. For example, a 1920 px tall display at 3x density loses 1038 px
            // and leaves 882 px. Without an activity the sizes from the layout stay in place.
            Point point = new Point();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                int newHeight = (point.y - AppUtils.dpToPx(getContext(), 346.0F));
                ViewGroup.LayoutParams params = imageViewMusicBackground.getLayoutParams();
                params.height = newHeight;
                imageViewMusicBackground.setLayoutParams(params);
                params = mapWCcontainer.getLayoutParams();
                params.height = newHeight;
                mapWCcontainer.setLayoutParams(params);
                containerWCStats.setMinimumHeight(newHeight);
            }

            // The tab icons only change selectedPanel through selectPanel. updateInfoPanelOrder
            // then swaps which content container is visible.
            containerWorkoutCurrent.findViewById(R.id.imageViewWCMusic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPanel(R.id.imageViewWCMusic);
                }
            });
            containerWorkoutCurrent.findViewById(R.id.imageViewWCMap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPanel(R.id.imageViewWCMap);
                }
            });
            containerWorkoutCurrent.findViewById(R.id.imageViewWCStats).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPanel(R.id.imageViewWCStats);
                    // Pace splits are computed only once the workout distance reaches 500. They
                    // are computed on a new thread because calcPace can be slow, and
                    // loadPaceSplits posts its view work back to the main looper.
                    if (workout.getDistance() >= 500) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadPaceSplits();
                            }
                        }).start();
                    }
                }
            });
            containerWorkoutCurrent.findViewById(R.id.imageViewWCSettings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPanel(R.id.imageViewWCSettings);
                }
            });

            // Applies the default or previously selected tab before the panel is first shown.
            updateInfoPanelOrder();

            // Puts the media area into its idle state, then sends the app action. A later
            // music-state broadcast reaching workoutReceiver refills the area through
            // updateMusicPanel.
            updateMusicPanel(null);
            AppUtils.sendAction(getContext(), "afd14563-4bce-49d1-aac7-d0f43c55dfbe");
            // The media buttons are looked up through the inherited contentView field, not through
            // root, so this part depends on contentView already being set when prepareView runs.
            View previousButton = contentView.findViewById(R.id.imageViewPrevious);
            View playButton = contentView.findViewById(R.id.imageViewPlay);
            View pauseButton = contentView.findViewById(R.id.imageViewPause);
            View nextButton = contentView.findViewById(R.id.imageViewNext);

            // Every media control sends the same broadcast action and differs only in the mode and
            // action extras. Previous sends 2 and 28, a long press on previous sends 5 and 109,
            // next sends 1 and 0, a long press on next sends 4 and 108, and play or pause sends 3
            // and 1.
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = AppUtils.buildActionIntent("591fe053-07b2-4764-b619-e84a63e68dcc");
                    intent.putExtra("mode", 2);
                    intent.putExtra("action", 28);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                }
            });
            previousButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent intent = AppUtils.buildActionIntent("591fe053-07b2-4764-b619-e84a63e68dcc");
                    intent.putExtra("mode", 5);
                    intent.putExtra("action", 109);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                    return true;
                }
            });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = AppUtils.buildActionIntent("591fe053-07b2-4764-b619-e84a63e68dcc");
                    intent.putExtra("mode", 1);
                    intent.putExtra("action", 0);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                }
            });
            nextButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Intent intent = AppUtils.buildActionIntent("591fe053-07b2-4764-b619-e84a63e68dcc");
                    intent.putExtra("mode", 4);
                    intent.putExtra("action", 108);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                    return true;
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The next button is hidden only in the idle state, so a tap on play from idle
                    // shows the loading text in the title. Four seconds later the state request is
                    // sent again to pick up what the player reports.
                    if (contentView.findViewById(R.id.imageViewNext).getVisibility() == View.GONE) {
                        ((TextView) contentView.findViewById(R.id.textViewTitle)).setText(getString(R.string.loading));
                    }
                    Intent intent = AppUtils.buildActionIntent("591fe053-07b2-4764-b619-e84a63e68dcc");
                    intent.putExtra("mode", 3);
                    intent.putExtra("action", 1);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            AppUtils.sendAction(getContext(), "afd14563-4bce-49d1-aac7-d0f43c55dfbe");
                        }
                    }, 4000);
                }
            });
            // The pause button sends exactly the same mode and action pair as play.
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = AppUtils.buildActionIntent("591fe053-07b2-4764-b619-e84a63e68dcc");
                    intent.putExtra("mode", 3);
                    intent.putExtra("action", 1);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                }
            });

            containerWorkoutCurrent.findViewById(R.id.buttonDetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),
                            WorkoutDetailsActivity.class);
                    intent.putExtra("workout", UserPreferences.getInstance(getContext()).putTransientObject(WorkoutManager.getInstance().getCurrentWorkout(getContext())));
                    getContext().startActivity(intent);
                }
            });
            containerWorkoutCurrent.findViewById(R.id.buttonTakePicture).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera intent carries no output URI. The photo is handled entirely by
                    // the camera app, and no result comes back to this fragment.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivity(intent);
                }
            });
            // The button icons are set in code inside a try block. A failure to load a drawable is
            // only logged, and the buttons then keep whatever the layout gave them.
            try {
                Button buttonDetails = (Button) containerWorkoutCurrent.findViewById(R.id.buttonDetails);
                Button buttonTakePicture = (Button) containerWorkoutCurrent.findViewById(R.id.buttonTakePicture);
                Button buttonAddExercise = (Button) containerWorkoutCurrent.findViewById(R.id.buttonAddExercise);
                buttonDetails.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_open_in_new_24), null, null, null);
                buttonTakePicture.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_camera), null, null, null);
                buttonAddExercise.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_black_24dp), null, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The settings panel is filled only during a session. refreshCurrentWorkout(true)
            // fills it again after a forced refresh.
            if (userPreferences.isWorkoutSession()) {
                setupSettingsSwitches();
            }
        }

    }

    /**
     * Called from the receiver thread with each new location. The map update is posted to
     * mainHandler because showLocation touches views. Nothing happens until the tracker is
     * running, and nothing happens if the fragment has lost its context.
     */
    public final void updateTrackerLocation(final GeoPoint point) {
        final Context context = getContext();
        if (tracker.isRunning()) {
            Handler handler = mainHandler;
            if (handler != null && context != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tracker.showLocation(context, point);
                    }
                });
            }
        }
    }

    /**
     * Computes per-kilometre pace splits for the current workout on the calling worker thread,
     * then rebuilds the pace rows on the main looper. An empty split list hides the whole pace
     * container instead of leaving old rows in place.
     */
    public final void loadPaceSplits() {
        final List<PaceSplit> paces = workout.calcPace(getContext(), true);
        if (paces.size() == 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void run() {
                    Context context = getContext();
                    if (context == null) return;
                    contentView.findViewById(R.id.pace_container).setVisibility(View.GONE);
                }
            });
            return;
        }

        // maxTime is the longest split duration, so every bar length is a percentage of the
        // slowest split. For example, splits of 300, 360 and 450 s give 66.7 %, 80 % and 100 %,
        // which are coloured orange, red and red under the 40 and 70 % thresholds.
        int maxTime = 0;
        for (PaceSplit split : paces) {
            maxTime = Math.max(split.getDurationSeconds(), maxTime);
        }

        final int maxTimeFinal = maxTime;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) return;
                // The container is shown and emptied before the rows are added again, so a
                // repeated call replaces the rows instead of appending to them.
                contentView.findViewById(R.id.pace_container).setVisibility(View.VISIBLE);
                ((ViewGroup) contentView.findViewById(R.id.containerWorkoutPace)).removeAllViews();

                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                String unit = getString(R.string.unit_km);
                if (userPreferences.getCountA() == 1) unit = getString(R.string.unit_miles);

                // The last split covers only the remaining distance, so its title shows the
                // distance minus (kilometre − 1) × 1000. For example, a 5340 distance whose last
                // split is kilometre 6 shows 340. If formatting the main string throws, the local
                // fallback string is used.
                final PaceSplit lastPaceSplit = paces.get(paces.size() - 1);
                for (final PaceSplit split : paces) {
                    final View workoutPaceRow = inflater.inflate(R.layout.workout_pace_row, null);

                    if (lastPaceSplit.equals(split)) {
                        String labelDistance = AppUtils.formatDistanceString(workout.getDistance() - (split.getKilometer() - 1) * 1000, userPreferences.getCountA(), getContext(), Locale.getDefault(), true, false);
                        String labelText;
                        try {
                            labelText = String.format(getString(R.string.workout_pace_last_dist), labelDistance);
                        } catch (Exception ex) {
                            labelText = String.format(getString(R.string.local_workout_pace_last_dist), labelDistance);
                        }
                        ((TextView) workoutPaceRow.findViewById(R.id.textViewPaceTitle)).setText(labelText);
                    } else {
                        ((TextView) workoutPaceRow.findViewById(R.id.textViewPaceTitle)).setText(split.getKilometer() - 1 + "-" + split.getKilometer() + " " + unit);
                    }

                    float percentage = (((float) split.getDurationSeconds()) * 100) / maxTimeFinal;
                    RoundCornerProgressBar progressPace = (RoundCornerProgressBar) workoutPaceRow.findViewById(R.id.progressPace);
                    progressPace.setProgress(percentage);
                    if (percentage <= 40) {
                        progressPace.setProgressColor(ContextCompat.getColor(getContext(), R.color.workoutPaceGreen));
                    } else if (percentage <= 70) {
                        progressPace.setProgressColor(ContextCompat.getColor(getContext(), R.color.workoutPaceOrange));
                    } else {
                        progressPace.setProgressColor(ContextCompat.getColor(getContext(), R.color.workoutPaceRed));
                    }

                    ((TextView) workoutPaceRow.findViewById(R.id.textViewProgressPaceText)).setText(AppUtils.formatHhMmSs(split.getDurationSeconds(), false) + " " + getString(R.string.minutes).toLowerCase());
                    ((TextView) workoutPaceRow.findViewById(R.id.textViewAvgHeart)).setText(String.valueOf(split.getAverageIntensity()));
                    ((TextView) workoutPaceRow.findViewById(R.id.textViewMaxHeart)).setText(String.valueOf(split.getMaxIntensity()));
                    ((TextView) workoutPaceRow.findViewById(R.id.textViewMinHeart)).setText(String.valueOf(split.getMinIntensity()));
                    ((TextView) workoutPaceRow.findViewById(R.id.textViewSteps)).setText(String.valueOf(split.getStepDelta()));
                    ((TextView) workoutPaceRow.findViewById(R.id.textViewCalories)).setText(AppUtils.formatIntWithUnit(split.calculateCalories(getContext()), getContext()));

                    // The heart chart of a split is built lazily on the first tap of its heart
                    // row. The x axis counts seconds from the split's first sample. resetZoom is
                    // posted so it runs after the chart has been laid out with its new data.
                    workoutPaceRow.findViewById(R.id.containerHeart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            workoutPaceRow.findViewById(R.id.buttonWorkoutPaceShowGraph).setVisibility(View.GONE);
                            workoutPaceRow.findViewById(R.id.heart_chart).setVisibility(View.VISIBLE);
                            if (split.getSamples().size() > 0) {
                                final LineChart heartChart = (LineChart) workoutPaceRow.findViewById(R.id.heart_chart);
                                WorkoutDetailsActivity.setupHeartChart(getContext(), workout, heartChart);

                                UserPreferences preferences = UserPreferences.getInstance(getContext());
                                List<Float> avgs = new ArrayList<>();
                                long start = split.getSamples().get(0).getTimestamp();
                                long end = split.getSamples().get(split.getSamples().size() - 1).getTimestamp();

                                ZoneChartSource source = new ZoneChartSource(start);
                                source.addData(split.getSamples(), preferences);

                                DateAxisFormatter formatter = new DateAxisFormatter(getContext(), start, end, 1000);

                                XAxis xAxis = heartChart.getXAxis();
                                xAxis.setLabelCount(formatter.getLabelCount(getContext()), true);
                                xAxis.setValueFormatter(formatter);
                                xAxis.setAxisMinimum(0);
                                // The axis maximum is the sample span in whole seconds, found by
                                // long division. For example, 305,400 ms gives 305.
                                xAxis.setAxisMaximum((end - start) / 1000);

                                LineData lineData = new LineData(source.createDataSets(getContext(), false));
                                lineData.setValueTextSize(9f);
                                lineData.setDrawValues(false);


                                heartChart.setData(lineData);
                                heartChart.invalidate();
                                heartChart.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        heartChart.resetZoom();
                                    }
                                });

                            }
                        }
                    });

                    ((ViewGroup) contentView.findViewById(R.id.containerWorkoutPace)).addView(workoutPaceRow);
                }


            }
        });
    }

    /**
     * Pull-to-refresh is turned off during a live session, and also when the band passes neither
     * the band-compatibility check nor isWorkoutCapable. It is on in every other case.
     */
    public final void updateRefreshEnabled() {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences != null && swipeRefresh != null) {
            if (userPreferences.isWorkoutSession() || (!userPreferences.isBipCompatibleBand() && !userPreferences.isWorkoutCapable())) {
                swipeRefresh.setEnabled(false);
            } else {
                swipeRefresh.setEnabled(true);
            }
        }
    }

    /**
     * Brings every in-session assistant control in line with the stored preferences. Before each
     * setChecked or setProgress, the listener is removed so the programmatic change does not save
     * again or broadcast. The listener is attached again afterwards. Changes made by the user are
     * saved at once, and most of them also send an app action so the running workout logic picks
     * up the new value.
     */
    public final void setupSettingsSwitches() {
        if (getContext() == null || contentView == null) {
            return;
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        CompoundButton switchAutoPause = (CompoundButton) contentView.findViewById(R.id.switchWorkoutAutoPause);
        switchAutoPause.setOnCheckedChangeListener(null);
        switchAutoPause.setChecked(userPreferences.isWorkoutAutoPause());
        switchAutoPause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAutoPause(isChecked);
                userPreferences.savePreferences(getContext());
                contentView.findViewById(R.id.containerAutoPause).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The auto-pause detail row follows the stored preference here, and after that the switch
        // listener controls it.
        contentView.findViewById(R.id.containerAutoPause).setVisibility(userPreferences.isWorkoutAutoPause() ? View.VISIBLE : View.GONE);

        SeekBar seekAutoPause = (SeekBar) contentView.findViewById(R.id.seekBarAutoPause);
        seekAutoPause.setOnSeekBarChangeListener(null);
        // The seek-bar progress is the stored auto-pause speed. updateAutoPauseLabel shows it with
        // km/h or mph depending on getCountA.
        seekAutoPause.setProgress(userPreferences.getWorkoutAutoPauseSpeed());
        seekAutoPause.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAutoPauseSpeed(progress);
                userPreferences.savePreferences(getContext());
                // The new speed is broadcast as an extra on every progress change, including each
                // step of a drag, not only when the drag is released.
                Intent intent = AppUtils.buildActionIntent("5f8611f6-1284-4a62-95f8-ed4a50bbec68");
                intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", progress);
                AppUtils.sendAppBroadcast(getContext(), intent);
                updateAutoPauseLabel();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updateAutoPauseLabel();

        CompoundButton switchAssistanceRunner = (CompoundButton) contentView.findViewById(R.id.switchWorkoutAssistanceRunner);
        switchAssistanceRunner.setOnCheckedChangeListener(null);
        switchAssistanceRunner.setChecked(userPreferences.isWorkoutAssistanceRunnerSet());
        switchAssistanceRunner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceRunnerSet(isChecked);
                userPreferences.savePreferences(getContext());
                AppUtils.sendAction(getContext(), "44ee4cec-0b6e-42b7-9ed6-257e8744673e");
                updateRunnerPanel();
            }
        });
        updateRunnerPanel();

        final Spinner spinnerAssistanceRunner = (Spinner) contentView.findViewById(R.id.spinnerWorkoutAssistanceRunner);
        spinnerAssistanceRunner.setOnItemSelectedListener(null);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, WorkoutNewActivity.getRunnerOptions(getContext()));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAssistanceRunner.setAdapter(adapter);
        try {
            // The stored runner distance is mapped to a spinner index without animating. If the
            // mapping throws, the spinner keeps its default selection.
            spinnerAssistanceRunner.setSelection(WorkoutNewActivity.distanceToSpinnerIndex(userPreferences.getWorkoutAssistanceRunner()), false);
        } catch (Exception ex) {
        }
        // The spinner can report a selection when it is first laid out. The value is saved and
        // broadcast only when it differs from the stored distance, which avoids redundant writes.
        spinnerAssistanceRunner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                int selectedValue = WorkoutNewActivity.getDistanceFromSpinner(spinnerAssistanceRunner, position);
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                if (selectedValue != userPreferences.getWorkoutAssistanceRunner()) {
                    userPreferences.setWorkoutAssistanceRunner(selectedValue);
                    userPreferences.savePreferences(getContext());
                    AppUtils.sendAction(getContext(), "44ee4cec-0b6e-42b7-9ed6-257e8744673e");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        CompoundButton checkboxTTSRunner = (CompoundButton) contentView.findViewById(R.id.checkboxWorkoutTTSRunner);
        checkboxTTSRunner.setOnCheckedChangeListener(null);
        checkboxTTSRunner.setChecked(userPreferences.isWorkoutAssistanceRunnerTTS());
        checkboxTTSRunner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceRunnerTTS(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CompoundButton switchPaceSlow = (CompoundButton) contentView.findViewById(R.id.switchWorkoutAssistancePaceSlow);
        switchPaceSlow.setOnCheckedChangeListener(null);
        switchPaceSlow.setChecked(userPreferences.isWorkoutAssistancePaceSlowSet());
        switchPaceSlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistancePaceSlowSet(isChecked);
                userPreferences.savePreferences(getContext());
                AppUtils.sendAction(getContext(), "1be9c7d5-a7f9-43b0-b6cf-27be94b7c5c2");
                contentView.findViewById(R.id.containerWorkoutAssistancePaceSlow).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        contentView.findViewById(R.id.containerWorkoutAssistancePaceSlow).setVisibility(userPreferences.isWorkoutAssistancePaceSlowSet() ? View.VISIBLE : View.GONE);

        SeekBar seekPaceSlowValue = (SeekBar) contentView.findViewById(R.id.seekBarWorkoutAssistancePaceSlowValue);
        seekPaceSlowValue.setOnSeekBarChangeListener(null);
        // The seek bar starts at 0 and the stored value starts at 180, so progress = stored − 180.
        // For example, a stored 330 shows progress 150, and dragging to 60 stores 240.
        // updatePaceSlowLabel adds the same 180 back for display.
        seekPaceSlowValue.setProgress(userPreferences.getWorkoutAssistancePaceSlowValue() - 180);
        seekPaceSlowValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistancePaceSlowValue(progress + 180);
                userPreferences.savePreferences(getContext());
                AppUtils.sendAction(getContext(), "1be9c7d5-a7f9-43b0-b6cf-27be94b7c5c2");
                updatePaceSlowLabel();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updatePaceSlowLabel();

        // The repeat interval is edited through an integer dialog, not by typing in the field.
        // After each change the field is refreshed from the stored preference.
        final EditText editTextPaceSlowRepeat = (EditText) contentView.findViewById(R.id.editTextWorkoutAssistancePaceSlowRepeat);
        editTextPaceSlowRepeat.setText(String.valueOf(userPreferences.getWorkoutAssistancePaceSlowRepeat()));
        editTextPaceSlowRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showIntInputDialog(getContext(), getString(R.string.remind_every), getString(R.string.minutes), userPreferences.getWorkoutAssistancePaceSlowRepeat(), new IndexCallback() {
                    @Override
                    public void onSelected(int selected) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setWorkoutAssistancePaceSlowRepeat(selected);
                        userPreferences.savePreferences(getContext());
                        AppUtils.sendAction(getContext(), "1be9c7d5-a7f9-43b0-b6cf-27be94b7c5c2");
                        editTextPaceSlowRepeat.setText(String.valueOf(userPreferences.getWorkoutAssistancePaceSlowRepeat()));
                    }
                });
            }
        });

        CompoundButton checkboxTTSPaceSlow = (CompoundButton) contentView.findViewById(R.id.checkboxWorkoutTTSPaceSlow);
        checkboxTTSPaceSlow.setOnCheckedChangeListener(null);
        checkboxTTSPaceSlow.setChecked(userPreferences.isWorkoutAssistancePaceSlowTTSSet());
        checkboxTTSPaceSlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistancePaceSlowTTSSet(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // When the timer is switched on while the stored interval is below 10, the timer field is
        // clicked in code so the user must choose a value first. Otherwise the change is broadcast
        // at once. For example, a stored 0 opens the editor and a stored 60 broadcasts
        // immediately.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeWorkoutAssistanceTimer), contentView.findViewById(R.id.switchWorkoutAssistanceTimer), userPreferences.isWorkoutAssistanceTimerSet(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceTimerSet(isChecked);
                userPreferences.savePreferences(getContext());
                updateTimerPanel();
                if (isChecked && userPreferences.getWorkoutAssistanceTimer() < 10) {
                    contentView.findViewById(R.id.editTextAssistanceTimer).performClick();
                } else {
                    AppUtils.sendAction(getContext(), "891926e7-6522-41ef-bb17-2633a3f5f0da");
                }
            }
        });
        updateTimerPanel();

        final EditText editTextAssistanceTimer = (EditText) contentView.findViewById(R.id.editTextAssistanceTimer);
        // The field shows at least 10 even when the stored value is lower. It does not write that
        // floor back to the preference.
        final int finalDuration = Math.max(userPreferences.getWorkoutAssistanceTimer(), 10);
        editTextAssistanceTimer.setText(AppUtils.formatDurationSeconds(getContext(), finalDuration));
        // Editing the first timer is delegated to AssistanceTimerAltClickListener, which is given
        // this fragment, the preferences and the field it updates.
        editTextAssistanceTimer.setOnClickListener(new AssistanceTimerAltClickListener(this, userPreferences, editTextAssistanceTimer));


        CompoundButton checkboxWorkoutTimerShowValue = (CompoundButton) contentView.findViewById(R.id.checkboxWorkoutTimerShowValue);
        checkboxWorkoutTimerShowValue.setOnCheckedChangeListener(null);
        checkboxWorkoutTimerShowValue.setChecked(userPreferences.isWorkoutAssistanceTimerShowValue());
        checkboxWorkoutTimerShowValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceTimerShowValue(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CompoundButton checkboxTTSTimer = (CompoundButton) contentView.findViewById(R.id.checkboxWorkoutTTSTimer);
        checkboxTTSTimer.setOnCheckedChangeListener(null);
        checkboxTTSTimer.setChecked(userPreferences.isWorkoutAssistanceTimerTTS());
        checkboxTTSTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceTimerTTS(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CompoundButton switchAssistanceTimer2 = (CompoundButton) contentView.findViewById(R.id.switchWorkoutAssistanceTimer2);
        switchAssistanceTimer2.setOnCheckedChangeListener(null);
        switchAssistanceTimer2.setChecked(userPreferences.isWorkoutAssistanceTimerSecondSet());
        switchAssistanceTimer2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceTimerSecondSet(isChecked);
                userPreferences.savePreferences(getContext());
                updateTimer2Panel();
                if (isChecked && userPreferences.getWorkoutAssistanceTimerSecond() < 10) {
                    contentView.findViewById(R.id.editTextAssistanceTimer2).performClick();
                } else {
                    AppUtils.sendAction(getContext(), "891926e7-6522-41ef-bb17-2633a3f5f0da");
                }
            }
        });
        updateTimer2Panel();

        final EditText editTextAssistanceTimer2 = (EditText) contentView.findViewById(R.id.editTextAssistanceTimer2);
        final int finalDuration2 = Math.max(userPreferences.getWorkoutAssistanceTimerSecond(), 10);
        editTextAssistanceTimer2.setText(AppUtils.formatDurationSeconds(getContext(), finalDuration2));
        // The second timer is edited through AssistanceTimerClickListener, with the same arguments
        // as the first.
        editTextAssistanceTimer2.setOnClickListener(new AssistanceTimerClickListener(this, userPreferences, editTextAssistanceTimer2));

        CheckBox checkBoxTimerDisplay2 = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutTimer2ShowValue);
        checkBoxTimerDisplay2.setOnCheckedChangeListener(null);
        checkBoxTimerDisplay2.setChecked(userPreferences.isWorkoutAssistanceTimer2ShowValue());
        checkBoxTimerDisplay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The visibility update runs before the save because updateTimer2Panel reads only
                // the second-timer switch, not this checkbox.
                updateTimer2Panel();
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceTimer2ShowValue(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CheckBox checkboxTTSTimer2 = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutTTSTimer2);
        checkboxTTSTimer2.setOnCheckedChangeListener(null);
        checkboxTTSTimer2.setChecked(userPreferences.isWorkoutAssistanceTimer2TTS());
        checkboxTTSTimer2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutAssistanceTimer2TTS(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // bindBooleanSwitch connects the row to the switch and sets the starting state. Its
        // listener saves the zones alert and shows or hides the matching display and speech
        // options.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartAlertZones), contentView.findViewById(R.id.switchHeartAlertZones), userPreferences.isWorkoutHeartAlertZones(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertZones(isChecked);
                userPreferences.savePreferences(getContext());
                updateHeartZonesPanel();
            }
        });
        updateHeartZonesPanel();

        CheckBox checkboxDisplayHeartZones = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutDisplayHeartZones);
        checkboxDisplayHeartZones.setOnCheckedChangeListener(null);
        checkboxDisplayHeartZones.setChecked(userPreferences.isWorkoutHeartAlertZonesDisplay());
        checkboxDisplayHeartZones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertZonesDisplay(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CheckBox checkboxTTSHeartZones = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutTTSHeartZones);
        checkboxTTSHeartZones.setOnCheckedChangeListener(null);
        checkboxTTSHeartZones.setChecked(userPreferences.isWorkoutHeartAlertZonesTTS());
        checkboxTTSHeartZones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertZonesTTS(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // When the high alert is switched on and the field is empty, unparsable or zero, it is
        // seeded with 220 minus getCountB. For example, getCountB of 35 gives 185. Whatever the
        // field then holds is parsed into the preference, and a parse failure keeps the previous
        // stored value.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartAlertMeasureHigh), contentView.findViewById(R.id.switchHeartAlertMeasureHigh), userPreferences.isWorkoutHeartAlertHigh(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                final EditText editTextHeartAlertHighValue = (EditText) contentView.findViewById(R.id.editTextHeartAlertHighValue);
                if (isChecked) {
                    int valueH = 0;
                    try {
                        valueH = Integer.parseInt(editTextHeartAlertHighValue.getText().toString());
                    } catch (Exception ex) {
                    }
                    if (valueH == 0) {
                        editTextHeartAlertHighValue.setText(String.valueOf(220 - userPreferences.getCountB()));
                    }
                }

                // This local preferences instance hides the captured one from here to the end of
                // the listener.
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertHigh(isChecked);
                try {
                    userPreferences.setWorkoutHeartAlertHighValue(Integer.parseInt(editTextHeartAlertHighValue.getText().toString()));
                } catch (Exception ex) {
                }
                userPreferences.savePreferences(getContext());
                updateHeartHighPanel();
                AppUtils.sendAction(getContext(), "73bdaf4e-6c5d-4b86-a8ce-6fc02d523bd6");
            }
        });
        updateHeartHighPanel();

        final EditText editTextMeasureHeartAlertHighValueBpm = (EditText) contentView.findViewById(R.id.editTextHeartAlertHighValue);
        // The field shows the stored threshold, and taps open an integer dialog. The dialog's
        // starting value comes from the preferences instance captured when the panel was set up.
        editTextMeasureHeartAlertHighValueBpm.setText(String.valueOf(userPreferences.getWorkoutHeartAlertHighValue()));
        editTextMeasureHeartAlertHighValueBpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showIntInputDialog(getContext(), getString(R.string.heart_alert_measure_more_than_title), getString(R.string.heart_bpm), userPreferences.getWorkoutHeartAlertHighValue(), new IndexCallback() {
                    @Override
                    public void onSelected(int selected) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setWorkoutHeartAlertHighValue(selected);
                        userPreferences.savePreferences(getContext());
                        AppUtils.sendAction(getContext(), "73bdaf4e-6c5d-4b86-a8ce-6fc02d523bd6");
                        editTextMeasureHeartAlertHighValueBpm.setText(String.valueOf(userPreferences.getWorkoutHeartAlertHighValue()));
                    }
                });
            }
        });

        CheckBox checkboxDisplayHeartHigh = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutDisplayHeartHigh);
        checkboxDisplayHeartHigh.setOnCheckedChangeListener(null);
        checkboxDisplayHeartHigh.setChecked(userPreferences.isWorkoutHeartAlertHighDisplay());
        checkboxDisplayHeartHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertHighDisplay(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CheckBox checkboxTTSHeartHigh = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutTTSHeartHigh);
        checkboxTTSHeartHigh.setOnCheckedChangeListener(null);
        checkboxTTSHeartHigh.setChecked(userPreferences.isWorkoutHeartAlertHighTTS());
        checkboxTTSHeartHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertHighTTS(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // The low-alert listener re-parses its field the same way, without seeding a default. It
        // then refreshes both the high and low sub-panels and broadcasts the low-alert change.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartAlertMeasureLow), contentView.findViewById(R.id.switchHeartAlertMeasureLow), userPreferences.isWorkoutHeartAlertLow(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertLow(isChecked);
                try {
                    userPreferences.setWorkoutHeartAlertLowValue(Integer.parseInt(((EditText) contentView.findViewById(R.id.editTextHeartAlertLowValue)).getText().toString()));
                } catch (Exception ex) {
                }
                userPreferences.savePreferences(getContext());
                updateHeartHighPanel();
                AppUtils.sendAction(getContext(), "28bf50b3-5bf3-4a7f-97ca-128c830804e4");
                updateHeartLowPanel();
            }
        });
        updateHeartLowPanel();

        final EditText editTextMeasureHeartAlertLowValueBpm = (EditText) contentView.findViewById(R.id.editTextHeartAlertLowValue);
        editTextMeasureHeartAlertLowValueBpm.setText(String.valueOf(userPreferences.getWorkoutHeartAlertLowValue()));
        editTextMeasureHeartAlertLowValueBpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showIntInputDialog(getContext(), getString(R.string.heart_alert_measure_less_than_title), getString(R.string.heart_bpm), userPreferences.getWorkoutHeartAlertLowValue(), new IndexCallback() {
                    @Override
                    public void onSelected(int selected) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setWorkoutHeartAlertLowValue(selected);
                        userPreferences.savePreferences(getContext());
                        AppUtils.sendAction(getContext(), "28bf50b3-5bf3-4a7f-97ca-128c830804e4");
                        editTextMeasureHeartAlertLowValueBpm.setText(String.valueOf(userPreferences.getWorkoutHeartAlertLowValue()));
                    }
                });
            }
        });

        CheckBox checkboxDisplayHeartLow = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutDisplayHeartLow);
        checkboxDisplayHeartLow.setOnCheckedChangeListener(null);
        checkboxDisplayHeartLow.setChecked(userPreferences.isWorkoutHeartAlertLowDisplay());
        checkboxDisplayHeartLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertLowDisplay(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        CheckBox checkboxTTSHeartLow = (CheckBox) contentView.findViewById(R.id.checkboxWorkoutTTSHeartLow);
        checkboxTTSHeartLow.setOnCheckedChangeListener(null);
        checkboxTTSHeartLow.setChecked(userPreferences.isWorkoutHeartAlertLowTTS());
        checkboxTTSHeartLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutHeartAlertLowTTS(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // The notification-suppression switch only saves its preference. No action is broadcast
        // here.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeIgnoreNotifications), contentView.findViewById(R.id.switchIgnoreNotifications), userPreferences.isWorkoutIgnoreNotifications(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutIgnoreNotifications(isChecked);
                userPreferences.savePreferences(getContext());
            }
        });

        // The auto-pause row and its divider are shown only when the workout uses GPS.
        if (!userPreferences.isWorkoutGPS()) {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeWorkoutAutoPause), View.GONE);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(contentView.findViewById(R.id.relativeWorkoutAutoPause), View.VISIBLE);
        }
    }

    /**
     * Fills one type chip. The chip matching typeFilterMain gets the heart colour and the others
     * get the workout background colour. A tap stores the chip's type as the filter and forces a
     * reload, which rebuilds the chips with the new highlight.
     */
    public final void bindTypeItem(Context context, View view, final WorkoutTypeItem item, int typeFilterMain) {

        CircleView circleView = (CircleView) view.findViewById(R.id.circleView);
        ImageView image = (ImageView) view.findViewById(R.id.imageViewWorkoutType);
        if (item.getType() == typeFilterMain) {
            circleView.setBackgroundColor(ContextCompat.getColor(context, R.color.heart));
        } else {
            circleView.setBackgroundColor(ContextCompat.getColor(context, R.color.workoutBg));
        }
        image.setImageResource(item.getIconResId(context));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutTypeFilterMain(item.getType());
                userPreferences.savePreferences(getContext());
                reloadWorkouts(true);
            }
        });
    }

    /**
     * Collects the distinct workout types in order of first appearance. Because loadWorkouts
     * returns the newest first, the most recently used type comes first. For example, types [3, 1,
     * 3, 2] give items for 3, 1 and 2. The contains check is linear, which matters only for long
     * type lists.
     */
    public final List<WorkoutTypeItem> buildWorkoutTypes(List<Workout> workouts) {
        List<Integer> workoutTypes = new ArrayList<>();
        List<WorkoutTypeItem> typeList = new ArrayList<>();
        for (Workout w : workouts) {
            if (!workoutTypes.contains(w.getType())) {
                typeList.add(new WorkoutTypeItem(w.getType()));
                workoutTypes.add(w.getType());
            }
        }
        return typeList;
    }

    /**
     * Builds the chart data on a new thread and applies it on the main looper. The chart has three
     * bar series per workout: distance, average heart rate, and either pace or active time. The
     * detached and removing checks are repeated at each hand-off because the fragment can go away
     * while the data is being built.
     */
    public final void drawWorkoutChart(final View parentContainer, final BarChart workoutChart, final View hintView, final List<Workout> workoutsBase, final int typeFilter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isDetached() || isRemoving()) return;
                final Context context = getContext();

                // With no context, or with at most one workout, the chart is cleared and its
                // container hidden, since a single group gives no comparison.
                if (context == null || workoutsBase.size() <= 1) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached() || isRemoving()) return;
                            workoutChart.setData(new BarData());
                            parentContainer.setVisibility(View.GONE);

                        }
                    });
                    return;
                }

                UserPreferences preferences = UserPreferences.getInstance(context);
                // The third series shows pace only when a specific type is filtered and the first
                // workout in the list asks for a pace legend. For the all-types view it shows
                // active time.
                boolean showPaceLegend = typeFilter != 0 && workoutsBase.get(0).needPaceLegend();
                // About one bar group per 180 physical pixels of screen width is visible at a
                // time. For example, a 1080 px wide screen shows 6 groups.
                final int maxValuesVisible = Resources.getSystem().getDisplayMetrics().widthPixels / 180;
                final int workoutsCount = workoutsBase.size();

                final List<String> labels = new ArrayList<>();
                final List<BarEntry> distanceEntries = new ArrayList<>();
                final List<BarEntry> heartEntries = new ArrayList<>();
                final List<BarEntry> paceEntries = new ArrayList<>();
                DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
                decimalFormat.applyPattern("#0.0");

                int count = 0;
                double maxDistance = 0;
                double maxHeart = 0;
                double maxPace = 0;

                for (Workout workout : workoutsBase) {
                    labels.add(DateUtils.formatDateTime(context, workout.getStartDateTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
                    maxDistance = Math.max(maxDistance, workout.getDistance());
                    maxHeart = Math.max(maxHeart, workout.getHeartAvg());
                    // Every entry keeps its Workout for the tap handler and a formatted label in
                    // real units. The label matters because the y value is normalised below.
                    distanceEntries.add(new LabeledBarEntry(count, workout.getDistance(), workout,
                            AppUtils.formatDistanceSpannable(workout.getDistance(), preferences.getCountA(), context, Locale.getDefault(), false, true, false, 1f, false, decimalFormat).toString()));
                    heartEntries.add(new LabeledBarEntry(count, workout.getHeartAvg(), workout, String.valueOf(workout.getHeartAvg())));
                    if (showPaceLegend) {
                        float rhythm = (float) workout.getRhythm(context, preferences, 0);
                        maxPace = Math.max(maxPace, rhythm);
                        paceEntries.add(new LabeledBarEntry(count, rhythm, workout,
                                AppUtils.buildPaceTextDefault(rhythm, preferences.getDistanceUnitValue(), context, false, false, 0, true).toString()));
                    } else {
                        maxPace = Math.max(maxPace, workout.getActiveTime());
                        paceEntries.add(new LabeledBarEntry(count, workout.getActiveTime(), workout,
                                AppUtils.formatHoursMinutesSeconds(context, workout.getActiveTime())));
                    }
                    count++;
                }

                // Each series is scaled to a percentage of its own maximum so that distance, heart
                // rate and pace or time share one hidden y axis. For example, distances of 2000
                // and 5000 become 40 and 100. A series whose maximum is 0 is drawn flat at 0.
                for (int i = 0; i < workoutsBase.size(); i++) {
                    distanceEntries.get(i).setY(maxDistance > 0 ? (float) ((distanceEntries.get(i).getY() / maxDistance) * 100) : 0f);
                    heartEntries.get(i).setY(maxHeart > 0 ? (float) ((heartEntries.get(i).getY() / maxHeart) * 100) : 0f);
                    paceEntries.get(i).setY(maxPace > 0 ? (float) ((paceEntries.get(i).getY() / maxPace) * 100) : 0f);
                }

                if (isDetached() || isRemoving()) return;
                if (getContext() == null) return;

                final BarDataSet set1 = new BarDataSet(distanceEntries, getString(R.string.settings_miband2_display_distance));
                set1.setColor(ContextCompat.getColor(context, R.color.distance));

                final BarDataSet set2 = new BarDataSet(heartEntries, getString(R.string.sleep_type_heart));
                set2.setColor(ContextCompat.getColor(context, R.color.heart));

                BarDataSet set3;
                if (showPaceLegend) {
                    set3 = new BarDataSet(paceEntries, getString(R.string.main_tab_pace));
                    set3.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
                } else {
                    set3 = new BarDataSet(paceEntries, getString(R.string.main_export_column_time));
                    set3.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
                }

                final BarData data = new BarData(set1, set2, set3);
                data.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

                // The formatter prints the stored real-unit label instead of the normalised
                // percentage that the bar actually plots.
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        if (entry instanceof LabeledBarEntry) {
                           return ((LabeledBarEntry) entry).getDisplayLabel();
                        }
                        return "";
                    }
                });

                final boolean showPaceLegendFinal = showPaceLegend;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || isRemoving()) return;

                        View parentView = getView();
                        if (parentView == null) {
                            return;
                        }

                        workoutChart.setData(data);

                        XAxis xAxis = workoutChart.getXAxis();
                        // The label count is forced to the visible group count plus one, so every
                        // visible group gets its date label.
                        xAxis.setLabelCount(maxValuesVisible + 1, true);
                        xAxis.setValueFormatter(new ListAxisFormatter(labels));

                        workoutChart.setVisibility(View.VISIBLE);

                        parentContainer.setVisibility(View.VISIBLE);
                        if (showPaceLegendFinal) {
                            parentView.findViewById(R.id.textViewLegendPace).setVisibility(View.VISIBLE);
                            parentView.findViewById(R.id.textViewLegendTime).setVisibility(View.GONE);
                        } else {
                            parentView.findViewById(R.id.textViewLegendPace).setVisibility(View.GONE);
                            parentView.findViewById(R.id.textViewLegendTime).setVisibility(View.VISIBLE);
                        }
                        // With three data sets, a 0.18 bar width, a 0.02 bar space and a 0.4 group
                        // space, getGroupWidth is 3 × (0.18 + 0.02) + 0.4 = 1.0. Each workout
                        // therefore spans exactly one x unit, and the axis maximum equals the
                        // workout count.
                        workoutChart.getBarData().setBarWidth(0.18f);

                        workoutChart.getXAxis().setAxisMinimum(0);

                        float barSpace = 0.02f;
                        float groupSpace = 0.4f;

                        workoutChart.getXAxis().setAxisMaximum(0 + workoutChart.getBarData().getGroupWidth(groupSpace, barSpace) * workoutsCount);
                        // groupBars reassigns every entry's x value from 0 in steps of the group
                        // width. The moveViewToX call below therefore reads the x position after
                        // grouping.
                        workoutChart.groupBars(0, groupSpace, barSpace);

                        workoutChart.setVisibleXRangeMinimum(Math.min(maxValuesVisible, workoutsCount));
                        workoutChart.setVisibleXRangeMaximum(maxValuesVisible);

                        // The view opens scrolled to the last entry, which is the newest workout
                        // because the chart data was reversed. The scroll hint appears only when
                        // there are more groups than fit on screen.
                        workoutChart.moveViewToX(distanceEntries.get(distanceEntries.size() - 1).getX());

                        workoutChart.invalidate();
                        hintView.setVisibility(distanceEntries.size() <= maxValuesVisible ? View.GONE : View.VISIBLE);
                    }
                });

            }
        }).start();
    }

    /**
     * Shows the media state carried by a music-state broadcast. A null intent, or one without a
     * state extra, resets the area to the idle text with the previous, pause and next buttons
     * hidden. A broadcast with a state but without musicMode leaves the area unchanged. In music
     * mode, state 3 shows the pause button and any other state shows play.
     */
    public final void updateMusicPanel(Intent intent) {
        View root = contentView;
        if (root == null) {
            return;
        }
        TextView title = (TextView) root.findViewById(R.id.textViewTitle);
        View previousButton = contentView.findViewById(R.id.imageViewPrevious);
        View playButton = contentView.findViewById(R.id.imageViewPlay);
        View pauseButton = contentView.findViewById(R.id.imageViewPause);
        View nextButton = contentView.findViewById(R.id.imageViewNext);
        AppCompatImageView musicBackground = (AppCompatImageView) contentView.findViewById(R.id.imageViewMusicBackground);
        if (intent != null && intent.getIntExtra("state", -99) != -99) {
            if (intent.getBooleanExtra("musicMode", false)) {
                title.setText(intent.getStringExtra("title"));
                previousButton.setVisibility(View.VISIBLE);
                if (intent.getIntExtra("state", 0) == 3) {
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                } else {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
                nextButton.setVisibility(View.VISIBLE);
                String artUri = intent.getStringExtra("artUri");
                if (!TextUtils.isEmpty(artUri)) {
                    try {
                        Uri uri = Uri.parse(artUri);
                        // Reload the cover only when its content changed
                        long artHash = Checksums.crc32(FileUtils.readUriBytes(getContext(), uri, 1048576L));
                        if (artHash != lastArtHash) {
                            lastArtHash = artHash;
                            Glide.with(getContext()).load(uri).into(musicBackground);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (intent.getBooleanExtra("artBmp", false)) {
                    try {
                        File file = BackupStorage.getArtFile(getContext());
                        long artHash = Checksums.crc32(FileUtils.readFileBytes(file, 1048576L));
                        if (artHash != lastArtHash) {
                            lastArtHash = artHash;
                            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                    .load(file).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).skipMemoryCache(true)).dontAnimate()).into(musicBackground);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            title.setText(R.string.music_none_start);
            previousButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the live-session panel up to date. In a session it opens the map once, reloads the
     * current workout and exercise, updates the duration, rebuilds the exercise list when forced,
     * and refreshes heart, steps, distance and tile values partly on a worker thread. It also
     * binds the session switches and shows the tap tooltip once. Without a session it hides the
     * panel and drops the cached workout.
     */
    public final void refreshPanel(View view, boolean force) {
        if (view == null) return;
        musicLaunched = false;
        updateRefreshEnabled();
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        final View containerWorkoutCurrent = view.findViewById(R.id.workoutCurrentContainer);

        if (userPreferences.isWorkoutSession()) {
            // Every refresh during a session broadcasts this action with the extra value w.
            Intent intent = AppUtils.buildActionIntent("b4ec8388-2f3b-44b0-9723-373921df8c63");
            intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", "w");
            AppUtils.sendAppBroadcast(getContext(), intent);

            updateInfoPanelOrder();
            // The map is opened only while the tracker has no fragment yet. startGpsTracking runs
            // once the map is ready. If opening throws, the tracker is stopped and the panel
            // continues without a map.
            if (tracker.getFragment() == null) {
                try {
                    tracker.openMap(this, new Runnable() {
                        @Override
                        public void run() {
                            startGpsTracking();
                        }
                    });
                } catch (Exception ex) {
                    tracker.stop();
                    ex.printStackTrace();
                }
            }
            containerWorkoutCurrent.setVisibility(View.VISIBLE);
            // The workout fetched from WorkoutManager gets back the last positive distance already
            // shown. For example, if 3200 was displayed, the fresh workout is set to 3200 before
            // anything is drawn.
            int oldDistance = workout != null ? workout.getDistance() : 0;
            workout = WorkoutManager.getInstance().getCurrentWorkout(getContext());
            exercise = workout.getWorkoutData(getContext(), true).getUserInfo().getLastItem();
            if (oldDistance > 0) {
                workout.setDistance(oldDistance);
            }

            updateDuration();

            // A forced refresh relabels the exercise section. Gymnastics workouts use exercise
            // wording and icon, and every other type uses notes. The section is then rebuilt from
            // the workout's items.
            if (force) {
                final Button buttonAddExercise = (Button) containerWorkoutCurrent.findViewById(R.id.buttonAddExercise);
                ImageView icon = (ImageView) containerWorkoutCurrent.findViewById(R.id.imageViewExercisesIcon);
                TextView exerciseTitle = (TextView) containerWorkoutCurrent.findViewById(R.id.textViewExercisesTitle);
                if (exerciseTitle != null) {
                    if (workout.getType() == Workout.WORKOUT_TYPE_GYMNASTICS) {
                        buttonAddExercise.setText(R.string.workout_add_exercise);
                        exerciseTitle.setText(R.string.exercises);
                        icon.setImageResource(R.drawable.exercise);
                    } else {
                        buttonAddExercise.setText(R.string.workout_add_note);
                        exerciseTitle.setText(R.string.notes);
                        icon.setImageResource(R.drawable.wake_up_custom);
                    }
                }
                WorkoutDetailsActivity.showExercises(WorkoutFragment.this, workout, (ViewGroup) containerWorkoutCurrent.findViewById(R.id.workoutExercises), containerWorkoutCurrent.findViewById(R.id.exercises_container));
            }

            // For workouts recorded without the app, the refresh stops here, and the heart, step,
            // calorie and live distance values are not filled.
            if (userPreferences.isWorkoutWithoutApp()) {
                return;
            }
            ((TextView) containerWorkoutCurrent.findViewById(R.id.textViewWCHeartRateAvg)).setText(getString(R.string.workout_current_avg_heart_rate_short) + " " + workout.getHeartAvg());
            ((TextView) containerWorkoutCurrent.findViewById(R.id.textViewWCSteps)).setText(getString(R.string.workout_current_steps) + " " + workout.getSteps(getContext()));
            setInfoValue(Workout.WORKOUT_UNIT_CALORIES, String.valueOf(workout.getCalories(getContext())));

            final Handler handler = new Handler(Looper.getMainLooper());

            // Distance calculation and the provider reads for steps and heart data run off the
            // main thread. The results are applied in the posted runnable, which checks context,
            // workout and preferences again because the fragment may have changed state meanwhile.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (workout == null)
                        return;

                    workout.calcDistance(getContext(), true);

                    final int stepsLastCount = WorkoutManager.getInstance().getStepsSince(getContext(), System.currentTimeMillis());

                    final HeartMonitorData heartData = ProviderStore.getInstance().getHeartMonitorData(getContext());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Context context = getContext();
                            UserPreferences preferences = UserPreferences.getInstance(context);
                            if (context == null || workout == null || preferences == null)
                                return;

                            // A stored heart reading is shown only when it is positive and no
                            // older than the workout start, so a reading from before the session
                            // is not displayed as live.
                            if (heartData != null && heartData.getIntensity() > 0 && heartData.getTimestamp() >= workout.getStartDateTime()) {
                                updateHeartRate(heartData.getIntensity(), 0);
                            }

                            // A distance of 1 or less after the background calculation is computed
                            // again through the other calcDistance overload before it is
                            // displayed.
                            if (workout.getDistance() <= 1) {
                                workout.calcDistance(getContext());
                            }
                            TextView distance = (TextView) containerWorkoutCurrent.findViewById(R.id.textViewWCDistance);
                            distance.setText(AppUtils.formatDistanceString(workout.getDistance(), preferences.getCountA(), context, Locale.getDefault(), false, true));
                            CircleProgressView progressDistance = (CircleProgressView) containerWorkoutCurrent.findViewById(R.id.wcDistanceProgress);
                            if (progressDistance != null) {
                                progressDistance.setProgress(workout.getProgress());
                            }
                            RectProgressView progressDistanceRect = (RectProgressView) containerWorkoutCurrent.findViewById(R.id.wcDistanceRectProgress);
                            if (progressDistanceRect != null) {
                                progressDistanceRect.setProgress(workout.getProgress());
                            }
                            setInfoValue(Workout.WORKOUT_UNIT_STEPS, String.valueOf(workout.getSteps(getContext())));
                            if (heartData != null) {
                                setInfoValue(Workout.WORKOUT_UNIT_HR, String.valueOf(heartData.getIntensity()));
                            }
                            // Mode -1 asks setInfoValueIfMatch to recompute the pace, speed and
                            // steps-per-minute tiles from the workout's current rhythm.
                            setInfoValue(-1, null);

                            TextView textViewWCInfoMainFooterValue = (TextView) containerWorkoutCurrent.findViewById(R.id.textViewWCInfoMainFooterValue);
                            // The footer under the main tile is shown only in steps-per-minute
                            // mode, where it carries the steps count read on the worker thread.
                            if (preferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_STEPMIN) {
                                textViewWCInfoMainFooterValue.setVisibility(View.VISIBLE);
                                textViewWCInfoMainFooterValue.setText(getString(R.string.workout_current_avg_short) + " " + stepsLastCount);
                            } else {
                                textViewWCInfoMainFooterValue.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }).start();

            final TextView calories = (TextView) containerWorkoutCurrent.findViewById(R.id.textViewWCCalories);
            if (calories != null) {
                calories.setText(String.valueOf(workout.getCalories(getContext())));
            }

            // The keep-screen-on switch reads from and writes to the host activity, so it is bound
            // only while a host is attached.
            if (host != null) {
                DialogHelper.getInstance().bindBooleanSwitch(containerWorkoutCurrent.findViewById(R.id.relativeWorkoutKeepScreenOn), containerWorkoutCurrent.findViewById(R.id.switchWCKeepScreenOn), host.isKeepScreenOn(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        host.setKeepScreenOn(isChecked);
                    }
                });
            }
            // The prevent-interruption switch saves its preference and broadcasts the new value in
            // the safe extra.
            DialogHelper.getInstance().bindBooleanSwitch(containerWorkoutCurrent.findViewById(R.id.relativeWorkoutPreventInterruption), containerWorkoutCurrent.findViewById(R.id.switchWCPreventInterruption), UserPreferences.getInstance(getContext()).isWorkoutSafe(), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserPreferences.getInstance(getContext()).setWorkoutSafe(isChecked);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    Intent intent = AppUtils.buildActionIntent("2bc18c84-9bb1-44bf-bc1a-8628bf52342b");
                    intent.putExtra("safe", isChecked);
                    AppUtils.sendAppBroadcast(getContext(), intent);
                }
            });

            // The tap tooltip on the secondary tile appears four seconds later, and only until the
            // flag is stored. The flag is written from the tooltip's callback, not when the
            // tooltip is scheduled.
            if (!PrefsStore.getInstance().getBoolean2(getContext(), "950230e5-51ef-4003-b3bb-47b0a314397b")) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView == null) return;
                        TooltipHelper.show(getActivity(), contentView.findViewById(R.id.containerWCInfo1),
                                getString(R.string.workout_current_tap_hint), 3, new Runnable() {
                                    @Override
                                    public void run() {
                                        PrefsStore.getInstance().putBoolean(getContext(), "950230e5-51ef-4003-b3bb-47b0a314397b", true);
                                    }
                                });
                    }
                }, 4000);


            }
        } else {
            // Leaving the session state clears the cached workout and exercise, so the next
            // session starts from fresh WorkoutManager data.
            containerWorkoutCurrent.setVisibility(View.GONE);
            this.workout = null;
            this.exercise = null;
        }
    }

    /**
     * A forced refresh also refills the settings controls, because switch states can change when a
     * session starts.
     */
    public void refreshCurrentWorkout(boolean force) {
        refreshPanel(getView(), force);
        if (force && getView() != null) {
            setupSettingsSwitches();
        }
    }

    /**
     * Reloads the history on a new thread, throttled to once per second unless forced. Loading,
     * filtering and adapter construction happen on that thread, and the chips, list, chart and
     * load-more button are updated on the UI thread.
     */
    public final void reloadWorkouts(final boolean force) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastRefreshTime < 1000 && !force) return;
                // The timestamp is taken before the load, so a reload requested during a slow load
                // is throttled against the start of this run.
                lastRefreshTime = System.currentTimeMillis();

                final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                final int typeFilterMain = userPreferences.getWorkoutTypeFilterMain();

                final List<Workout> workouts = loadWorkouts();

                final List<WorkoutTypeItem> workoutTypeItems = buildWorkoutTypes(workouts);
                int effectiveFilter = typeFilterMain;
                // The stored filter applies only when the workouts contain more than one type and
                // one of them matches it. Otherwise everything is shown. For example, with types
                // {1, 4}, a stored 4 filters to type 4 while a stored 7 falls back to 0.
                if (workoutTypeItems.size() > 1) {
                    boolean found = false;
                    for (WorkoutTypeItem workoutTypeItem : workoutTypeItems) {
                        if (workoutTypeItem.type == typeFilterMain) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        effectiveFilter = 0;
                    }
                } else {
                    effectiveFilter = 0;
                }

                final int effectiveFilterFinal = effectiveFilter;
                final FragmentActivity activity = getActivity();
                if (activity == null) return;

                List<Workout> workoutsWithFilterApplied;
                if (effectiveFilterFinal != 0) {
                    workoutsWithFilterApplied = new ArrayList<>();
                    for (Workout w : workouts) {
                        if (w.getType() == effectiveFilterFinal) {
                            workoutsWithFilterApplied.add(w);
                        }
                    }
                } else {
                    workoutsWithFilterApplied = workouts;
                }

                // The adapter is built on the worker thread, and only its attachment happens on
                // the UI thread.
                final WorkoutListAdapter adapter = new WorkoutListAdapter(activity, R.layout.list_row_workout, workoutsWithFilterApplied);

                final List<Workout> finalWorkoutsWithFilterApplied = workoutsWithFilterApplied;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null || getContext() == null)
                            return;
                        if (isDetached()) return;

                        HorizontalScrollView flexWorkoutTypes = (HorizontalScrollView) getView().findViewById(R.id.flexWorkoutTypes);
                        LinearLayout flexWorkoutTypesContainer = (LinearLayout) getView().findViewById(R.id.flexWorkoutTypesContainer);
                        AdapterLinearLayout linearAdapterWorkouts = (AdapterLinearLayout) getView().findViewById(R.id.linearAdapterWorkouts);
                        TextView textViewWorkoutsTitle = (TextView) getView().findViewById(R.id.textViewWorkoutsTitle);
                        TextView textViewWorkoutsTitleHint = (TextView) getView().findViewById(R.id.textViewWorkoutsTitleHint);
                        TextView textViewWorkoutsNoData = (TextView) getView().findViewById(R.id.textViewWorkoutsNoData);
                        View containerChartWorkouts = getView().findViewById(R.id.containerChartWorkouts);
                        BarChart barChartWorkouts = (BarChart) getView().findViewById(R.id.barChartWorkouts);
                        View imageViewScrollLeftHint = getView().findViewById(R.id.imageViewScrollLeftHint);

                        if (flexWorkoutTypes == null || linearAdapterWorkouts == null || textViewWorkoutsNoData == null || barChartWorkouts == null)
                            return;

                        if (workoutTypeItems.size() <= 1) {
                            flexWorkoutTypes.setVisibility(View.GONE);
                        } else {
                            flexWorkoutTypes.setVisibility(View.VISIBLE);
                            // An all-types chip with type 0 is put at the front. This happens only
                            // when the chip row is shown, which means at least two real types
                            // exist.
                            workoutTypeItems.add(0, new WorkoutTypeItem(0));
                            flexWorkoutTypesContainer.removeAllViews();
                            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                final Context context = getContext();
                                // The chip highlight uses the filter stored in preferences, read
                                // again at this point.
                                final int typeFilterMain = UserPreferences.getInstance(context).getWorkoutTypeFilterMain();

                                for (WorkoutTypeItem item : workoutTypeItems) {
                                    View buttonWorkoutType = inflater.inflate(R.layout.workout_type_item, null);
                                    bindTypeItem(context, buttonWorkoutType, item, typeFilterMain);
                                    flexWorkoutTypesContainer.addView(buttonWorkoutType);
                                }
                            }

                        }

                        // Visibility of the list, chart and title decides on the unfiltered
                        // workout count. The title and hint disappear once there are more than two
                        // workouts.
                        if (workouts.size() > 0) {
                            containerChartWorkouts.setVisibility(View.VISIBLE);
                            textViewWorkoutsNoData.setVisibility(View.GONE);
                            linearAdapterWorkouts.setVisibility(View.VISIBLE);
                            if (workouts.size() > 2) {
                                textViewWorkoutsTitle.setVisibility(View.GONE);
                                textViewWorkoutsTitleHint.setVisibility(View.GONE);
                            }
                        } else {
                            containerChartWorkouts.setVisibility(View.GONE);
                            textViewWorkoutsNoData.setVisibility(View.VISIBLE);
                            linearAdapterWorkouts.setVisibility(View.GONE);
                            textViewWorkoutsTitle.setVisibility(View.VISIBLE);
                            textViewWorkoutsTitleHint.setVisibility(View.VISIBLE);
                        }

                        // The new adapter keeps the old adapter's visible count, so rows revealed
                        // by load-more stay expanded after a reload.
                        WorkoutListAdapter oldAdapter = (WorkoutListAdapter) linearAdapterWorkouts.getAdapter();
                        if (oldAdapter != null) {
                            adapter.setVisibleCount(oldAdapter.getVisibleCount());
                        }
                        linearAdapterWorkouts.setAdapter(adapter);

                        // The chart gets at most the 20 newest workouts that pass the filter,
                        // reversed into oldest-first order. For example, from 35 workouts the 20
                        // newest are charted, with the oldest of them at the left.
                        List<Workout> chartData = new ArrayList<>(finalWorkoutsWithFilterApplied);
                        if (chartData.size() > 20) {
                            chartData = chartData.subList(0, 20);
                        }
                        Collections.reverse(chartData);

                        drawWorkoutChart(containerChartWorkouts, barChartWorkouts, imageViewScrollLeftHint, chartData, effectiveFilterFinal);

                        Button buttonWorkoutsLoadMore = (Button) getView().findViewById(R.id.buttonWorkoutsLoadMore);
                        if (buttonWorkoutsLoadMore != null) {
                            buttonWorkoutsLoadMore.setVisibility(View.GONE);
                            // Load-more is shown when the unfiltered list has more than four
                            // workouts.
                            if (workouts.size() > 4) {
                                buttonWorkoutsLoadMore.setVisibility(View.VISIBLE);
                            }
                        }

                        // Scrolling to the top is posted so it runs after the new rows are laid
                        // out.
                        final ScrollView mainScrollView = (ScrollView) getView().findViewById(R.id.scrollViewHeartMonitorMain);
                        if (mainScrollView != null) {
                            mainScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mainScrollView.scrollTo(0, 0);
                                }
                            });
                        }


                    }
                });
            }
        }).start();


    }

    /**
     * Replays the stored GPS track on the map. It needs a context, an available map and a current
     * workout. The map is cleared on the main handler, and the points are loaded on a new thread
     * and handed to saveTrack with mainHandler for the drawing. GPS data is loaded before the
     * preference check, and when GPS is off for workouts nothing is drawn.
     */
    public final void startGpsTracking() {
        final Context context = getContext();
        if (context == null || !tracker.isMapAvailable() || workout == null) return;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tracker.clearMap();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GPSData> data = workout.getGPSData(context);
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                if (!userPreferences.isWorkoutGPS()) {
                    return;
                }
                tracker.saveTrack(context, mainHandler, data);
            }
        }).start();

    }

    /**
     * Only zeroes the reload throttle, so the next non-forced reloadWorkouts call is not skipped.
     */
    public void resetLastRefresh() {
        lastRefreshTime = 0L;
    }

    /**
     * Shows a new distance. A value of zero, or a missing view or context, is ignored. The value
     * displayed is whatever workout.setDistance returns, not the raw argument, whenever a workout
     * is cached.
     */
    public final void updateDistance(int distance) {
        View view = getView();
        Context context = getContext();
        if (distance == 0 || view == null || context == null) return;

        int finalDistance = distance;
        if (this.workout != null) {
            finalDistance = this.workout.setDistance(distance);
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        TextView textViewWCDistance = (TextView) view.findViewById(R.id.textViewWCDistance);
        if (textViewWCDistance != null) {
            textViewWCDistance.setText(AppUtils.formatDistanceString(finalDistance, UserPreferences.getInstance(context).getCountA(), context, Locale.getDefault(), false, true));
        }

        RectProgressView progressDistance = (RectProgressView) view.findViewById(R.id.wcDistanceRectProgress);
        if (progressDistance != null && this.workout != null) {
            progressDistance.setProgress(this.workout.getProgress());
        }

        updateDuration();

        // Pace and speed tiles are recomputed at most once per 10 s from distance updates. For
        // example, updates at 0, 4 and 11 s refresh the tiles at 0 and 11 s only.
        if (System.currentTimeMillis() - lastDistanceUpdate > 10000) {
            lastDistanceUpdate = System.currentTimeMillis();
            setInfoValue(-1, null);
        }
    }

    /**
     * Writes the elapsed time while a session runs. Because maxDuration keeps the maximum, a new
     * reading of 118 after 120 still shows 120. The first call writes the first format to both
     * tiles, and the second call overwrites only the main tile with the other format. Any
     * exception, such as a null workout before the panel has loaded it, is swallowed and the tile
     * keeps its old text.
     */
    public final void updateDuration() {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences == null) return;
        if (userPreferences.isWorkoutSession()) {
            try {
                maxDuration = Math.max(maxDuration, workout.calcCurrentWorkoutDuration(getContext()));
                String activity = AppUtils.formatHhMmSs(maxDuration, true);
                setInfoValueIfMatch(Workout.WORKOUT_UNIT_ELAPSEDTIME, activity, false);
                setInfoValueIfMatch(Workout.WORKOUT_UNIT_ELAPSEDTIME, AppUtils.formatHhMmSs(maxDuration, false), true);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Shows a live heart rate with its zone colour. The zone title appears only after maxDuration
     * exceeds 5, and the calorie tile is recomputed only when a positive average arrives with the
     * reading.
     */
    public final void updateHeartRate(int value, int avg) {
        View view = getView();
        if (view == null || getContext() == null) return;
        int zone = HeartMonitorData.getZone(UserPreferences.getInstance(getContext()), value);
        TextView textViewWCHeartRate = (TextView) view.findViewById(R.id.textViewWCHeartRate);
        if (textViewWCHeartRate != null) {
            textViewWCHeartRate.setText(String.valueOf(value));
            textViewWCHeartRate.setBackgroundColor(HeartHelper.getInstance().getZoneValue(zone, getContext()));
        }

        setInfoValue(Workout.WORKOUT_UNIT_HR, String.valueOf(value));

        if (maxDuration > 5) {
            TextView textViewWCHeartRateTitle = (TextView) view.findViewById(R.id.textViewWCHeartRateTitle);
            if (textViewWCHeartRateTitle != null) {
                textViewWCHeartRateTitle.setText(HeartHelper.getInstance().getZoneTitle(getContext(), zone));
            }
        }

        if (avg > 0 && workout != null) {
            ((TextView) view.findViewById(R.id.textViewWCHeartRateAvg)).setText(getString(R.string.workout_current_avg_heart_rate_short) + " " + avg);
            setInfoValue(Workout.WORKOUT_UNIT_CALORIES, String.valueOf(this.workout.getCalories(getContext())));
        }

        updateDuration();
    }

    /**
     * Zero, NaN and infinite speeds are dropped, so a stationary or invalid fix keeps the last
     * shown speed. The km/h value coming from the receiver is formatted by formatActivityText with
     * getCountA, and only tiles set to the current-speed mode are written.
     */
    public final void updateSpeed(float speed) {
        if (speed == 0 || Float.isNaN(speed) || Float.isInfinite(speed) || getView() == null || getContext() == null)
            return;

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_CURRENTSPEED) {
            TextView currentSpeed = (TextView) getView().findViewById(R.id.textViewWCInfoMainValue);
            currentSpeed.setText(AppUtils.formatActivityText(userPreferences.getWorkoutInfoMainMode(), speed, userPreferences.getCountA(), getContext(), false));
        }
        if (userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_CURRENTSPEED) {
            TextView currentSpeed = (TextView) getView().findViewById(R.id.textViewWCInfo1Value);
            currentSpeed.setText(AppUtils.formatActivityText(userPreferences.getWorkoutInfo1Mode(), speed, userPreferences.getCountA(), getContext(), false));
        }

        updateDuration();
    }

    /**
     * The incoming value is a running total, and the workout's steps are that total minus the
     * count recorded at session start, clamped at 0. For example, a start of 10,250 and a value of
     * 11,030 give 780. A value of 0 still redraws the labels with the steps already stored.
     */
    public final void updateSteps(int value) {
        View view = getView();
        if (view == null) return;
        if (this.workout != null) {
            int finalValue = value - UserPreferences.getInstance(getContext()).getWorkoutStepsStart();
            if (finalValue < 0) {
                finalValue = 0;
            }
            if (value > 0) {
                this.workout.setSteps(finalValue, false);
                UserPreferences.getInstance(getContext()).setWorkoutStepsLastCount(this.workout.getStepsOnly());
            }
            TextView steps = (TextView) view.findViewById(R.id.textViewWCSteps);
            if (steps != null) {
                steps.setText(getString(R.string.workout_current_steps) + " " + this.workout.getStepsOnly());
            }

            setInfoValue(Workout.WORKOUT_UNIT_STEPS, String.valueOf(this.workout.getStepsOnly()));

            CircleProgressView progressDistance = (CircleProgressView) view.findViewById(R.id.wcDistanceProgress);
            if (progressDistance != null) {
                progressDistance.setProgress(this.workout.getProgress());
            }

            RectProgressView progressDistanceRect = (RectProgressView) view.findViewById(R.id.wcDistanceRectProgress);
            if (progressDistanceRect != null) {
                progressDistanceRect.setProgress(this.workout.getProgress());
            }

            // Without GPS the distance is estimated from steps. It is recalculated on a new thread
            // and shown through updateDistance once it returns to the main looper, after the view
            // and workout are checked again.
            if (!UserPreferences.getInstance(getContext()).isWorkoutGPS()) {
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (workout != null) {
                            workout.calcDistance(getContext(), true);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null || getContext() == null || workout == null) {
                                    return;
                                }
                                updateDistance(workout.getDistance());
                            }
                        });
                    }
                }).start();

            }

        }
    }

    /**
     * Stores the chosen tab and lets updateInfoPanelOrder apply its tint and container visibility.
     */
    public final void selectPanel(int id) {
        selectedPanel = id;
        updateInfoPanelOrder();
    }

    /**
     * ViewCallback entry point. A null view falls back to the fragment's view, and the panel is
     * refreshed without force.
     */
    @Override
    public void onItemClick(View view) {
        if (view == null) {
            view = getView();
        }
        if (view == null) {
            return;
        }
        refreshPanel(view, false);
    }

    /**
     * Offers the installed music players. A package counts when it is in the fixed package list,
     * or when both its label and its package name contain player, ignoring case. With no match a
     * toast is shown instead of the dialog. The chosen app starts with request code 10151, and
     * onActivityResult sets musicLaunched for that code as well.
     */
    public final void chooseMusicPlayer() {
        String[] knownPlayers = new String[]{
                "com.aimp.player", "com.kodarkooperativet.blackplayerex", "com.doubleTwist.androidPlayer",
                "com.ventismedia.android.mediamonkey", "in.krosbits.musicolet", "com.neutroncode.mp",
                "com.piyush.music", "com.kabouzeid.gramophone", "com.tbig.playerpro",
                "tv.plex.labs.plexamp", "com.maxmpz.audioplayer", "com.rhmsoft.pulsar",
                "com.jrtstudio.AnotherMusicPlayer", "io.stellio.music", "com.hornwerk.vinylage",
                "om.extreamsd.usbaudioplayerpro", "com.apple.android.music", "deezer.android.app",
                "com.clearchannel.iheartradio.controller", "com.pandora.android", "com.soundcloud.android",
                "com.spotify.music", "com.aspiro.tidal", "tunein.player",
                "com.google.android.apps.youtube.music", "com.vanced.android.youtube", "com.plexapp.android"
        };

        List<String> listApps = Arrays.asList(knownPlayers);
        final List<AddAppActivity.AppInfo> players = new ArrayList<>();
        final PackageManager pm = getContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            try {
                // An app whose label cannot be read is skipped silently and does not end the scan.
                String appName = pm.getApplicationLabel(packageInfo).toString();
                String packageName = packageInfo.packageName;
                if (listApps.contains(packageName) || ((appName.toLowerCase().contains("player") && packageName.toLowerCase().contains("player")))) {
                    players.add(new AddAppActivity.AppInfo(packageName, appName));
                }
            } catch (Exception ex) {
            }
        }

        if (players.size() == 0) {
            Toast.makeText(getContext(), "No music player app found installed, open manually", Toast.LENGTH_LONG).show();
            return;
        }


        CharSequence[] items = new CharSequence[players.size()];
        int count = 0;
        for (AddAppActivity.AppInfo app : players) {
            items[count] = app.getLabel();
            count++;
        }
        DialogHelper.getInstance().showSingleChoiceDialog(getContext(), getString(R.string.choose), items, new IndexCallback() {
            @Override
            public void onSelected(int selected) {
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(players.get(selected).getPackageName());
                // A package without a launch intent is not started, and musicLaunched stays
                // unchanged.
                if (launchIntent != null) {
                    musicLaunched = true;
                    startActivityForResult(launchIntent, 10151);
                }
            }
        });
    }

    /**
     * Starts a fresh one-second tick with no initial delay that moves updateDuration onto the UI
     * thread. The current workout is fetched first so updateDuration has something to measure.
     * Ticks that fire while no activity is attached are skipped.
     */
    public void startTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        workout = WorkoutManager.getInstance().getCurrentWorkout(getContext());
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDuration();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Drops the session state and stops the tick. The try block absorbs a null timer.
     */
    public void stopTimer() {
        try {
            workout = null;
            exercise = null;
            maxDuration = 0;
            refreshTimer.cancel();
            refreshTimer.purge();
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the runner spinner and its speech option only while the runner switch is checked. The
     * panel follows the switch, not the preference, so it must run after the switch has been set.
     */
    public final void updateRunnerPanel() {
        if (((CompoundButton) contentView.findViewById(R.id.switchWorkoutAssistanceRunner)).isChecked()) {
            contentView.findViewById(R.id.spinnerWorkoutAssistanceRunner).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTTSRunner).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.spinnerWorkoutAssistanceRunner).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTTSRunner).setVisibility(View.GONE);
        }
    }

    public final void updateTimer2Panel() {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        if (((CompoundButton) contentView.findViewById(R.id.switchWorkoutAssistanceTimer2)).isChecked()) {
            contentView.findViewById(R.id.editTextAssistanceTimer2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTTSTimer2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTimer2ShowValue).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.editTextAssistanceTimer2).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTimer2ShowValue).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTTSTimer2).setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh sends the sync action with continueSync. Gestures less than a second apart
     * are ignored, measured with elapsedRealtime so a wall-clock change does not affect the
     * debounce. The spinner is stopped after two seconds whether or not the sync has finished, and
     * only while the fragment is still added.
     */
    @Override
    public void onRefresh() {
        if (SystemClock.elapsedRealtime() - lastSyncClick < 1000) return;
        lastSyncClick = SystemClock.elapsedRealtime();

        Intent intent = AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
        intent.putExtra("continueSync", true);
        AppUtils.sendAppBroadcast(getContext(), intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (swipeRefresh != null) {
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * The second-timer container is shown only while the first timer switch is on, so turning the
     * first timer off also hides the second.
     */
    public final void updateTimerPanel() {
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        if (((CompoundButton) contentView.findViewById(R.id.switchWorkoutAssistanceTimer)).isChecked()) {
            contentView.findViewById(R.id.editTextAssistanceTimer).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTTSTimer).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTimerShowValue).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.containerSecondTimer).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.editTextAssistanceTimer).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTTSTimer).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTimerShowValue).setVisibility(View.GONE);
            contentView.findViewById(R.id.containerSecondTimer).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the high-alert value, its unit and its display and speech options while the high
     * switch is checked, and hides all four otherwise.
     */
    public final void updateHeartHighPanel() {
        if (((CompoundButton) contentView.findViewById(R.id.switchHeartAlertMeasureHigh)).isChecked()) {
            contentView.findViewById(R.id.editTextHeartAlertHighValue).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.textHeartAlertHighValueBpm).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutDisplayHeartHigh).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTTSHeartHigh).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.editTextHeartAlertHighValue).setVisibility(View.GONE);
            contentView.findViewById(R.id.textHeartAlertHighValueBpm).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutDisplayHeartHigh).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTTSHeartHigh).setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as the high panel, applied to the low-alert views.
     */
    public final void updateHeartLowPanel() {
        if (((CompoundButton) contentView.findViewById(R.id.switchHeartAlertMeasureLow)).isChecked()) {
            contentView.findViewById(R.id.editTextHeartAlertLowValue).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.textHeartAlertLowValueBpm).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutDisplayHeartLow).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTTSHeartLow).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.editTextHeartAlertLowValue).setVisibility(View.GONE);
            contentView.findViewById(R.id.textHeartAlertLowValueBpm).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutDisplayHeartLow).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTTSHeartLow).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the zone display and speech options only while the zones switch is checked.
     */
    public final void updateHeartZonesPanel() {
        if (((CompoundButton) contentView.findViewById(R.id.switchHeartAlertZones)).isChecked()) {
            contentView.findViewById(R.id.checkboxWorkoutDisplayHeartZones).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.checkboxWorkoutTTSHeartZones).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.checkboxWorkoutDisplayHeartZones).setVisibility(View.GONE);
            contentView.findViewById(R.id.checkboxWorkoutTTSHeartZones).setVisibility(View.GONE);
        }
    }

    /**
     * Moves work from receivers and prepareView onto the UI thread. One action triggers a
     * throttled reloadWorkouts, the other a non-forced refreshCurrentWorkout, and any other action
     * is ignored. Nothing is queued while no activity is attached.
     */
    public void handleAction(final String action) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals("10019")) {
                        reloadWorkouts(false);
                    } else if (action.equals("998806ff-c8ea-45cb-8e07-57f899f77cbe")) {
                        refreshCurrentWorkout(false);
                    }
                }
            });
    }

    /**
     * Writes the value into whichever of the two tiles currently shows this mode.
     */
    public final void setInfoValue(int mode, String value) {
        setInfoValueIfMatch(mode, value, false);
    }

    /**
     * Fills the two info tiles. A value goes into a tile only when that tile's stored mode matches
     * the given mode. For example, with main set to calories and secondary set to heart rate,
     * setInfoValue(HR, "142") writes 142 to the secondary tile only. When final2 is true the
     * secondary tile is skipped. Mode -1 recomputes the rhythm-based modes from the workout, so it
     * needs a non-null workout.
     */
    public final void setInfoValueIfMatch(int mode, String value, boolean final2) {
        if (contentView == null || getContext() == null) {
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        TextView textInfoMainValue = (TextView) contentView.findViewById(R.id.textViewWCInfoMainValue);
        TextView textInfo1Value = (TextView) contentView.findViewById(R.id.textViewWCInfo1Value);

        if (userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_CALORIES && mode == Workout.WORKOUT_UNIT_CALORIES) {
            textInfoMainValue.setText(value);
        }

        if (!final2 && userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_CALORIES && mode == Workout.WORKOUT_UNIT_CALORIES) {
            textInfo1Value.setText(value);
        }

        if (userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_HR && mode == Workout.WORKOUT_UNIT_HR) {
            textInfoMainValue.setText(value);
        }

        if (!final2 && userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_HR && mode == Workout.WORKOUT_UNIT_HR) {
            textInfo1Value.setText(value);
        }

        if (userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_STEPS && mode == Workout.WORKOUT_UNIT_STEPS) {
            textInfoMainValue.setText(value);
        }

        if (!final2 && userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_STEPS && mode == Workout.WORKOUT_UNIT_STEPS) {
            textInfo1Value.setText(value);
        }

        if (userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_ELAPSEDTIME && mode == Workout.WORKOUT_UNIT_ELAPSEDTIME) {
            textInfoMainValue.setText(value);
        }

        if (!final2 && userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_ELAPSEDTIME && mode == Workout.WORKOUT_UNIT_ELAPSEDTIME) {
            textInfo1Value.setText(value);
        }

        // The rhythm modes are pace per km or mile, current pace, speed and steps per minute. They
        // are calculated from the workout with the tile's own mode, not passed in as a value.
        if (mode == -1) {
            if (userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_MINKM ||
                    userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_MINMILE || userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_CURRENT_PACE || userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_KMH || userPreferences.getWorkoutInfoMainMode() == Workout.WORKOUT_UNIT_STEPMIN) {
                textInfoMainValue.setText(AppUtils.formatActivityText(userPreferences.getWorkoutInfoMainMode(), workout.getRhythm(getContext(), userPreferences, userPreferences.getWorkoutInfoMainMode()), userPreferences.getCountA(), getContext(), false));
            }
            if (!final2 && (userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_MINKM || userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_MINMILE || userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_CURRENT_PACE || userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_KMH || userPreferences.getWorkoutInfo1Mode() == Workout.WORKOUT_UNIT_STEPMIN)) {
                textInfo1Value.setText(AppUtils.formatActivityText(userPreferences.getWorkoutInfo1Mode(), workout.getRhythm(getContext(), userPreferences, userPreferences.getWorkoutInfo1Mode()), userPreferences.getCountA(), getContext(), false));
            }
        }

    }

    /**
     * A result code of 10019 forces a history reload for any request. A 10151 result marks that
     * music was launched. An accepted add-exercise result is completed on a worker thread: it gets
     * its heart level, is stored with the workout, and becomes the new last exercise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10019) {
            reloadWorkouts(true);
        } else if (requestCode == 10151) {
            musicLaunched = true;
        } else if (requestCode == 10080 && resultCode == Activity.RESULT_OK) {
            // The returned extra is a transient-store key. It is resolved back to the SwimItem
            // that WorkoutAddExerciseActivity filled in.
            final SwimItem item = (SwimItem) UserPreferences.getInstance(getContext()).getTransientObj(data.getStringExtra("exercise"));
            if (item != null && workout != null) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only heart samples strictly between the exercise start and end with
                        // intensity of at least 1 are averaged, so zero readings do not lower the
                        // level.
                        List<HeartMonitorData> heartData = ContentProviderDB.queryList(getContext(),
                                "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                                new SelectQuery()
                                        .whereGreaterThan("timestamp", item.getStartTime())
                                        .and()
                                        .whereLessThan("timestamp", item.getEndTime())
                                        .and()
                                        .whereGreaterOrEqual("intensity", 1), HeartMonitorData.class);
                        item.setLevel(HeartHelper.getInstance().averageIntensity(heartData));
                        workout.getWorkoutData(getContext(), true).getUserInfo().addItem(item);
                        workout.saveWorkoutData(getContext());
                        exercise = item;
                        // The end time is moved to now, so the next exercise starts from this
                        // moment instead of from the end time the user chose.
                        exercise.setEndTime(System.currentTimeMillis());

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The exercise list is redrawn only while the fragment still has a
                                // view and is not being removed or detached.
                                if (isRemoving() || isDetached() || getView() == null) return;
                                WorkoutDetailsActivity.showExercises(WorkoutFragment.this, workout, (ViewGroup) getView().findViewById(R.id.workoutExercises), getView().findViewById(R.id.exercises_container));
                            }
                        });
                    }
                }).start();

            }
        }
    }

    /**
     * The host activity must implement WorkoutHost. Any other activity fails immediately with a
     * RuntimeException that carries the context's string form.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WorkoutHost) {
            host = (WorkoutHost) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    /**
     * Applies the stored locale and creates the map backend and main handler before any view work.
     * A worker thread then records whether the companion app is installed and loads a shared
     * integer buffer into WorkoutManager.sensorBuffer from a provider call. A null response leaves
     * that buffer as it was.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        AppUtils.applyStoredLocale(getContext());
        tracker = MapBackends.create(getContext());
        mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                syncPending = CompanionAppHelper.isMiFitInstalled(getContext());

                Bundle response = ContentProviderDB.callProvider(getContext(),
                        ContentProviderDB.contentUri, "42e24faa-3633-4919-a403-16069b38edc8", null, null);
                if (response != null) {
                    WorkoutManager.sensorBuffer = response.getIntArray("data");
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen layout. The view wiring happens later in prepareView.
        return inflater.inflate(R.layout.main_fragment_workouts12, container, false);
    }

    /**
     * Removes the map child fragment and stops the tracker if a map was opened. It then
     * unregisters the receiver from both registrations. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and the catch absorbs that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tracker.getFragment() != null) {
            try {
                getChildFragmentManager().beginTransaction().remove(tracker.getFragment()).commit();
                tracker.stop();
            } catch (Exception ex) {

            }
        }
        try {
            receiverRegistered = false;
            if (getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(workoutReceiver);
                getContext().unregisterReceiver(workoutReceiver);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host means later callbacks skip host-dependent work instead of touching a
        // detached activity.
        host = null;
    }

    @Override
    public void onPause() {
        // Stopping the tick while paused keeps updateDuration from running in the background.
        // onResume starts a new timer if a workout is cached.
        super.onPause();
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer.purge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation, or after a failed registration, forces the panel
        // refresh so the exercise list is built at least once.
        boolean forceExRefresh = !receiverRegistered;
        if (!receiverRegistered && getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("10019");
            intentFilter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
            intentFilter.addAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
            intentFilter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
            intentFilter.addAction(StringTable.getSyncAction());
            intentFilter.addAction("4e156d30-0dd4-4adf-819d-bd15afb2e74c");
            intentFilter.addAction("44da4725-b426-45b1-bd10-3572e7c24b9d");
            intentFilter.addAction("e2e173a2-15a0-445f-b183-d9566dffc11b");
            intentFilter.addAction("05722ef6-3b6d-4593-a530-d6afd5256405");
            intentFilter.addAction("c27a77af-b147-48af-a756-1335f98814ca");
            try {
                // The receiver is registered both with LocalBroadcastManager and with the context.
                // The context registration requires senders to hold
                // StringTable.broadcastPermission, and with a null scheduler its callbacks run on
                // the main thread. receiverRegistered is set only if both registrations succeed.
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(workoutReceiver, intentFilter);
                getContext().registerReceiver(workoutReceiver, intentFilter, StringTable.broadcastPermission, null);
                receiverRegistered = true;
            } catch (Exception ex) {
            }
        }
        refreshPanel(getView(), forceExRefresh);
        if (this.musicLaunched) {
            refreshCurrentWorkout(false);
        }
        // Timer and GPS replay start only when refreshPanel found a running session and cached its
        // workout.
        if (this.workout != null) {
            startTimer();
            startGpsTracking();
        }
    }

    /**
     * Applies the selected tab. On devices below Lollipop the music tab is removed. During a
     * non-GPS session the map tab is removed. If no tab is selected yet, the first remaining one
     * is chosen. All four icons are reset to the normal tint, and the selected icon and its
     * container are then highlighted and shown.
     */
    public final void updateInfoPanelOrder() {
        if (contentView == null) {
            return;
        }
        View containerWorkoutCurrent = contentView.findViewById(R.id.workoutCurrentContainer);
        if (containerWorkoutCurrent == null)
            return;
        int[] panels  = new int[] {R.id.imageViewWCMusic, R.id.imageViewWCMap, R.id.imageViewWCStats, R.id.imageViewWCSettings};
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentView.findViewById(R.id.imageViewWCMusic).setVisibility(View.GONE);
            contentView.findViewById(R.id.containerWCMusic).setVisibility(View.GONE);
            // A zeroed slot marks a tab as unavailable, so the default selection below skips it.
            panels[0] = 0;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (!userPreferences.isWorkoutSession() || userPreferences.isWorkoutGPS()) {
            contentView.findViewById(R.id.imageViewWCMap).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tabWorkoutDetailsGPS).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.imageViewWCMap).setVisibility(View.GONE);
            contentView.findViewById(R.id.tabWorkoutDetailsGPS).setVisibility(View.GONE);
            panels[1] = 0;
        }

        if (selectedPanel == 0) {
            for (int i = 0; i < panels.length; i++) {
                if (panels[i] != 0) {
                    selectedPanel = panels[i];
                    break;
                }
            }
        }

        AppCompatImageView iconMusic = (AppCompatImageView) containerWorkoutCurrent.findViewById(R.id.imageViewWCMusic);
        AppCompatImageView iconMap = (AppCompatImageView) containerWorkoutCurrent.findViewById(R.id.imageViewWCMap);
        AppCompatImageView iconStats = (AppCompatImageView) containerWorkoutCurrent.findViewById(R.id.imageViewWCStats);
        AppCompatImageView iconSettings = (AppCompatImageView) containerWorkoutCurrent.findViewById(R.id.imageViewWCSettings);
        DialogHelper.getInstance().tintImage(iconMusic, getContext(), R.color.toolbarIcon);
        DialogHelper.getInstance().tintImage(iconMap, getContext(), R.color.toolbarIcon);
        DialogHelper.getInstance().tintImage(iconStats, getContext(), R.color.toolbarIcon);
        DialogHelper.getInstance().tintImage(iconSettings, getContext(), R.color.toolbarIcon);
        // If selectedPanel matches none of the four ids, the content containers keep their current
        // visibility.
        if (selectedPanel == R.id.imageViewWCMusic) {
            DialogHelper.getInstance().tintImage(iconMusic, getContext(), R.color.toolbarIconSelected);
            DialogHelper.getInstance().tintImage(iconMap, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconStats, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconSettings, getContext(), R.color.toolbarIcon);
            containerWorkoutCurrent.findViewById(R.id.containerWCMusic).setVisibility(View.VISIBLE);
            containerWorkoutCurrent.findViewById(R.id.tabWorkoutDetailsGPS).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.containerWCStats).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.containerWCSettings).setVisibility(View.GONE);
        } else if (selectedPanel == R.id.imageViewWCMap) {
            DialogHelper.getInstance().tintImage(iconMusic, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconMap, getContext(), R.color.toolbarIconSelected);
            DialogHelper.getInstance().tintImage(iconStats, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconSettings, getContext(), R.color.toolbarIcon);
            containerWorkoutCurrent.findViewById(R.id.containerWCMusic).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.tabWorkoutDetailsGPS).setVisibility(View.VISIBLE);
            containerWorkoutCurrent.findViewById(R.id.containerWCStats).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.containerWCSettings).setVisibility(View.GONE);
        } else if (selectedPanel == R.id.imageViewWCStats) {
            DialogHelper.getInstance().tintImage(iconMusic, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconMap, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconStats, getContext(), R.color.toolbarIconSelected);
            DialogHelper.getInstance().tintImage(iconSettings, getContext(), R.color.toolbarIcon);
            containerWorkoutCurrent.findViewById(R.id.containerWCMusic).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.tabWorkoutDetailsGPS).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.containerWCStats).setVisibility(View.VISIBLE);
            containerWorkoutCurrent.findViewById(R.id.containerWCSettings).setVisibility(View.GONE);
        } else if (selectedPanel == R.id.imageViewWCSettings) {
            DialogHelper.getInstance().tintImage(iconMusic, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconMap, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconStats, getContext(), R.color.toolbarIcon);
            DialogHelper.getInstance().tintImage(iconSettings, getContext(), R.color.toolbarIconSelected);
            containerWorkoutCurrent.findViewById(R.id.containerWCMusic).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.tabWorkoutDetailsGPS).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.containerWCStats).setVisibility(View.GONE);
            containerWorkoutCurrent.findViewById(R.id.containerWCSettings).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label shows the raw progress with km/h, or with mph when getCountA is 1.
     */
    public final void updateAutoPauseLabel() {
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekBarAutoPause);
        TextView label = (TextView) contentView.findViewById(R.id.textViewAutoPause);
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        String unit = getString(R.string.unit_km_h);
        if (userPreferences.getCountA() == 1) {
            unit = getString(R.string.unit_mile_h);
        }
        label.setText(String.valueOf(seekBar.getProgress()) + " " + unit);
    }

    /**
     * Called with the inflated content view. It sets up pull-to-refresh and its enabled state,
     * then the live panel, then the history list, hides the views this variant does not use, and
     * queues the first history load through handleAction.
     */
    @Override
    public View prepareView(View contentView) {
        swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        UserPreferences.getInstance(getContext());
        updateRefreshEnabled();
        setupCurrentWorkoutPanel(contentView);
        setupWorkoutList(contentView);
        hideUnwantedViews();
        handleAction("10019");
        return contentView;
    }

    /**
     * Adds back the 180 offset removed when the seek bar was filled, so the label shows the stored
     * value, not the raw progress.
     */
    public final void updatePaceSlowLabel() {
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekBarWorkoutAssistancePaceSlowValue);
        TextView label = (TextView) contentView.findViewById(R.id.textViewWorkoutAssistancePaceSlowValue);
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        label.setText(AppUtils.formatHoursMinutesSeconds(getContext(), seekBar.getProgress() + 180));
    }

    /**
     * Half a second after the base load, shows a notice dialog once the companion app is detected
     * and until the user acknowledges it. The button handlers are replaced after show(), which
     * stops the default auto-dismiss. OK closes the dialog only when the checkbox is ticked, and
     * otherwise scrolls to and highlights the checkbox. The tutorial button opens the link and
     * leaves the dialog up.
     */
    @Override
    public void performLoad() {
        super.performLoad();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (context == null) return;
                if (PrefsStore.getInstance().getBoolean2(context, "3ddc7f9d-9596-4936-b374-0088ccd12fe7") || !CompanionAppHelper.isMiFitInstalled(context)) {
                    return;
                }
                View infoMessage = getLayoutInflater().inflate(R.layout.dialog_workout_officialapp_warning, null);
                final CompoundButton checkBoxAccepted = (CompoundButton) infoMessage.findViewById(R.id.checkBoxAccepted);
                final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).setTitle(context.getString(R.string.notice_alert_title)).setView(infoMessage)
                        .setCancelable(false).setPositiveButton(context.getString(android.R.string.ok), null).setNeutralButton(context.getString(R.string.open_tutorial), null).show();
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkBoxAccepted.isChecked()) {
                            try {
                                AppUtils.scrollToView(getActivity(), checkBoxAccepted);
                                AppUtils.highlightSingleView(getActivity(), checkBoxAccepted);
                                Toast.makeText(getContext(), context.getString(R.string.got_it), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            PrefsStore.getInstance().putBoolean(context, "3ddc7f9d-9596-4936-b374-0088ccd12fe7", true);
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTutorial.run();
                    }
                });
            }
        }, 500);

    }

    /**
     * Creates the fragment with an empty arguments bundle. onCreate reads the bundle but uses no
     * keys from it.
     */
    public static WorkoutFragment newInstance() {
        WorkoutFragment workoutFragment = new WorkoutFragment();
        Bundle args = new Bundle();
        workoutFragment.setArguments(args);
        return workoutFragment;
    }

    /**
     * Contract the attaching activity must meet. It owns the keep-screen-on state and gets
     * scroll-touch notifications. This fragment ignores the boolean that onScrollTouched returns.
     */
    public interface WorkoutHost extends MessageSink {
        boolean isKeepScreenOn();

        void setKeepScreenOn(boolean screenOn);

        boolean onScrollTouched();
    }

}
