/*
 * Fragment screen that lists past workouts, draws a bar chart of the most recent ones and shows a
 * live card for a workout in progress. Past workouts are queried from the content provider on a
 * worker thread and filtered by the stored workout type. The UI thread then fills the type chips,
 * the list adapter and the chart, whose data is built on another worker thread. The live card is
 * bound from WorkoutManager's current workout, then updated piece by piece by broadcasts that
 * carry steps, heart rate, distance and location, and by a one-second timer for the elapsed time.
 * currentWorkout, currentExercise and elapsedSeconds are shared by these threads and callbacks;
 * bindCurrentWorkout sets or clears them, so the update methods show workout values only after it
 * has run.
 */
package app.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import app.map.GeoPoint;
import app.map.GpsTracker;
import app.map.MapBackends;
import app.battery.ProviderStore;
import app.file.PrefsStore;
import app.model3.SwimItem;
import app.query.SelectQuery;
import app.tables39.LabeledBarEntry;
import app.tables39.ListAxisFormatter;
import app.tables45.BaseListFragment;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.text.StringTable;
import app.text2.CompanionAppHelper;
import app.text2.HeartHelper;
import app.text2.WorkoutManager;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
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
import com.mc.miband1.ui.helper.AdapterLinearLayout;
import com.mc.miband1.ui.helper.CircleProgressView;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.miband1.ui.helper.RectProgressView;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.workouts.WorkoutAddExerciseActivity;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that shows the list of previous workouts and current one
 */

public class WorkoutsFragment extends BaseListFragment implements ViewCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host activity, set in onAttach and set to null in onDetach, so callbacks that run after
     * detach and check it for null do nothing.
     */
    WorkoutsListener listener;

    /**
     * Time of the last pull-to-refresh sync request, measured on the SystemClock.elapsedRealtime
     * scale so changes to the wall clock cannot open or close the one-second gate in onRefresh.
     */
    private long lastSyncRequestMillis;
    /**
     * Written by the worker thread started in onCreate from the companion-app check and read in
     * setupViews to decide whether the sync hints show; it stays false until that thread has
     * finished.
     */
    private boolean miFitInstalledFlag;

    /**
     * Stops workoutReceiver from being registered twice: onResume runs on every return to the
     * screen, but the receiver is unregistered only in onDestroy.
     */
    private boolean receiverRegistered;

    /**
     * Map backend for the live route. It is created in onCreate, opened in bindCurrentWorkout, fed
     * single locations and whole GPS tracks, and stopped in onDestroy.
     */
    private GpsTracker tracker;
    /**
     * Main-looper handler used to post map work from worker threads and from broadcasts.
     */
    private Handler mainHandler;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Wall-clock time of the last accepted loadWorkouts run. Non-forced loads within 1000 ms of it
     * are dropped, and resetLastRefresh sets it to zero so the next load gets through.
     */
    private long lastRefreshMillis;
    /**
     * Workout in progress as last fetched from WorkoutManager, or null when none runs. It is set
     * by bindCurrentWorkout and startRefreshTimer, cleared by bindCurrentWorkout and
     * clearWorkoutState, and read by worker threads and broadcast handlers.
     */
    private Workout currentWorkout;
    /**
     * Last exercise added to the running workout; its end time becomes the start of the next
     * exercise offered by the add-exercise button.
     */
    private SwimItem currentExercise;

    /**
     * Moment the add-exercise button was pressed, used as the end of the new exercise's time span.
     */
    private long workoutEndMillis;

    /**
     * Largest elapsed time shown so far, in seconds. refreshElapsedTime only ever raises it, and
     * updateHeartRateView waits for it to pass 5 before showing the zone title.
     */
    private int elapsedSeconds;

    /**
     * Ticks once per second while a workout runs. A cancelled java.util.Timer cannot be scheduled
     * again, so startRefreshTimer always builds a new one.
     */
    private Timer refreshTimer;

    /**
     * Configures the history chart once: a bottom x axis with granularity 1 and labels centred on
     * groups, no y axes, legend, grid, pinch or double-tap zoom, plus tap and drag listeners.
     * Without a context it returns at once and leaves the chart unconfigured.
     */
    public final void setupChart(final BarChart chart) {
        final Context context = getContext();
        if(context == null){
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        AxisBase xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.getXAxis().setDrawGridLines(false);

        chart.getLegend().setEnabled(false);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            // Time of the last accepted tap. It is kept per listener instance, so two taps less
            // than a second apart open the details screen only once.
            long lastSelectTime = 0;

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Context context = getContext();
                if (context != null && e != null) {
                    Object selected = e.getData();
                    if (selected instanceof Workout) {
                        /// Avoid duplicate event, at least 1 second between.
                        if(System.currentTimeMillis() - lastSelectTime > 1000) {
                            lastSelectTime = System.currentTimeMillis();
                            // The workout travels through the transient store of UserPreferences;
                            // the intent carries only the key returned by putTransientObject.
                            Intent intent = new Intent(context, WorkoutDetailsActivity.class);
                            intent.putExtra("workout", UserPreferences.getInstance(context).putTransientObject((Workout) selected));
                            context.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.setOnChartGestureListener(new OnChartGestureListener() {
            boolean hintVisible = true;

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // A nonzero ApplicationMC.touchLockTimestamp marks that a chart gesture is under
                // way. It is reset to zero when the gesture ends, unless the gesture ended in a
                // cancel event.
                ApplicationMC.touchLockTimestamp = System.currentTimeMillis();
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (me.getAction() != MotionEvent.ACTION_CANCEL) {
                    ApplicationMC.touchLockTimestamp = 0L;
                }
                // Only a completed drag hides the scroll-left hint. The flag makes this happen
                // once per listener, and taps or other gestures leave the hint in place.
                if (hintVisible && lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                    View root = getView();
                    if (root != null) {
                        root.findViewById(R.id.imageViewScrollLeftHint).setVisibility(View.GONE);
                        hintVisible = false;
                    }
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static WorkoutsFragment newInstance() {
        WorkoutsFragment fragment = new WorkoutsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A java.util.Timer starts its background thread when it is constructed, so the fragment owns
     * a timer thread from creation, before any task is scheduled.
     */
    public WorkoutsFragment() {
        receiverRegistered = false;
        miFitInstalledFlag = false;
        refreshTimer = new Timer();
    }

    /**
     * Load workout data and setup UI, called async
     * @param forceRefresh false if it must wait at least 1 second from last run
     */
    private void loadWorkouts(final boolean forceRefresh) {

        // All work runs on a new thread, the throttle check included; only view changes are posted
        // back with runOnUiThread. Example of the gate: a non-forced call 400 ms after the last
        // accepted run is dropped, while a call 1200 ms after it, or any forced call, goes ahead
        // and restarts the window.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!forceRefresh && (System.currentTimeMillis() - lastRefreshMillis < 1000)) {
                    return;
                }
                lastRefreshMillis = System.currentTimeMillis();

                int typeFilter;
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                typeFilter = userPreferences.getWorkoutTypeFilter();

                // The full list, newest first, is queried once and used both to build the type
                // chips and to filter.
                final List<Workout> workouts = queryWorkouts();
                final List<WorkoutTypeItem> workoutTypeItem = buildWorkoutTypes(workouts);
                // The stored filter is kept only when some workout has that type and at least two
                // distinct types exist. Example: stored filter 5 with workouts whose types are all
                // 2 gives one type, so the filter falls back to 0 and every workout is listed; the
                // stored preference itself is left as it was.
                boolean filterValid= false;
                for(WorkoutTypeItem item : workoutTypeItem){
                    if(item.type == typeFilter){
                        filterValid = true;
                        break;
                    }
                }
                if(workoutTypeItem.size() <= 1){
                    filterValid = false;
                }

                if(!filterValid){
                    typeFilter = 0;
                }

                // Without an activity there is no UI thread to post to and no context for the
                // adapter, so the run ends here.
                FragmentActivity activity = getActivity();
                if(activity == null){
                    return;
                }
                final List<Workout> filteredWorkouts;
                // Filter 0 means no filter, and the unfiltered list object is used as it is.
                if (typeFilter != 0) {
                    filteredWorkouts = new ArrayList<>();
                    for (Workout workout : workouts) {
                        if (workout.getType() == typeFilter) {
                            filteredWorkouts.add(workout);
                        }
                    }
                } else {
                    filteredWorkouts = workouts;
                }
                // The adapter is built on this worker thread and attached to the layout only
                // inside the UI runnable.
                final WorkoutListAdapter workoutListAdapter = new WorkoutListAdapter(activity, R.layout.list_row_workout, filteredWorkouts);
                // Final copy of the resolved filter for the runnables. It can differ from the
                // stored preference when the fallback to 0 above applied.
                final int selectedType = typeFilter;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have lost its view or been detached while the query
                        // ran, so the posted work checks again before touching any view.
                        if (getView() == null || getContext() == null || isDetached()) {
                            return;
                        }

                        HorizontalScrollView workoutTypeSection = (HorizontalScrollView) getView().findViewById(R.id.flexWorkoutTypes);
                        LinearLayout workoutTypeContainer = (LinearLayout) getView().findViewById(R.id.flexWorkoutTypesContainer);
                        AdapterLinearLayout linearAdapterWorkouts = (AdapterLinearLayout) getView().findViewById(R.id.linearAdapterWorkouts);
                        TextView textViewWorkoutsTitle = (TextView) getView().findViewById(R.id.textViewWorkoutsTitle);
                        TextView textViewWorkoutsTitleHint = (TextView) getView().findViewById(R.id.textViewWorkoutsTitleHint);
                        TextView textViewWorkoutsNoData = (TextView) getView().findViewById(R.id.textViewWorkoutsNoData);
                        View workoutsChartContainer = getView().findViewById(R.id.containerChartWorkouts);
                        BarChart barChartWorkouts = (BarChart) getView().findViewById(R.id.barChartWorkouts);
                        View imageViewScrollLeftHint = getView().findViewById(R.id.imageViewScrollLeftHint);

                        if (workoutTypeSection == null
                                || linearAdapterWorkouts == null
                                || textViewWorkoutsNoData == null
                                || barChartWorkouts == null) {
                            return;
                        }

                        // The chip row shows only when there are at least two types. An extra
                        // type-0 item is put in front to act as the show-all chip.
                        if (workoutTypeItem.size() <= 1) {
                            workoutTypeSection.setVisibility(View.GONE);
                        } else {
                            workoutTypeSection.setVisibility(View.VISIBLE);
                            workoutTypeItem.add(0, new WorkoutTypeItem(0));

                            // The chips are rebuilt from scratch on every load, so old chips never
                            // pile up.
                            workoutTypeContainer.removeAllViews();

                            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if(inflater != null) {
                                Context context = getContext();
                                int selectedType = UserPreferences.getInstance(context).getWorkoutTypeFilter();
                                for (WorkoutTypeItem item : workoutTypeItem) {
                                    final View workoutTypeView = inflater.inflate(R.layout.workout_type_item, null);
                                    bindWorkoutType(context, workoutTypeView, item, selectedType);
                                    workoutTypeContainer.addView(workoutTypeView);
                                }
                            }
                        }

                        // Title and hint stay visible for 1 or 2 workouts and hide from 3 upward.
                        // These counts and the no-data state use the unfiltered list.
                        if (workouts.size() > 0) {
                            workoutsChartContainer.setVisibility(View.VISIBLE);
                            textViewWorkoutsNoData.setVisibility(View.GONE);
                            if (workouts.size() > 2) {
                                textViewWorkoutsTitle.setVisibility(View.GONE);
                                textViewWorkoutsTitleHint.setVisibility(View.GONE);
                            }
                        } else {
                            workoutsChartContainer.setVisibility(View.GONE);
                            textViewWorkoutsNoData.setVisibility(View.VISIBLE);
                            textViewWorkoutsTitle.setVisibility(View.VISIBLE);
                            textViewWorkoutsTitleHint.setVisibility(View.VISIBLE);
                        }

                        // The number of rows already opened with load more carries over to the new
                        // adapter, so a refresh does not collapse the list.
                        WorkoutListAdapter oldAdapter = (WorkoutListAdapter) linearAdapterWorkouts.getAdapter();
                        if (oldAdapter != null) {
                            workoutListAdapter.setVisibleCount(oldAdapter.getVisibleCount());
                        }

                        linearAdapterWorkouts.setAdapter(workoutListAdapter);


                        // The chart shows at most the first 20 workouts of the filtered list, which
                        // is newest first, so these are the newest; they are reversed to run from
                        // oldest to newest, left to right.
                        List<Workout> lastWorkouts = new ArrayList<>(filteredWorkouts);
                        if (lastWorkouts.size() > 20) {
                            lastWorkouts = lastWorkouts.subList(0, 20);
                        }
                        Collections.reverse(lastWorkouts);
                        // Chart data is built on yet another thread, where selectedType decides
                        // whether pace or active time is the third series.
                        loadChartData(workoutsChartContainer, barChartWorkouts, imageViewScrollLeftHint, lastWorkouts, selectedType);

                        final Button buttonWorkoutsLoadMore = (Button) getView().findViewById(R.id.buttonWorkoutsLoadMore);
                        if (buttonWorkoutsLoadMore != null) {
                            buttonWorkoutsLoadMore.setVisibility(View.GONE);
                            // Load more appears when more than 4 workouts exist overall. Its click
                            // handler hides it again once the adapter reports nothing left to
                            // load.
                            if (workouts.size() > 4) {
                                buttonWorkoutsLoadMore.setVisibility(View.VISIBLE);
                            }
                        }

                        final ScrollView scrollViewHeartMonitorMain = (ScrollView) getView().findViewById(R.id.scrollViewHeartMonitorMain);
                        if(scrollViewHeartMonitorMain != null) {
                            // The scroll is posted so it runs after the new content has been laid
                            // out.
                            scrollViewHeartMonitorMain.post(new Runnable() {
                                public void run() {
                                    scrollViewHeartMonitorMain.scrollTo(0, 0);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Draws a new position on the map through the main handler, and only while the tracker runs
     * and a context exists; positions that arrive at other times are dropped.
     */
    private void updateLocation(final GeoPoint geoPoint) {
        final Context context = getContext();
        if(tracker.isRunning() && mainHandler != null && context != null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tracker.showLocation(context, geoPoint);
                }
            });
        }
    }

    /**
     * ViewCallback hook that rebinds the live workout card. It falls back to the fragment's root
     * view when no view is passed, and onResume calls it with that view.
     */
    @Override
    public void onItemClick(View v) {
        if(v == null){
            v = getView();
        }
        if(v == null){
            return;
        }

        bindCurrentWorkout(v);
    }

    /**
     * Collects the distinct workout types in order of first appearance. Example: types 3, 1, 3, 2
     * give items for 3, 1 and 2. With the newest-first input, the first chip is the type of the
     * latest workout.
     */
    private List<WorkoutTypeItem> buildWorkoutTypes(List<Workout> workouts) {
        List<Integer> types = new ArrayList<>();
        List<WorkoutTypeItem> result = new ArrayList<>();
        for (Workout workout : workouts) {
            if (!types.contains(workout.getType())) {
                result.add(new WorkoutTypeItem(workout.getType()));
                types.add(workout.getType());
            }
        }
        return result;
    }

    /**
     * Query workouts from provider, called async
     * @return Workout list, newest first
     */
    private List<Workout> queryWorkouts() {
        // Calls the provider method with a select ordered by descending startDateTime and converts
        // the returned bundle to Workout objects. Any exception yields an empty list, which the
        // screen then shows as no data.
        List<Workout> result = new ArrayList<>();
        try {
            Bundle response = ContentProviderDB.callMethod(getContext(), ContentProviderDB.CONTENT_URI, "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null,
                    ContentProviderDB.queryToBundle(new SelectQuery().orderByDesc("startDateTime")));
            result = ContentProviderDB.bundleToList(response, Workout.class);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * One-time wiring of the live card. It hides the heart section when the heart monitor is off,
     * titles the distance in km or miles, sets the main-value caption, and attaches the listeners
     * for adding an exercise, cycling the main unit and opening the map. The map starts hidden.
     */
    public final void setupCurrentWorkoutCard(final View v) {
        if (v == null) {
            return;
        }
        final View workoutCurrentContainer = v.findViewById(R.id.workoutCurrentContainer);
        if(workoutCurrentContainer == null){
            return;
        }

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (!userPreferences.isHeartMonitorEnabled() && workoutCurrentContainer.findViewById(R.id.containerWCHeart) != null) {
            workoutCurrentContainer.findViewById(R.id.containerWCHeart).setVisibility(View.GONE);
        }

        String distUnit = getString(R.string.unit_km);
        // Unit system 0 uses kilometres; any other value uses miles.
        if (userPreferences.getUnitSystem() != 0) {
            distUnit = getString(R.string.unit_miles);
        }
        ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCDistanceTitle)).setText(getString(R.string.workout_current_distance) + " (" + distUnit.toUpperCase() + ")");

        setAvgSpeedLabel(workoutCurrentContainer);

        workoutCurrentContainer.findViewById(R.id.buttonAddExercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new exercise spans from the end of the previous exercise, or from the
                // workout start if there is none, to now. Example: a start at 10:00:00.000 and a
                // press at 10:01:35.500 give 95500 ms, which the integer division turns into 95
                // and the cast into 95.0 seconds.
                workoutEndMillis = System.currentTimeMillis();
                long start = currentWorkout.getStartDateTime();
                if (currentExercise != null) {
                    start = currentExercise.getEndTime();
                }

                Intent intent = new Intent(getContext(), WorkoutAddExerciseActivity.class);
                intent.putExtra("exercise", UserPreferences.getInstance(getContext()).putTransientObject(new SwimItem()));
                intent.putExtra("wType", currentWorkout.getType());
                intent.putExtra("duration", (float) ((workoutEndMillis - start) / 1000L));
                intent.putExtra("start", start);
                intent.putExtra("end", workoutEndMillis);
                // Request code 10080 is matched in onActivityResult, which reads the edited
                // exercise back.
                startActivityForResult(intent, 10080);
            }
        });

        // A tap while the map is open only closes the map and brings back the main value. Any
        // other tap advances to the next main unit, saves it, relabels the caption and rebinds the
        // card. The v handed to bindCurrentWorkout is the root view passed to
        // setupCurrentWorkoutCard, not the tapped view.
        View.OnClickListener changeUnitListener = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                /* if map open, close and reopen main view */
                if(workoutCurrentContainer.findViewById(R.id.mapWC_container).getVisibility() == View.VISIBLE){
                    workoutCurrentContainer.findViewById(R.id.mapWC_container).setVisibility(View.GONE);
                    workoutCurrentContainer.findViewById(R.id.containerWCMainUnit).setVisibility(View.VISIBLE);
                    workoutCurrentContainer.findViewById(R.id.imageViewWCMap).setVisibility(View.VISIBLE);
                    return;
                }

                UserPreferences.getInstance(getContext()).advanceWorkoutSpeedUnit();
                UserPreferences.getInstance(getContext()).savePreferences(getContext());
                setAvgSpeedLabel(workoutCurrentContainer);
                bindCurrentWorkout(v);
            }
        };

        workoutCurrentContainer.findViewById(R.id.containerWCMainUnit).setOnClickListener(changeUnitListener);
        workoutCurrentContainer.findViewById(R.id.imageViewWCChangeMainUnit).setOnClickListener(changeUnitListener);
        workoutCurrentContainer.findViewById(R.id.imageViewWCMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workoutCurrentContainer.findViewById(R.id.mapWC_container).setVisibility(View.VISIBLE);
                workoutCurrentContainer.findViewById(R.id.containerWCMainUnit).setVisibility(View.GONE);
                workoutCurrentContainer.findViewById(R.id.imageViewWCMap).setVisibility(View.GONE);
            }
        });
        // The map container starts hidden; the map icon opens it and a tap on the main unit closes
        // it again.
        workoutCurrentContainer.findViewById(R.id.mapWC_container).setVisibility(View.GONE);
    }

    /**
     * Wires the static controls of the screen and puts them in their first state, with load more,
     * the live card and the no-data text all hidden. loadWorkouts and bindCurrentWorkout later
     * decide what is really visible.
     */
    public void setupViews(View v) {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        if(v == null){
            v = getView();
        }
        if(v == null){
            return;
        }

        View scrollViewMain = v.findViewById(R.id.scrollViewWorkoutsMain);
        scrollViewMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listener != null){
                    listener.onScrollTouch();
                }

                // Returning false lets the scroll view still handle the touch; the host is only
                // told that it happened.
                return false;
            }
        });

        final Button buttonWorkoutsLoadMore = (Button) v.findViewById(R.id.buttonWorkoutsLoadMore);
        buttonWorkoutsLoadMore.setVisibility(View.GONE);
        buttonWorkoutsLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdapterLinearLayout linearAdapterWorkouts = (AdapterLinearLayout) getView().findViewById(R.id.linearAdapterWorkouts);
                if (linearAdapterWorkouts == null) {
                    return;
                }

                WorkoutListAdapter workoutListAdapter = (WorkoutListAdapter) linearAdapterWorkouts.getAdapter();
                if (workoutListAdapter == null) {
                    return;
                }

                // loadMore returns false once every row is visible. The button then stays hidden
                // until the next workout load.
                if (!workoutListAdapter.loadMore()) {
                    buttonWorkoutsLoadMore.setVisibility(View.GONE);
                }
            }
        });

        View imageViewWorkoutsStatistics = v.findViewById(R.id.imageViewWorkoutsStatistics);
        imageViewWorkoutsStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });

        final View workoutCurrentContainer = v.findViewById(R.id.workoutCurrentContainer);
        workoutCurrentContainer.setVisibility(View.GONE);
        // Tapping the card opens the details for a fresh current workout fetched from
        // WorkoutManager, not for the cached currentWorkout.
        workoutCurrentContainer.findViewById(R.id.workoutCurrentInnerContainerDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
                intent.putExtra("workout", UserPreferences.getInstance(getContext()).putTransientObject(WorkoutManager.getInstance().getCurrentWorkout(getContext())));
                getContext().startActivity(intent);
            }
        });

        final BarChart barChartWorkouts = (BarChart) v.findViewById(R.id.barChartWorkouts);
        setupChart(barChartWorkouts);
        v.findViewById(R.id.imageViewScrollLeftHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                // The hint jumps the chart to its oldest workout at x 0 and replays the bars over
                // 2 seconds.
                barChartWorkouts.moveViewToX(0);
                barChartWorkouts.animateX(2000);
            }
        });

        v.findViewById(R.id.textViewWorkoutsNoData).setVisibility(View.GONE);

        TextView textViewSyncMiFitHint = (TextView) v.findViewById(R.id.textViewSyncMiFitHint);
        TextView textViewSyncMiFitHint2 = (TextView) v.findViewById(R.id.textViewSyncMiFitHint2);
        Button buttonWorkoutSyncMiFitTutorial = (Button) v.findViewById(R.id.buttonWorkoutSyncMiFitTutorial);
        buttonWorkoutSyncMiFitTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorialRunnable.run();
            }
        });
        // The sync hints show only when band workout sync is on and the companion-app flag from
        // onCreate is true.
        if(userPreferences.isBandWorkoutSyncEnabled() && miFitInstalledFlag){
            textViewSyncMiFitHint.setVisibility(View.VISIBLE);
            textViewSyncMiFitHint2.setVisibility(View.VISIBLE);
            buttonWorkoutSyncMiFitTutorial.setVisibility(View.VISIBLE);
        }else{
            textViewSyncMiFitHint.setVisibility(View.GONE);
            textViewSyncMiFitHint2.setVisibility(View.GONE);
            buttonWorkoutSyncMiFitTutorial.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh handler that asks for a band sync by app broadcast with continueSync set, at
     * most once per second: a second pull 600 ms after the first is ignored. The spinner stops
     * after 2 seconds whatever the sync does, and is left alone if the fragment is no longer
     * added.
     */
    @Override
    public void onRefresh() {
        if(SystemClock.elapsedRealtime() - lastSyncRequestMillis < 1000){
            return;
        }
        lastSyncRequestMillis = SystemClock.elapsedRealtime();

        Intent intent = AppUtils.createIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
        intent.putExtra("continueSync", true);
        AppUtils.sendAppBroadcast(getContext(), intent);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * Pull-to-refresh is disabled while a workout is running, and also when neither general sync
     * nor band workout sync is enabled; in every other case it is enabled.
     */
    public final void updateRefreshEnabled(){
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if(userPreferences != null && swipeRefresh != null) {
            if (userPreferences.isWorkoutRunning() || (!userPreferences.isSyncEnabled() && !userPreferences.isBandWorkoutSyncEnabled())) {
                swipeRefresh.setEnabled(false);
            } else {
                swipeRefresh.setEnabled(true);
            }
        }
    }

    /**
     * Fills one type chip: its circle takes the heart colour when its type equals selectedType and
     * the workout background colour otherwise. A tap stores the type as the filter, saves the
     * preferences and forces a reload, which rebuilds every chip with the new selection.
     */
    private void bindWorkoutType(final Context context, final View workoutTypeView, final WorkoutTypeItem workoutTypeItem, int selectedType) {

        final CircleView circleView = (CircleView) workoutTypeView.findViewById(R.id.circleView);
        ImageView imageViewWorkoutType = (ImageView) workoutTypeView.findViewById(R.id.imageViewWorkoutType);

        if (workoutTypeItem.getType() == selectedType) {
            circleView.setBackgroundColor(ContextCompat.getColor(context, R.color.heart));
        } else {
            circleView.setBackgroundColor(ContextCompat.getColor(context, R.color.workoutBg));
        }

        imageViewWorkoutType.setImageResource(workoutTypeItem.getIconRes(context));

        workoutTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                userPreferences.setWorkoutTypeFilter(workoutTypeItem.getType());
                userPreferences.savePreferences(getContext());
                loadWorkouts(true);
            }
        });
    }

    /**
     * Compute chart data and initialize chart, called async
     */
    private void loadChartData(final View chartContainer, final BarChart barChart, final View imageViewScrollLeftHint, final List<Workout> workouts, final int workoutType) {
        // Worker thread for the chart. A fragment that is detached or being removed skips the
        // work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(isDetached() || isRemoving()){
                    return;
                }
                final Context context = getContext();
                // With one workout or none there is nothing to compare, so the chart gets empty
                // data and is hidden on the main thread.
                if (context == null || workouts.size() <= 1) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isDetached() || isRemoving()){
                                return;
                            }
                            barChart.setData(new BarData());
                            chartContainer.setVisibility(View.GONE);
                        }
                    });
                    return;
                }

                final UserPreferences userPreferences = UserPreferences.getInstance(context);

                // Pace is the third series only when a single type is filtered and the first,
                // oldest, workout of that type needs a pace legend. With filter 0 the types can
                // differ, so active time is used instead.
                boolean showPace = workoutType != 0 && workouts.get(0).needPaceLegend();

                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                // About 180 pixels per workout group: a display 1080 pixels wide shows 6 groups at
                // once, and the axis then gets 7 labels.
                final int maxVisibleEntries = metrics.widthPixels / 180;

                final int size = workouts.size();

                // One group of three bars per workout, the group index is the X position on the graph
                ArrayList<String> xVal = new ArrayList<>();
                ArrayList<BarEntry> yVal1 = new ArrayList<>();
                ArrayList<BarEntry> yVal2 = new ArrayList<>();
                ArrayList<BarEntry> yVal3 = new ArrayList<>();

                // Locale-aware formatter with one decimal, used when building the distance labels.
                DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
                decimalFormat.applyPattern("#0.0");

                double valMax1 = 0.0;
                double valMax2 = 0.0;
                double valMax3 = 0.0;

                int i = 0;
                // Each workout adds one entry at index i to each of the three series, plus a
                // numeric date without the year as its x label.
                for (Workout workout: workouts) {
                    long xLabel = workout.getStartDateTime();
                    String insertText = DateUtils.formatDateTime(context, xLabel, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
                    xVal.add(insertText);

                    valMax1 = Math.max(valMax1, workout.getDistance());
                    valMax2 = Math.max(valMax2, workout.getHeartAvg());

                    // LabeledBarEntry keeps the workout for tap handling and a display text, so
                    // each bar still shows its real value after its y is rescaled to a percentage.
                    yVal1.add(new LabeledBarEntry(i, workout.getDistance(), workout,
                            AppUtils.formatDistanceFull(workout.getDistance(), userPreferences.getUnitSystem(),
                                    context, Locale.getDefault(), false, true, false, 1f, false, decimalFormat).toString()));
                    yVal2.add(new LabeledBarEntry(i, workout.getHeartAvg(), workout,
                            String.valueOf(workout.getHeartAvg())));

                    if(showPace){
                        // The pace is cast to float before being widened back to double, so
                        // valMax3 keeps the same precision as the stored bar value.
                        double rhythm = (float) workout.getRhythm(context, userPreferences, 0);
                        valMax3 = Math.max(valMax3, rhythm);
                        yVal3.add(new LabeledBarEntry(i, (float) rhythm, workout,
                                AppUtils.buildPaceTextDefault(rhythm,
                                        userPreferences.getDistanceUnitValue(), context, false, false, 0, true).toString()));
                    }else {
                        double time = workout.getActiveTime();
                        valMax3 = Math.max(valMax3, time);
                        yVal3.add(new LabeledBarEntry(i, workout.getActiveTime(), workout,
                                AppUtils.formatDuration(context, workout.getActiveTime())));
                    }

                    i++;
                }

                // Code to transform Y values to percentage for better comparison
                for (int j = 0; j < workouts.size(); j++){
                    // Each series is rescaled to a percentage of its own largest value, so
                    // distance, heart rate and the third metric share one axis. With distances
                    // 2000 and 5000, the bars become 40 and 100. If every value in a series is
                    // zero, the bars of that series stay at zero.
                    yVal1.get(j).setY(valMax1 > 0 ? (float) (100 * (yVal1.get(j).getY() / valMax1)) : 0f);
                    yVal2.get(j).setY(valMax2 > 0 ? (float) (100 * (yVal2.get(j).getY() / valMax2)) : 0f);
                    yVal3.get(j).setY(valMax3 > 0 ? (float) (100 * (yVal3.get(j).getY() / valMax3)) : 0f);
                }

                // The fragment may have been detached while the series were built, and getString
                // below needs it attached.
                if(isDetached() || isRemoving() || getContext() == null){
                    return;
                }
                BarDataSet set1 = new BarDataSet(yVal1, getString(R.string.settings_miband2_display_distance));
                set1.setColor(ContextCompat.getColor(context, R.color.distance));
                BarDataSet set2 = new BarDataSet(yVal2, getString(R.string.sleep_type_heart));
                set2.setColor(ContextCompat.getColor(context, R.color.heart));
                BarDataSet set3;
                if(showPace){
                    set3 = new BarDataSet(yVal3, getString(R.string.main_tab_pace));
                    set3.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
                }else {
                    set3 = new BarDataSet(yVal3, getString(R.string.main_export_column_time));
                    set3.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
                }
                BarData data = new BarData(set1, set2, set3);
                data.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
                // Every bar shows its stored label text instead of the percentage y value; an
                // entry that is not a LabeledBarEntry shows an empty string.
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        if (entry instanceof LabeledBarEntry) {
                            return ((LabeledBarEntry) entry).getDisplayLabel();
                        }
                        return "";
                    }
                });

                // Data and axis settings are applied on this worker thread; the grouping of bars
                // and the viewport are set in the posted runnable.
                barChart.setData(data);

                AxisBase xAxis = barChart.getXAxis();
                xAxis.setLabelCount(maxVisibleEntries + 1, true);
                xAxis.setValueFormatter(new ListAxisFormatter(xVal));

                final boolean pace = showPace;
                
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isDetached() || isRemoving()){
                            return;
                        }
                        View v = getView();
                        if(v == null){
                            return;
                        }

                        barChart.setVisibility(View.VISIBLE);
                        chartContainer.setVisibility(View.VISIBLE);

                        // The legend text under the chart follows the same pace-or-time choice as
                        // the third series.
                        if(pace){
                            v.findViewById(R.id.textViewLegendPace).setVisibility(View.VISIBLE);
                            v.findViewById(R.id.textViewLegendTime).setVisibility(View.GONE);
                        }
                        else{
                            v.findViewById(R.id.textViewLegendPace).setVisibility(View.GONE);
                            v.findViewById(R.id.textViewLegendTime).setVisibility(View.VISIBLE);
                        }

                        float groupSpace = 0.4f;
                        float barSpace = 0.02f; // x3 DataSet
                        float barWidth = 0.18f; // x3 DataSet
                        // (0.18 + 0.02) * 3 + 0.4 = 1.00 -> interval per "group"

                        barChart.getBarData().setBarWidth(barWidth);
                        barChart.getXAxis().setAxisMinimum(0);
                        // With a group width of 1.0 the axis runs from 0 to the number of
                        // workouts, so 12 workouts give an axis from 0 to 12.
                        barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * size);

                        // groupBars places the three bars of entry i side by side inside group i,
                        // starting at x 0.
                        barChart.groupBars(0, groupSpace, barSpace);
                        // Between min(maxVisibleEntries, size) and maxVisibleEntries groups are
                        // visible. Moving the view to the last entry's x puts the newest workout
                        // at the right edge.
                        barChart.setVisibleXRangeMinimum(Math.min(maxVisibleEntries, size));
                        barChart.setVisibleXRangeMaximum(maxVisibleEntries);
                        barChart.moveViewToX(yVal1.get(yVal1.size() - 1).getX());
                        barChart.invalidate();

                        // The scroll-left hint shows only when some groups lie off-screen to the
                        // left, for example 10 workouts on a screen that fits 6.
                        imageViewScrollLeftHint.setVisibility(yVal1.size() > maxVisibleEntries ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Redraw the GPS path of the current workout
     */
    private void syncGpsData() {
        // Clears the map on the main thread, then loads the current workout's GPS points on a
        // worker thread and hands them to the tracker along with the main handler. It returns
        // early without a context, a usable map or a current workout, and draws nothing when
        // workout GPS is disabled.
        final Context context = getContext();
        if(context == null || !tracker.isMapAvailable() || currentWorkout == null){
            return;
        }

        Runnable cleanRunnable = new Runnable() {
            @Override
            public void run() {
                tracker.clearMap();
            }
        };

        mainHandler.post(cleanRunnable);

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GPSData> gpsDataList = currentWorkout.getGPSData(context);
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                if(!userPreferences.isWorkoutGpsEnabled()){
                    return;
                }

                tracker.saveTrack(context, mainHandler, gpsDataList);
            }
        }).start();
    }

    /**
     * Handles two kinds of result. A result code of 10019 forces a workout reload, and it is
     * checked before the request code, so it applies to any launched activity. Request 10080 with
     * RESULT_OK brings back the exercise edited in WorkoutAddExerciseActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 10019) {
            loadWorkouts(true);
        }else if(requestCode == 10080) {
            // Result from the add exercise activity
            if (resultCode == Activity.RESULT_OK) {
                // The extra holds a transient-store key, the same scheme used to send the exercise
                // out.
                SwimItem exercise = (SwimItem) UserPreferences.getInstance(getContext()).getTransientObj(data.getStringExtra("exercise"));
                if (exercise != null && currentWorkout != null) {
                    // The database work runs off the main thread. The exercise level becomes the
                    // average intensity of the heart samples taken strictly inside its time span
                    // with an intensity above 1.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int averageIntensity = 0;
                            List<HeartMonitorData> heartMonitorDataList = ContentProviderDB.queryList(getContext(),
                                    "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                                    new SelectQuery().
                                            whereGreaterThan("timestamp", exercise.getStartTime()).and().
                                            whereLessThan("timestamp", exercise.getEndTime()).and().
                                            whereGreaterThan("intensity", 1),
                                    HeartMonitorData.class);

                            averageIntensity = HeartHelper.getInstance().averageIntensity(heartMonitorDataList);

                            exercise.setLevel(averageIntensity);

                            // The exercise is appended to the workout's user info and the workout
                            // data is saved before currentExercise moves to it.
                            currentWorkout.getWorkoutData(getContext(), true).getUserInfo().addItem(exercise);

                            currentWorkout.saveWorkoutData(getContext());

                            currentExercise = exercise;
                            // The end time is set to now, and this becomes the start of the next
                            // exercise offered by the add-exercise button.
                            currentExercise.setEndTime(System.currentTimeMillis());
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * The host must implement WorkoutsListener; any other context throws a RuntimeException
     * carrying that context's toString.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WorkoutsListener) {
            listener = (WorkoutsListener) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    /**
     * Applies the stored locale and creates the map backend and the main handler. A worker thread
     * then records whether the companion app is installed and loads an int array from a provider
     * method into WorkoutManager.sensorBuffer; a null response leaves the buffer as it was.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        AppUtils.applyStoredLocale(getContext());

        tracker = MapBackends.create(getContext());

        mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                miFitInstalledFlag = CompanionAppHelper.isMiFitInstalled(getContext());

                Bundle response = ContentProviderDB.callMethod(getContext(), ContentProviderDB.CONTENT_URI, "42e24faa-3633-4919-a403-16069b38edc8", null, null);
                if(response != null){
                    WorkoutManager.sensorBuffer = response.getIntArray("data");
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_workouts, container, false);
    }

    /**
     * Removes the map's child fragment and stops the tracker, then unregisters the receiver from
     * both the local and the system broadcast channels. Failures are ignored;
     * Context.unregisterReceiver, for instance, throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(tracker.getFragment() != null){
            try {
                getChildFragmentManager().beginTransaction().remove(tracker.getFragment()).commit();
                tracker.stop();
            }catch (Exception ex){

            }
        }

        try {
            receiverRegistered = false;
            if(getContext() != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(workoutReceiver);
                getContext().unregisterReceiver(workoutReceiver);
            }
        }catch (Exception ex){
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Stops the elapsed-time ticks while the screen is hidden; onResume starts a new timer only if
     * a workout is running. The broadcast receiver stays registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }

    /**
     * Registers workoutReceiver once for all listed actions, then rebinds the live card. Binding
     * the card sets currentWorkout, so the timer and the GPS redraw that follow run only when a
     * workout is active.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("10019");
        filter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        filter.addAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
        filter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
        filter.addAction(StringTable.getStepsAction());
        filter.addAction("4e156d30-0dd4-4adf-819d-bd15afb2e74c");
        filter.addAction("44da4725-b426-45b1-bd10-3572e7c24b9d");
        filter.addAction("e2e173a2-15a0-445f-b183-d9566dffc11b");

        if(!receiverRegistered && getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(workoutReceiver, filter);
                // The system receiver only accepts broadcasts from senders that hold the
                // StringTable.sourceToken permission. The flag is set only after both
                // registrations succeed.
                getContext().registerReceiver(workoutReceiver, filter, StringTable.sourceToken, null);
                receiverRegistered = true;
            }catch (Exception ex){
            }
        }

        onItemClick(getView());

        if(currentWorkout != null) {
            startRefreshTimer();
            syncGpsData();
        }
    }

    /**
     * Brings the live card in line with the current state. When no workout runs it hides the card
     * and clears the cached workout and exercise. Otherwise it opens the map if needed, refetches
     * the workout from WorkoutManager and fills the quick fields on the main thread. A worker
     * thread computes the distance, the recent steps and the latest heart sample, and the
     * remaining fields are filled after it finishes.
     */
    private void bindCurrentWorkout(View v) {
        if(v == null){
            return;
        }

        updateRefreshEnabled();

        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        final View workoutCurrentContainer = v.findViewById(R.id.workoutCurrentContainer);
        if (!userPreferences.isWorkoutRunning()) {
            workoutCurrentContainer.setVisibility(View.GONE);
            currentWorkout = null;
            currentExercise = null;
            return;
        }

        // The add-exercise button is shown only for gymnastics workouts.
        workoutCurrentContainer.findViewById(R.id.buttonAddExercise).setVisibility(userPreferences.getWorkoutType() == Workout.WORKOUT_TYPE_GYMNASTICS ? View.VISIBLE : View.GONE);

        // The map is opened only while the tracker has no fragment, and openMap calls back into
        // syncGpsData to draw the route. If opening fails, the tracker is stopped and the card
        // works without a map.
        if(tracker.getFragment() == null) {
            try {
                tracker.openMap(this, new Runnable() {
                    @Override
                    public void run() {
                        syncGpsData();
                    }
                });
            }catch (Exception ex){
                tracker.stop();
                ex.printStackTrace();
            }
        }

        workoutCurrentContainer.setVisibility(View.VISIBLE);

        // The distance held by the previous object survives the refetch. Example: the old object
        // had reached 1200 m from broadcasts, so the fresh one is given 1200 m. A previous
        // distance of 0 is not restored.
        int prevDistance = 0;
        if(currentWorkout != null){
            prevDistance = currentWorkout.getDistance();
        }
        currentWorkout = WorkoutManager.getInstance().getCurrentWorkout(getContext());
        // currentExercise is the last saved item of the workout's user info, so add-exercise
        // continues from what was stored.
        currentExercise = currentWorkout.getWorkoutData(getContext(), true).getUserInfo().getLastItem();
        /// Ensure distance is restored on resume
        if(prevDistance > 0){
            currentWorkout.setDistance(prevDistance);
        }
        refreshElapsedTime();

        // Compact view needs only the elapsed time, so the remaining fields, the worker thread and
        // the checkbox and alert listeners below are all skipped.
        if(userPreferences.isWorkoutCompactView()){
            return;
        }

        ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCHeartRateAvg)).setText(getString(R.string.workout_current_avg_heart_rate_short) + " " + currentWorkout.getHeartAvg());
        ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCSteps)).setText(getString(R.string.workout_current_steps) + " " + currentWorkout.getSteps(getContext()));

        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // bindCurrentWorkout may have cleared the workout between starting this thread and
                // running it.
                if(currentWorkout == null){
                    return;
                }

                currentWorkout.calcDistance(getContext(), true);


                int currentSteps = 0;
                // Main unit 2 shows the steps of the last minute: getStepsSince counts from 61 s
                // before the moment passed, here the current time.
                if (UserPreferences.getInstance(getContext()).getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_STEPMIN) {
                    currentSteps = WorkoutManager.getInstance().getStepsSince(getContext(), new Date().getTime());
                }
                final HeartMonitorData heartMonitorData = ProviderStore.getInstance().getHeartMonitorData(getContext());
                final int steps = currentSteps;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Context context = getContext();
                        final UserPreferences userPreferences = UserPreferences.getInstance(context);
                        if(context == null || currentWorkout == null || userPreferences == null){
                            return;
                        }
                        // A heart sample is shown only if it has a positive intensity and was
                        // taken at or after the workout start, so a reading from before the
                        // workout never appears.
                        if (heartMonitorData != null && heartMonitorData.getIntensity() > 0
                                && heartMonitorData.getTimestamp() >= currentWorkout.getStartDateTime()) {
                            updateHeartRateView(heartMonitorData.getIntensity(), 0);
                        }

                        // A distance of 1 m or less is recalculated here with the one-argument
                        // calcDistance.
                        if (currentWorkout.getDistance() <= 1) {
                            currentWorkout.calcDistance(getContext());
                        }
                        ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCDistance)).setText(AppUtils.formatDistance(currentWorkout.getDistance(), userPreferences.getUnitSystem(), context, Locale.getDefault(), false, true));

                        CircleProgressView progressView = (CircleProgressView) workoutCurrentContainer.findViewById(R.id.wcDistanceProgress);
                        if(progressView != null){
                            progressView.setProgress(currentWorkout.getProgress());
                        }
                        RectProgressView rectProgressView = (RectProgressView) workoutCurrentContainer.findViewById(R.id.wcDistanceRectProgress);
                        if(rectProgressView != null){
                            rectProgressView.setProgress(currentWorkout.getProgress());
                        }

                        // The main value follows the chosen unit: steps show the step count, heart
                        // rate shows the latest sample if there is one, and every other unit shows
                        // the formatted rhythm for that unit.
                        int speedUnit = userPreferences.getWorkoutMainUnit(false);
                        String curSpeedLabel;
                        TextView curSpeed = (TextView) workoutCurrentContainer.findViewById(R.id.textViewWCSpeedAvg);
                        if (speedUnit == Workout.WORKOUT_UNIT_STEPS) {
                            curSpeedLabel = String.valueOf(currentWorkout.getSteps(getContext()));
                            curSpeed.setText(curSpeedLabel);
                        } else if (speedUnit == Workout.WORKOUT_UNIT_HR) {
                            if(heartMonitorData != null) {
                                curSpeedLabel = String.valueOf(heartMonitorData.getIntensity());
                                curSpeed.setText(curSpeedLabel);
                            }
                        } else {
                            curSpeed.setText(AppUtils.formatActivityText(speedUnit, currentWorkout.getRhythm(context, userPreferences, speedUnit), userPreferences.getUnitSystem(), context, false));
                        }
                        // For steps per minute, the rhythm text just written moves to the small
                        // average label, and the main value shows the last-minute step count from
                        // the worker thread. Example: an average text of 120 and 134 steps in the
                        // last minute give an average line with 120 and a main value of 134.
                        if (speedUnit == Workout.WORKOUT_UNIT_STEPMIN) {
                            TextView avgSpeed = ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCSpeedAvgValue));
                            avgSpeed.setVisibility(View.VISIBLE);
                            avgSpeed.setText(getString(R.string.workout_current_avg_short) + " " + curSpeed.getText());
                            curSpeed.setText(String.valueOf(steps));
                        } else {
                            workoutCurrentContainer.findViewById(R.id.textViewWCSpeedAvgValue).setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();

        ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCCalories)).setText(String.valueOf(currentWorkout.getCalories(getContext())));

        if(listener != null) {
            final CheckBox checkBoxWCKeepScreenOn = (CheckBox) workoutCurrentContainer.findViewById(R.id.checkBoxWCKeepScreenOn);
            // The listener is removed before setChecked, so restoring the saved state does not
            // fire the handler and write the same value back.
            checkBoxWCKeepScreenOn.setOnCheckedChangeListener(null);
            checkBoxWCKeepScreenOn.setChecked(listener.isKeepScreenOn());
            checkBoxWCKeepScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    listener.setKeepScreenOn(checked);
                }
            });
        }
        final CheckBox checkBoxWCSafe = (CheckBox) workoutCurrentContainer.findViewById(R.id.checkBoxWCSafe);
        checkBoxWCSafe.setOnCheckedChangeListener(null);
        checkBoxWCSafe.setChecked(UserPreferences.getInstance(getContext()).isWorkoutSafe());
        // Each change of the safe flag is saved to preferences and broadcast with the new value.
        checkBoxWCSafe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                UserPreferences.getInstance(getContext()).setWorkoutSafe(checked);
                UserPreferences.getInstance(getContext()).savePreferences(getContext());

                Intent intent = AppUtils.createIntent("2bc18c84-9bb1-44bf-bc1a-8628bf52342b");
                intent.putExtra("safe", checked);
                AppUtils.sendAppBroadcast(getContext(), intent);
            }
        });
        workoutCurrentContainer.findViewById(R.id.WCSafeAlert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() == null){
                    return;
                }

                // The dialog cannot be cancelled and has one OK button that only closes it.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(getString(R.string.workout_current_safe_hint))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

    }

    /**
     * Picks the caption above the main value from the main unit and the unit system. Steps, heart
     * rate and current pace have fixed captions. Average speed, last-minute steps and current
     * speed use km/h or mph. Any other unit shows average pace in min/km, or in min/mile when the
     * unit system is not 0. The caption is upper-cased.
     */
    private void setAvgSpeedLabel(View workoutCurrentContainer) {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        String speedUnitLabel;
        if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_STEPS) {
            speedUnitLabel = getString(R.string.steps);
        } else if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_HR) {
            speedUnitLabel = getString(R.string.workout_current_heart_rate);
        }else if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_CURRENT_PACE) {
            speedUnitLabel = getString(R.string.main_tab_pace);
        } else {
            speedUnitLabel = getString(R.string.workout_current_avg_pace) + " (" +
                    getString(R.string.unit_min_km) + ")";
            if (userPreferences.getUnitSystem() != 0) {
                speedUnitLabel = getString(R.string.workout_current_avg_pace) + " (" +
                        getString(R.string.unit_min_mile) + ")";
                if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_KMH) {
                    speedUnitLabel = getString(R.string.workout_current_avg_speed) + " (" +
                            getString(R.string.unit_mile_h) + ")";
                } else if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_STEPMIN) {
                    speedUnitLabel = getString(R.string.unit_last_minute_steps);
                } else if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_CURRENTSPEED) {
                    speedUnitLabel = getString(R.string.workout_current_speed) + " (" +
                            getString(R.string.unit_mile_h) + ")";
                }
            } else {
                if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_KMH) {
                    speedUnitLabel = getString(R.string.workout_current_avg_speed) + " (" +
                            getString(R.string.unit_km_h) + ")";
                } else if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_STEPMIN) {
                    speedUnitLabel = getString(R.string.unit_last_minute_steps);
                } else if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_CURRENTSPEED) {
                    speedUnitLabel = getString(R.string.workout_current_speed) + " (" +
                            getString(R.string.unit_km_h) + ")";
                }
            }
        }

        ((TextView) workoutCurrentContainer.findViewById(R.id.textViewWCAvgSpeed)).setText(speedUnitLabel.toUpperCase());
    }

    /**
     * BaseListFragment hook: wires pull-to-refresh, sets up the live card and the static views,
     * then queues the first non-forced workout load through handleBroadcastAction.
     * setupCurrentWorkoutCard and setupViews both expect the inflated layout in v.
     */
    @Override
    public View prepareView(View v) {
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        UserPreferences.getInstance(getContext());
        updateRefreshEnabled();

        setupCurrentWorkoutCard(v);
        setupViews(v);
        hideUnwantedViews();

        handleBroadcastAction("10019");

        return v;
    }

    /**
     * Lets the next non-forced loadWorkouts run pass the one-second gate; broadcasts that ask for
     * a forced refresh call it.
     */
    public void resetLastRefresh() {
        lastRefreshMillis = 0;
    }

    /**
     * Shows a new distance in metres on the live card, and ignores zero. The value goes through
     * currentWorkout.setDistance first, and its return value is what gets displayed; with no
     * current workout the raw value is shown.
     */
    private void updateDistanceView(int distanceMeters) {
        View v = getView();
        final Context context = getContext();
        if (distanceMeters == 0 || v == null || context == null) {
            return;
        }

        if(currentWorkout != null) {
            distanceMeters = currentWorkout.setDistance(distanceMeters);
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        TextView distanceView = (TextView) v.findViewById(R.id.textViewWCDistance);
        if(distanceView != null) {
            distanceView.setText(AppUtils.formatDistance(distanceMeters, UserPreferences.getInstance(context).getUnitSystem(), context, Locale.getDefault(), false, true));
        }

        RectProgressView rectProgressView = (RectProgressView) v.findViewById(R.id.wcDistanceRectProgress);
        if(rectProgressView != null && currentWorkout != null){
            rectProgressView.setProgress(currentWorkout.getProgress());
        }

        refreshElapsedTime();

        // lastUpdateMillis starts at 0, so the first call refreshes the pace, and later calls do
        // so at most once per 10 seconds. Calls at 0 s, 4 s and 11 s refresh at 0 s and 11 s.
        long elapsed = System.currentTimeMillis() - lastUpdateMillis;
        if(elapsed > 10000) {
            /// Update at most every 10 seconds
            lastUpdateMillis = System.currentTimeMillis();

            String curSpeedLabel;
            int speedUnit = userPreferences.getWorkoutMainUnit(false);
            TextView curSpeed = (TextView) v.findViewById(R.id.textViewWCSpeedAvg);
            // Only current pace is refreshed here; the other units are updated by their own
            // broadcasts or by bindCurrentWorkout.
            if (speedUnit == Workout.WORKOUT_UNIT_CURRENT_PACE && curSpeed != null) { /// Only for pace
                curSpeedLabel = AppUtils.formatActivityText(speedUnit, currentWorkout.getRhythm(context, userPreferences, speedUnit), userPreferences.getUnitSystem(), context, false);
                curSpeed.setText(curSpeedLabel);
            }
        }
    }

    /**
     * Wall-clock time of the last pace refresh in updateDistanceView.
     */
    private long lastUpdateMillis;

    /**
     * Shows the running time from calcCurrentWorkoutDuration, but never less than the largest
     * value already shown: a computed 124 s after 125 s was shown keeps 125. It does nothing when
     * no workout runs and ignores any exception while reading or writing.
     */
    private void refreshElapsedTime() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if(userPreferences == null || !userPreferences.isWorkoutRunning()){
            return;
        }
        try {
            if (currentWorkout != null && getView() != null && getView().findViewById(R.id.textViewWCElapsedTime) != null) {
                int seconds = currentWorkout.calcCurrentWorkoutDuration(getContext());
                elapsedSeconds = Math.max(elapsedSeconds, seconds);
                ((TextView) getView().findViewById(R.id.textViewWCElapsedTime)).setText(AppUtils.formatElapsedTime(elapsedSeconds, false));
            }
        }catch (Exception ex){
        }
    }

    /**
     * Shows a heart-rate sample hrms coloured by its zone, and also as the main value when the
     * main unit is heart rate. An avgHr above 0 updates the average line and the recalculated
     * calories; 0, as bindCurrentWorkout passes, leaves them untouched.
     */
    private void updateHeartRateView(int hrms, int avgHr) {
        final View v = getView();
        if (v == null || getContext() == null) {
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        int zone = HeartMonitorData.getZone(userPreferences, hrms);

        TextView heartRateView = (TextView) v.findViewById(R.id.textViewWCHeartRate);
        if(heartRateView != null) {
            heartRateView.setText(String.valueOf(hrms));
            heartRateView.setBackgroundColor(HeartHelper.getInstance().getZoneValue(zone, getContext()));
        }

        if (userPreferences.getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_HR) {
            TextView curSpeed = (TextView) v.findViewById(R.id.textViewWCSpeedAvg);
            if(curSpeed != null) {
                curSpeed.setText(String.valueOf(hrms));
            }
        }

        // The zone title waits until more than 5 seconds have elapsed.
        if(elapsedSeconds > 5){
            TextView heartRateTitle = (TextView) v.findViewById(R.id.textViewWCHeartRateTitle);
            if(heartRateTitle != null) {
                heartRateTitle.setText(HeartHelper.getInstance().getZoneTitle(getContext(), zone));
            }
        }

        if(avgHr > 0 && currentWorkout != null){
            ((TextView) v.findViewById(R.id.textViewWCHeartRateAvg)).setText(getString(R.string.workout_current_avg_heart_rate_short) + " " + avgHr);

            ((TextView) v.findViewById(R.id.textViewWCCalories)).setText(String.valueOf(currentWorkout.getCalories(getContext())));
        }

        refreshElapsedTime();
    }

    /**
     * Writes a speed to the main value, formatted for the current main unit. Zero, NaN and
     * infinite speeds are dropped before any view is touched.
     */
    private void updateSpeedView(float speedValue) {
        if (speedValue == 0 || Float.isNaN(speedValue) || Float.isInfinite(speedValue)) {
            return;
        }
        if(getView() == null || getContext() == null){
            return;
        }

        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        TextView curSpeed = (TextView) getView().findViewById(R.id.textViewWCSpeedAvg);
        curSpeed.setText(AppUtils.formatActivityText(userPreferences.getWorkoutMainUnit(false), speedValue, userPreferences.getUnitSystem(), getContext(), false));

        refreshElapsedTime();
    }

    /**
     * Turns a raw step count into workout steps by subtracting the count stored at workout start:
     * 5400 with a start of 5000 gives 400, and a count below the start gives 0. A count of 0
     * leaves the stored steps unchanged but still refreshes the views.
     */
    private void updateStepsView(int steps) {
        View v = getView();
        if (v == null) {
            return;
        }

        if(currentWorkout != null) {
            int workoutSteps = Math.max(0, steps - UserPreferences.getInstance(getContext()).getWorkoutStepsStart());

            if (steps > 0) {
                currentWorkout.setSteps(workoutSteps, false);
                UserPreferences.getInstance(getContext()).setWorkoutStepsLastCount(currentWorkout.getStepsOnly());
            }

            TextView stepsView = (TextView) v.findViewById(R.id.textViewWCSteps);
            if(stepsView != null) {
                stepsView.setText(getString(R.string.workout_current_steps) + " " + currentWorkout.getStepsOnly());
            }

            if (UserPreferences.getInstance(getContext()).getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_STEPS) {
                TextView curSpeed = (TextView) v.findViewById(R.id.textViewWCSpeedAvg);
                if(curSpeed != null) {
                    curSpeed.setText(String.valueOf(currentWorkout.getStepsOnly()));
                }
            }

            CircleProgressView progressView = (CircleProgressView) v.findViewById(R.id.wcDistanceProgress);
            if(progressView != null){
                progressView.setProgress(currentWorkout.getProgress());
            }

            RectProgressView rectProgressView = (RectProgressView) v.findViewById(R.id.wcDistanceRectProgress);
            if(rectProgressView != null){
                rectProgressView.setProgress(currentWorkout.getProgress());
            }

            // Without workout GPS the distance comes from the steps: it is recalculated on a
            // worker thread and shown through updateDistanceView on the main thread.
            if(!UserPreferences.getInstance(getContext()).isWorkoutGpsEnabled()) {
                /// Without GPS, distance is computed here
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentWorkout != null) {
                            currentWorkout.calcDistance(getContext(), true);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null || getContext() == null || currentWorkout == null) {
                                    return;
                                }
                                updateDistanceView(currentWorkout.getDistance());
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * After the base load, waits 500 ms and then shows a warning dialog if the companion app is
     * installed, unless the user has already confirmed it. The confirmation is stored as a boolean
     * under a key in PrefsStore.
     */
    @Override
    public void performLoad() {
        super.performLoad();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if(context == null){
                    return;
                }
                /// Warning when Mi Fit is installed
                final PrefsStore prefsStore = PrefsStore.getInstance();
                if(prefsStore.getBoolean2(context, "3ddc7f9d-9596-4936-b374-0088ccd12fe7")){
                    return;
                }
                if(!CompanionAppHelper.isMiFitInstalled(context)){
                    return;
                }

                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_workout_officialapp_warning, null);
                final CompoundButton checkBox = (CompoundButton) dialogView.findViewById(R.id.checkBoxAccepted);

                final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle(context.getString(R.string.notice_alert_title))
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(android.R.string.ok), null)
                        .setNeutralButton(context.getString(R.string.open_tutorial), null)
                        .show();
                // The buttons get their listeners after show(), which replaces the dialog's own
                // close-on-click. OK closes the dialog only when the checkbox is ticked; otherwise
                // it highlights the checkbox and shows a toast. The tutorial button leaves the
                // dialog open.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkBox.isChecked()) {
                            AppUtils.highlightSingleView(getActivity(), checkBox);
                            try{
                                Toast.makeText(getContext(), context.getString(R.string.got_it), Toast.LENGTH_SHORT).show();
                            }catch (Exception ex){

                            }
                        } else {
                            prefsStore.putBoolean(context, "3ddc7f9d-9596-4936-b374-0088ccd12fe7", true);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tutorialRunnable.run();
                    }
                });
            }
        }, 500);
    }

    /**
     * Contract the host activity must fulfil: it owns the keep-screen-on state toggled from the
     * live card, and it is told when the scroll view is touched.
     */
    public interface WorkoutsListener extends MessageSink {
        boolean isKeepScreenOn();

        void setKeepScreenOn(boolean value);

        boolean onScrollTouch();
    }

    /**
     * Routes broadcasts from both registration channels either to the list reload or to the
     * live-card updaters. Intents that AppUtils.shouldIgnoreIntent rejects are skipped.
     */
    private final BroadcastReceiver workoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppUtils.shouldIgnoreIntent(intent)){
                return;
            }

            String action = intent.getAction();
            if("10019".equals(action)){
                boolean forceRefresh = intent.getBooleanExtra("forceRefresh", false);
                // filterMain replaces the stored type filter only when it is positive and a filter
                // other than 0 is already set, so a list that is not filtered stays that way. The
                // change is not saved to storage here.
                int filterMain = intent.getIntExtra("filterMain", -1);
                if(forceRefresh) {
                    resetLastRefresh();
                }
                if(filterMain > 0) {
                    UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                    if(userPreferences != null) {
                        if(userPreferences.getWorkoutTypeFilter() != 0) {
                            userPreferences.setWorkoutTypeFilter(filterMain);
                        }
                    }
                }

                handleBroadcastAction("10019");
            }
            else if("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)){
                handleBroadcastAction("10019");
            }
            else if("998806ff-c8ea-45cb-8e07-57f899f77cbe".equals(action)){
                // A positive step count updates the card, and this action then also rebinds the
                // whole card through handleBroadcastAction.
                int steps = intent.getIntExtra("value", 0);
                if (steps > 0) {
                    updateStepsView(steps);
                }
                handleBroadcastAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
            }
            else if("4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)){
                int avgHeart = intent.getIntExtra("heartAvg", 0);

                // A positive average is stored on the workout before updateHeartRateView uses it
                // for the average line.
                if(avgHeart > 0 && currentWorkout != null){
                    currentWorkout.setHeartAvg(avgHeart);
                }
                int heart = intent.getIntExtra("value", 0);
                if(heart > 0) {
                    updateHeartRateView(heart, avgHeart);
                }
            }
            else if(StringTable.getStepsAction().equals(action)){
                int steps = intent.getIntExtra("value", 0);

                if(steps > 0) {
                    updateStepsView(steps);
                }
            }
            else if("44da4725-b426-45b1-bd10-3572e7c24b9d".equals(action)){
                if(tracker.isRunning()){
                    tracker.refresh();
                }
            }
            else if("e2e173a2-15a0-445f-b183-d9566dffc11b".equals(action)){
                resetLastRefresh();
            }
            else if("4e156d30-0dd4-4adf-819d-bd15afb2e74c".equals(action)){
                // Distance and location are both optional and handled separately.
                // Location.getSpeed is in metres per second, so multiplying by 3.6 converts it to
                // km/h: 2.5 m/s becomes 9 km/h.
                int distance = intent.getIntExtra("calcDistance", 0);

                if(distance > 0) {
                    updateDistanceView(distance);
                }
                Location currentLocation = intent.getParcelableExtra("location");
                if(currentLocation != null){
                    if (UserPreferences.getInstance(getContext()).getWorkoutMainUnit(false) == Workout.WORKOUT_UNIT_CURRENTSPEED) {
                        updateSpeedView(currentLocation.getSpeed() * 3.6f);
                    }

                    updateLocation(new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
                }
            }
        }
    };

    /**
     * Public entry that lets the host rebind the live card with the fragment's own view.
     */
    public void redrawCurrentWorkoutView(){
        bindCurrentWorkout(getView());
    }

    /**
     * Static notice usable from any context, shown only when band workout sync is on and the
     * companion app is installed. OK stores a flag in PrefsStore, and the other button opens the
     * tutorial address in a viewer app.
     */
    public static void showMiBandWorkoutSyncNotice(final Context context){
        if(context == null){
            return;
        }

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if(userPreferences.isBandWorkoutSyncEnabled() && CompanionAppHelper.isMiFitInstalled(context)){
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.notice_alert_title))
                    .setMessage(context.getString(R.string.miband3_workout_sync_mifit) + "\n\n" + context.getString(R.string.miband3_workout_sync_mifit_sugg))
                    .setNegativeButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefsStore.getInstance().putBoolean(context, "miBand3WorkoutSyncNotice", true);
                        }
                    })
                    .setPositiveButton(context.getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The address is built from a fixed byte table, turned into a String
                            // with the platform default charset and opened with ACTION_VIEW.
                            String url = new Object() {
                                public int seed;

                                @Override
                                public String toString() {
                                    byte[] bytes = new byte[28];
                                    seed = 1751544473;
                                    bytes[0] = (byte) (1751544473 >>> 24);
                                    seed = -1173094777;
                                    bytes[1] = (byte) (-1173094777 >>> 23);
                                    seed = -1657089201;
                                    bytes[2] = (byte) (-1657089201 >>> 22);
                                    seed = 1245209239;
                                    bytes[3] = (byte) (1245209239 >>> 15);
                                    seed = -952780092;
                                    bytes[4] = (byte) (-952780092 >>> 20);
                                    seed = -1683775406;
                                    bytes[5] = (byte) (-1683775406 >>> 12);
                                    seed = 617443516;
                                    bytes[6] = (byte) (617443516 >>> 2);
                                    seed = 1317836762;
                                    bytes[7] = (byte) (1317836762 >>> 7);
                                    seed = 2041997782;
                                    bytes[8] = (byte) (2041997782 >>> 24);
                                    seed = -361308450;
                                    bytes[9] = (byte) (-361308450 >>> 1);
                                    seed = 1589304058;
                                    bytes[10] = (byte) (1589304058 >>> 15);
                                    seed = -1159910797;
                                    bytes[11] = (byte) (-1159910797 >>> 14);
                                    seed = 987590451;
                                    bytes[12] = (byte) (987590451 >>> 14);
                                    seed = 787711765;
                                    bytes[13] = (byte) (787711765 >>> 24);
                                    seed = 19683113;
                                    bytes[14] = (byte) (19683113 >>> 13);
                                    seed = 1141684524;
                                    bytes[15] = (byte) (1141684524 >>> 13);
                                    seed = -360131396;
                                    bytes[16] = (byte) (-360131396 >>> 2);
                                    seed = 261739200;
                                    bytes[17] = (byte) (261739200 >>> 14);
                                    seed = 1033544798;
                                    bytes[18] = (byte) (1033544798 >>> 14);
                                    seed = -39327853;
                                    bytes[19] = (byte) (-39327853 >>> 4);
                                    seed = -715060950;
                                    bytes[20] = (byte) (-715060950 >>> 10);
                                    seed = -1436234650;
                                    bytes[21] = (byte) (-1436234650 >>> 9);
                                    seed = 2056428439;
                                    bytes[22] = (byte) (2056428439 >>> 3);
                                    seed = 1941347547;
                                    bytes[23] = (byte) (1941347547 >>> 9);
                                    seed = -1186070304;
                                    bytes[24] = (byte) (-1186070304 >>> 23);
                                    seed = 565895452;
                                    bytes[25] = (byte) (565895452 >>> 19);
                                    seed = -1233574556;
                                    bytes[26] = (byte) (-1233574556 >>> 4);
                                    seed = -1675455974;
                                    bytes[27] = (byte) (-1675455974 >>> 23);
                                    return new String(bytes);
                                }
                            }.toString();
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    })
                    .show();
        }
    }

    /**
     * Used by the sync tutorial button and by the warning dialog. It opens the same address as the
     * static notice, but through the fragment's startActivity, so the fragment must be attached.
     */
    private final Runnable tutorialRunnable = new Runnable() {
        @Override
        public void run() {
            String url = new Object() {
                public int seed;

                @Override
                public String toString() {
                    byte[] bytes = new byte[28];
                    seed = 1751544473;
                    bytes[0] = (byte) (1751544473 >>> 24);
                    seed = -1173094777;
                    bytes[1] = (byte) (-1173094777 >>> 23);
                    seed = -1657089201;
                    bytes[2] = (byte) (-1657089201 >>> 22);
                    seed = 1245209239;
                    bytes[3] = (byte) (1245209239 >>> 15);
                    seed = -952780092;
                    bytes[4] = (byte) (-952780092 >>> 20);
                    seed = -1683775406;
                    bytes[5] = (byte) (-1683775406 >>> 12);
                    seed = 617443516;
                    bytes[6] = (byte) (617443516 >>> 2);
                    seed = 1317836762;
                    bytes[7] = (byte) (1317836762 >>> 7);
                    seed = 2041997782;
                    bytes[8] = (byte) (2041997782 >>> 24);
                    seed = -361308450;
                    bytes[9] = (byte) (-361308450 >>> 1);
                    seed = 1589304058;
                    bytes[10] = (byte) (1589304058 >>> 15);
                    seed = -1159910797;
                    bytes[11] = (byte) (-1159910797 >>> 14);
                    seed = 987590451;
                    bytes[12] = (byte) (987590451 >>> 14);
                    seed = 787711765;
                    bytes[13] = (byte) (787711765 >>> 24);
                    seed = 19683113;
                    bytes[14] = (byte) (19683113 >>> 13);
                    seed = 1141684524;
                    bytes[15] = (byte) (1141684524 >>> 13);
                    seed = -360131396;
                    bytes[16] = (byte) (-360131396 >>> 2);
                    seed = 261739200;
                    bytes[17] = (byte) (261739200 >>> 14);
                    seed = 1033544798;
                    bytes[18] = (byte) (1033544798 >>> 14);
                    seed = -39327853;
                    bytes[19] = (byte) (-39327853 >>> 4);
                    seed = -715060950;
                    bytes[20] = (byte) (-715060950 >>> 10);
                    seed = -1436234650;
                    bytes[21] = (byte) (-1436234650 >>> 9);
                    seed = 2056428439;
                    bytes[22] = (byte) (2056428439 >>> 3);
                    seed = 1941347547;
                    bytes[23] = (byte) (1941347547 >>> 9);
                    seed = -1186070304;
                    bytes[24] = (byte) (-1186070304 >>> 23);
                    seed = 565895452;
                    bytes[25] = (byte) (565895452 >>> 19);
                    seed = -1233574556;
                    bytes[26] = (byte) (-1233574556 >>> 4);
                    seed = -1675455974;
                    bytes[27] = (byte) (-1675455974 >>> 23);
                    return new String(bytes);
                }
            }.toString();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    };

    /**
     * Refetches the current workout and replaces the timer with a new one. The new timer posts
     * refreshElapsedTime to the UI thread at once and then every 1000 ms, and it drops ticks while
     * no activity is attached. The post is needed because timer tasks run on the timer's own
     * thread.
     */
    public void startRefreshTimer(){
        if(refreshTimer != null){
            refreshTimer.cancel();
        }

        currentWorkout = WorkoutManager.getInstance().getCurrentWorkout(getContext());
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshElapsedTime();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Forgets the live workout, resets the elapsed-time floor to 0 so a new workout counts from
     * zero, and stops the timer. Exceptions are swallowed.
     */
    public void clearWorkoutState(){
        try{
            currentWorkout = null;
            currentExercise = null;
            elapsedSeconds = 0;
            refreshTimer.cancel();
            refreshTimer.purge();
        }catch (Exception ex){

        }
    }

    /**
     * Runs an action on the UI thread: 10019 starts a non-forced list reload, the steps-related
     * action rebinds the live card, and any other string does nothing. Nothing runs without an
     * activity.
     */
    public void handleBroadcastAction(final String action){
        if(getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals("10019")) {
                    loadWorkouts(false);
                }
                else if (action.equals("998806ff-c8ea-45cb-8e07-57f899f77cbe")) {
                    bindCurrentWorkout(getView());
                }
            }
        });
    }
}
