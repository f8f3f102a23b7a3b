/*
 * Builds the detail screen for one stored workout, loaded from user preferences by the key passed
 * in the "workout" intent extra, and closes at once if no workout is found. It sets up a five-tab
 * pager (summary, map, steps, heart, pace), the charts and their shared gestures, and the graph
 * filter dialog. Filter and collapse choices are kept in PrefsStore, so they carry over to the
 * next visit. Heavier work runs on background threads: the lap statistics, the lap raw data, the
 * real-time pace data, and the one-time check that may offer the missing-steps hint. Results come
 * back to the UI thread through runOnUiThread or view posts.
 */
package com.mc.miband1.ui.workouts;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.text2.AnalyticsEvents;
import app.data.WorkoutBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.mibandlite1.R;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.text.StringTable;
import app.map.MapBackends;
import app.file.PrefsStore;
import screen.WindowUtils;
import uikit.AppUtils;
import app.format.PageItem;
import app.format.SectionPagerAdapter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Workout Details Activity with GPS Map view
 */
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {

    public static final String TAG = WorkoutDetailsActivity.class.getSimpleName();

    // Graph filter flags
    public boolean hideStepsGraphs;
    /**
     * The hide flags default to false and the show flags mostly come from getBoolean2, so a fresh
     * install shows steps and heart graphs plus distance (default true). The filter dialog turns
     * the hide flags back into "checked" rows by negating them.
     */
    public boolean hideHeartGraphs;
    public boolean showDistanceGraphs;
    public boolean showSpeedGraphs;
    public boolean showRealtimePaceGraphs;
    /**
     * Exists only outside reduced UI mode. It is cancelled and set to null when the speed header
     * is tapped, and it is not created again afterwards.
     */
    public Timer refreshTimer;
    /**
     * Bound to the main looper, so runnables posted from background threads reach views on the UI
     * thread.
     */
    public Handler handler;
    public List<HeartMonitorData> heartData;
    /**
     * One entry per tab, in tab order, so a tab position from the pager is used directly as an
     * index here.
     */
    public PageItem[] chartDataSets;
    public CustomViewPager viewPager;
    /**
     * Mirrors the persisted "workoutDetailsCollapseGraphs" flag and is flipped by the collapse
     * switch.
     */
    public boolean collapseGraphs;
    public boolean active = false;

    /**
     * Order matters throughout: theme and locale come before inflation, the workout must load
     * before anything reads it, and the charts are drawn before the sync listeners link them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the inflated views pick up this theme.
        setTheme(R.style.AppThemeNotify);

        // Load settings
        loadSettings(this);
        // Applied before the layout is inflated, so string resources resolve in the stored locale.
        AppUtils.applyStoredLocale(this);
        
        setContentView(R.layout.activity_workout_details);

        AnalyticsEvents.trackActivity(this, AnalyticsEvents.defaultTrackingOptions());

        // Initialize Handler for posting UI updates from background threads
        handler = new Handler(Looper.getMainLooper());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        WindowUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // Cleared before any background work starts from this method.
        busy = false;

        // Get workout
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The extra holds a key, not the workout itself. A missing key or an unknown object gives
        // null, which leads to a toast, finish() and an early return, so none of the setup below
        // runs.
        workout = (Workout) userPreferences.getObjectByKey(getIntent().getStringExtra("workout"));
        if (workout == null) {
            Toast.makeText(this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Set toolbar title
        String fullTitle = workout.getFullTitle(this, false);
        // Falls back to the generic title when the workout gives null or an empty string.
        if (fullTitle == null || fullTitle.equals("")) {
            fullTitle = getResources().getString(R.string.workout_details);
        }
        getSupportActionBar().setTitle(fullTitle);

        // Set subtitle with timestamp
        this.getSupportActionBar().setSubtitle(
            workout.getDateTimeStartTitleFormatted(this, 3, false)
        );

        // Hide map footer initially
        DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerMapFooter), View.GONE);

        // Setup FAB buttons
        findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
        // Stop resets step to 0 and hides its own button; the play button is left as it is.
        findViewById(R.id.fabGPSButtonStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step = 0;
                findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.fabGPSButtonPlay).setVisibility(View.GONE);
        // Redraws the route with the second drawRoute argument false, unlike the tab-selection
        // path, which passes true.
        findViewById(R.id.fabGPSButtonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.drawRoute(WorkoutDetailsActivity.this, false, heartData, false, null);
            }
        });

        // Setup ViewPager
        chartDataSets = new PageItem[5];
        // Each PageItem ties a tab label to the layout id of its page. The ids, not the positions,
        // decide the footer and button behaviour below.
        chartDataSets[0] = new PageItem(getString(R.string.main_tab_summary), R.id.scrollViewSummary);
        chartDataSets[1] = new PageItem(getString(R.string.map), R.id.scrollViewGPS);
        chartDataSets[2] = new PageItem(getString(R.string.main_tab_steps), R.id.scrollViewSteps);
        chartDataSets[3] = new PageItem(getString(R.string.main_tab_heart_monitor), R.id.scrollViewHeart);
        chartDataSets[4] = new PageItem(getString(R.string.main_tab_pace), R.id.scrollViewPace);

        viewPager = (CustomViewPager) findViewById(com.karumi.dexter.R.id.container);
        // The limit equals the page count, so every page stays attached; charts on tabs that are
        // not visible can still be found and updated.
        viewPager.setOffscreenPageLimit(chartDataSets.length);
        SectionPagerAdapter mSectionsPagerAdapter = new SectionPagerAdapter(chartDataSets, false);
        viewPager.setAdapter(mSectionsPagerAdapter);

        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Disable swiping between tabs
        if (UserPreferences.getInstance(getApplicationContext()).isReducedUiMode()) {
            // Only paging is turned off; the tabs still switch pages.
            viewPager.setPagingEnabled(false);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The event is logged for every selection, even when ignorePageChange then skips
                // the rest.
                AnalyticsEvents.logEvent(getApplicationContext(), "tabWorkout" + position);
                if (ignorePageChange) return;
                // Guards against a position beyond the five defined pages.
                if (position < chartDataSets.length) {
                    final PageItem pageItem = chartDataSets[position];
                    // Posting to mapFooter runs the visibility changes after the current
                    // page-change handling has finished.
                    mapFooter.post(new Runnable() {
                        @Override
                        public void run() {
                            // The footer shows only on the summary and map tabs, and the play
                            // button only on the map tab. For example, selecting position 3
                            // (heart) hides the footer and both buttons.
                            if (pageItem.getId() != R.id.scrollViewSummary && pageItem.getId() != R.id.scrollViewGPS) {
                                mapFooter.setVisibility(View.GONE);
                                findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
                                findViewById(R.id.fabGPSButtonPlay).setVisibility(View.GONE);
                            } else {
                                mapFooter.setVisibility(View.VISIBLE);
                                if (pageItem.getId() != R.id.scrollViewGPS) {
                                    findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
                                    findViewById(R.id.fabGPSButtonPlay).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.fabGPSButtonPlay).setVisibility(View.VISIBLE);
                                }
                            }

                            // initialize the map tab.
                            if (pageItem.getId() == R.id.scrollViewGPS) {
                                // Before the map is connected, the user gets a loading toast. On
                                // the first run only, markFirstRun also returns true, which offers
                                // a switch to the other map backend.
                                if (!connected) {
                                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();

                                    boolean firstRun = MapBackends.markFirstRun(getContext());

                                    // Confirming stores map SDK 1, saves preferences, rebuilds the
                                    // backend through MapBackends.create and calls connect()
                                    // again. Cancelling leaves the current backend as it is.
                                    if (firstRun) {
                                        DialogHelper.getInstance().showAlertCancelable(
                                            getContext(),
                                            getString(R.string.notice_alert_title),
                                            getString(R.string.maps_sdk_alternative_hint),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Switch to the alternative map SDK
                                                    UserPreferences prefs = UserPreferences.getInstance(getContext());
                                                    prefs.setMapSdk(1);
                                                    prefs.savePreferences(getContext());
                                                    
                                                    // Recreate the map backend and initialize the map
                                                    settings = MapBackends.create(WorkoutDetailsActivity.this);
                                                    connect();
                                                }
                                            },
                                            true
                                        );
                                    }
                                } else if (!finished) {
                                    // Once connected, the route is redrawn on each visit to the
                                    // map tab until finished is set.
                                    settings.drawRoute(WorkoutDetailsActivity.this, true, heartData, false, null);
                                }
                            } else if (pageItem.getId() == R.id.scrollViewPace) {
                                // The flag is set before the thread starts, so selecting the pace
                                // tab again never starts a second checkPross run.
                                if (!isStartPeaceSet) {
                                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                                    isStartPeaceSet = true;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkPross();
                                        }
                                    }).start();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Returning false lets the scroll view still handle the touch; the touch only closes the
        // FAB menu.
        findViewById(R.id.scrollViewSummary).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                collapseFabMenu();
                return false;
            }
        });

        // Load graph filters
        hideStepsGraphs = PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "workoutDetailsHideStepsGraphs", false);
        // Distance defaults to shown (true); steps and heart are stored as "hide" flags that
        // default to false. The other flags use getBoolean2 with no explicit default.
        showDistanceGraphs = PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "workoutDetailsShowDistanceGraphs", true);
        showSpeedGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsShowSpeedGraphs");
        hideHeartGraphs = PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "workoutDetailsHideHeartGraphs", false);
        showAltitudeGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsShowAltitudeGraphs");
        showRealtimePaceGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsShowRealtimePaceGraphs");
        collapseGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsCollapseGraphs");

        // Collapse switch
        CompoundButton switchCollapse = (CompoundButton) findViewById(R.id.switchCollapse);
        switchCollapse.setChecked(collapseGraphs);
        // Each change flips the field, writes it under the same key read above, and rebuilds the
        // details with refreshDetails.
        switchCollapse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collapseGraphs = !collapseGraphs;
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsCollapseGraphs", collapseGraphs);
                refreshDetails();
            }
        });

        // Apply state after view loads
         findViewById(R.id.scrollViewSummary).postDelayed(new Runnable() {
             // The 400 ms delay gives the scroll view's content time to lay out before
             // refreshDetails applies the stored state.
             @Override
             public void run() {
            refreshDetails();
             }
         }, 400);

        // Speed chart title
        String chartTitle = getString(R.string.workout_current_speed);
        // Sentence-cases the label: "CURRENT SPEED" becomes "Current speed". A label of one
        // character or less is left unchanged.
        if (chartTitle.length() > 1) {
            chartTitle = chartTitle.substring(0, 1).toUpperCase() + chartTitle.substring(1).toLowerCase();
        }
        ((TextView) findViewById(R.id.textViewSpeedChartTitle)).setText(chartTitle);

        Button buttonGraphsFilter = (Button) findViewById(R.id.buttonGraphsFilter);
        // The filter icon is attached only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Drawable drawable = ContextCompat.getDrawable(WorkoutDetailsActivity.this, R.drawable.ic_filter_list_black_24dp);
            buttonGraphsFilter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        buttonGraphsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same sentence-casing as the chart title, so the dialog row matches the speed
                // chart heading.
                String chartTitle = getString(R.string.workout_current_speed);
                if (chartTitle.length() > 1) {
                    chartTitle = chartTitle.substring(0, 1).toUpperCase() + chartTitle.substring(1).toLowerCase();
                }
                // The row order (steps, distance, speed, heart, altitude, real-time pace) must
                // match checkedRows and the indexes 0 to 5 read in the OK handler.
                CharSequence[] items = new CharSequence[]{
                        getString(R.string.steps),
                        getString(R.string.settings_miband2_display_distance),
                        chartTitle,
                        getString(R.string.main_tab_heart_monitor),
                        getString(R.string.altitude),
                        getString(R.string.workout_realtime_pace)
                };
                // The hide flags are negated, so a checked row always means "shown".
                final boolean[] checkedRows = new boolean[]{!hideStepsGraphs, showDistanceGraphs, showSpeedGraphs, !hideHeartGraphs, showAltitudeGraphs, showRealtimePaceGraphs};

                new AlertDialog.Builder(WorkoutDetailsActivity.this).setTitle(getString(R.string.app_preference_tab_filters))
                        .setMultiChoiceItems(items, checkedRows, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Only the local array changes here. Cancel discards it, and only
                                // OK copies it into the fields and preferences.
                                checkedRows[which] = isChecked;
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each row is written back to its field and persisted at once.
                                // Rows 0 and 3 are negated again to match their hide flags, and
                                // refreshLayout then applies the new set.
                                hideStepsGraphs = !checkedRows[0];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsHideStepsGraphs", hideStepsGraphs);
                                showDistanceGraphs = checkedRows[1];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowDistanceGraphs", showDistanceGraphs);
                                showSpeedGraphs = checkedRows[2];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowSpeedGraphs", showSpeedGraphs);
                                hideHeartGraphs = !checkedRows[3];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsHideHeartGraphs", hideHeartGraphs);
                                showAltitudeGraphs = checkedRows[4];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowAltitudeGraphs", showAltitudeGraphs);
                                showRealtimePaceGraphs = checkedRows[5];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowRealtimePaceGraphs", showRealtimePaceGraphs);
                                refreshLayout();
                            }
                        })
                        .show();
            }
        });

        // Initialize charts with data
        LineChart stepsChart = (LineChart) findViewById(R.id.steps_chart);
        // Every chart is drawn from the same workout before the gesture sync below links them.
        drawStepsChart(this, workout, stepsChart);

        LineChart distanceChart = (LineChart) findViewById(R.id.distance_chart);
        drawDistanceChart(this, workout, distanceChart);

        LineChart speedChart = (LineChart) findViewById(R.id.speed_chart);
        drawSpeedChart(this, workout, speedChart);

        LineChart heartChart = (LineChart) findViewById(R.id.heart_chart);
        drawHeartChart(this, workout, heartChart);

        LineChart chartAltitude = (LineChart) findViewById(R.id.altitude_chart);
        drawAltitudeChart(this, workout, chartAltitude);

        final LineChart chartRealtimePace = (LineChart) findViewById(R.id.realtimePace_chart);
        drawRealtimePaceChart(this, workout, chartRealtimePace);

        LineChart swimChartSpeed = (LineChart) findViewById(R.id.swimSpeed_chart);
        drawSwimSpeedChart(this, workout, swimChartSpeed);

        // Keep the charts' gestures in sync.
        if (!UserPreferences.getInstance(getApplicationContext()).isReducedUiMode()) {
            // Each chart forwards gestures to the other five line charts, so zooming or panning
            // one moves them all. The swim speed chart is left out of every group, and the whole
            // sync is skipped in reduced UI mode.
            stepsChart.setOnChartGestureListener(new ChartSyncListener(stepsChart, new Chart[]{heartChart, distanceChart, speedChart, chartAltitude, chartRealtimePace}));
            distanceChart.setOnChartGestureListener(new ChartSyncListener(distanceChart, new Chart[]{stepsChart, heartChart, speedChart, chartAltitude, chartRealtimePace}));
            speedChart.setOnChartGestureListener(new ChartSyncListener(speedChart, new Chart[]{stepsChart, distanceChart, heartChart, chartAltitude, chartRealtimePace}));
            chartAltitude.setOnChartGestureListener(new ChartSyncListener(chartAltitude, new Chart[]{stepsChart, distanceChart, speedChart, heartChart, chartRealtimePace}));
            heartChart.setOnChartGestureListener(new ChartSyncListener(heartChart, new Chart[]{stepsChart, distanceChart, speedChart, chartAltitude, chartRealtimePace}));
            chartRealtimePace.setOnChartGestureListener(new ChartSyncListener(chartRealtimePace, new Chart[]{stepsChart, distanceChart, speedChart, heartChart, chartAltitude}));
        }
        // Heart data loading starts here; heartData is what later drawRoute calls pass along.
        startHeartRateLoad();

        setupFabMenu();

        findViewById(R.id.relativeSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The periodic header refresh stops first, so the header stays on the unit the
                // user picked.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                // Resets the header rotation before the speed unit advances and the header is
                // redrawn.
                headerRotationIndex = -1;
                // Update with next unit, save and updateHeader
                UserPreferences.getInstance(WorkoutDetailsActivity.this.getApplicationContext()).advanceWorkoutSpeedUnit();
                UserPreferences.getInstance(WorkoutDetailsActivity.this.getApplicationContext()).savePreferences(WorkoutDetailsActivity.this.getApplicationContext());
                updateHeader();
            }
        });

        if (!UserPreferences.getInstance(getApplicationContext()).isReducedUiMode()) {
            // Update time
            refreshTimer = new Timer();
            // The first update comes after 2000 ms and then every 1500 ms. TimerTask runs on a
            // timer thread, so updateHeader is sent to the UI thread.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateHeader();
                        }
                    });
                }
            }, 2000, 1500);
        }

        // Setup views with data
        setupViews();
        // Activity detail
        bindWorkoutSummary(this, findViewById(R.id.workoutDetailsRoot), workout, true);
        // A failure in setupDetailsSection is printed and skipped, so the steps, heart-rate and
        // icon setup still run.
        try {
            setupDetailsSection();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Steps
        setupStepsSection();
        
        // Heart Rate Logs
        setupHeartRateLogs();

        // Load workout icon
        loadWorkoutIcon();

        // Load the remaining data in the background.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These run one after another on a single background thread, so the lap stats are
                // done before the raw lap data and pace data load.
                getWorkoutLapsStats();
                getLapRawData();
                getPaceRealTimeWorkingData(WorkoutDetailsActivity.this, workout, chartRealtimePace, true);
                // The hint is offered only when steps can be calculated and the user has not yet
                // answered it; the flag is kept in the workout's own data.
                if (workout.canCalculateSteps(getApplicationContext()) && !workout.getWorkoutData(getApplicationContext()).getUserInfo().isStepsMissingHintShown()) {
                    // Use runOnUiThread to ensure dialog is shown on UI thread
                    if (!isDestroyed()) {
                        // Dialogs must be built on the UI thread, and the isDestroyed check above
                        // keeps a finished activity from showing one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(WorkoutDetailsActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.notice_alert_title))
                                        .setMessage(getString(R.string.workout_steps_missing_hint))
                                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Either answer marks the hint as shown and saves
                                                // it, so it never comes back for this workout. Only
                                                // "yes" then starts
                                                // refreshMissingStepsCountWorkoutAsync.
                                                workout.getWorkoutData(getApplicationContext()).getUserInfo().setStepsMissingHintShown(true);
                                                workout.saveWorkoutData(getApplicationContext());
                                                refreshMissingStepsCountWorkoutAsync();
                                            }
                                        })
                                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                workout.getWorkoutData(getApplicationContext()).getUserInfo().setStepsMissingHintShown(true);
                                                workout.saveWorkoutData(getApplicationContext());
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                }
            }
        }).start();

        // syncReceiver listens for these three actions while the activity is registered.
        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("f4f955f2-5ab9-467a-b22a-6c78ffac493d");
        syncFilter.addAction("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
        syncFilter.addAction("63e33b67-72bd-4044-942a-1c97e5dd9baf");
        // The permission argument means only senders holding StringTable.sourceToken can deliver
        // these broadcasts to this receiver.
        registerReceiver(syncReceiver, syncFilter, StringTable.sourceToken, null);

        // Fit the pager's height to the available screen space.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the computed height reflects the real window. A result of
                // 100 or less leaves the pager's own height unchanged.
                int paneH = AppUtils.computeAvailableHeight(WorkoutDetailsActivity.this);
                if (paneH > 100) {
                    viewPager.getLayoutParams().height = paneH;
                    viewPager.requestLayout();
                }
            }
        });

        // When started with "openSync" set, openSync runs 100 ms later, after the pager has been
        // queued for layout.
        if (getIntent().getBooleanExtra("openSync", false)) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSync();
                }
            }, 100);
        }
    }
}
