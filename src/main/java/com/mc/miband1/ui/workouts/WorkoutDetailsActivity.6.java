/*
 * Shows the details of one recorded workout and wires up its controls. A floating action button
 * opens one of two sub-menus, chosen by the current pager page. Step samples are grouped into a
 * bar chart with one bar per five minutes and also fill a newest-first list with a load-more
 * button. Heart-zone rows, a range dialog that re-syncs heart data and then recreates the
 * activity, and a map heart-rate track drawn after a latch wait complete the screen. The data
 * methods may run off the main thread, so they hand their view changes to runOnUiThread, and
 * showDetails cancels any pending snackbar request.
 */
package com.mc.miband1.ui.workouts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.mibandlite1.R;
import app.data.WorkoutBase;
import app.tables39.DateAxisFormatter;
import app.tables39.NumberAxisFormatter;
import helper.ViewUtils;
import format.AppUtils;
import app.format.PageItem;
import app.text2.HeartHelper;
import app.tables36.ActivityLauncher;
import app.tables36.SnackbarHelper;
import app.tables33.HeartMonitorAdapter;
import app.tables33.RangeFilterDialog;
import app.tables28.StepRange;
import app.tables28.StepsListAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {

    public boolean busy;
    public boolean heartLoaded;
    public boolean gpsLoaded;
    public boolean summaryLoaded;
    public boolean dataChanged;
    /**
     * Indexed by the pager's current item in the FAB click handler, where a bounds check ignores
     * any page at or beyond this array's length.
     */
    public PageItem[] pageItems;
    public CustomViewPager viewPager;

    // Rhythm display mode, cycled 0 -> 1 -> 2; a negative value uses the preference
    public int pendingPage = 0;

    /**
     * Does nothing while detailsAdapter is null; otherwise it registers a dismissal callback that
     * clears the steps state through the static setter. Synchronized so it cannot interleave with
     * showDetails on the same instance.
     */
    public synchronized void clearPendingTask() {
        if (detailsAdapter != null) {
            detailsAdapter.setDismissedCallback(new Runnable() {
                @Override
                public void run() {
                    WorkoutDetailsActivity.setStepsState(WorkoutDetailsActivity.this, null);
                }
            });
        }
    }

    /**
     * Builds a heart-rate range dialog prefilled with 50 and 200; only the OK button has an
     * effect.
     */
    public final void showResetDialog() {
        final RangeFilterDialog rangeDialog = new RangeFilterDialog(WorkoutDetailsActivity.this,
                R.style.AppThemeNotify
        );
        rangeDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Invalid input makes OK do nothing here, so no sync starts.
                if (rangeDialog.validateInputs()) {
                    int min = rangeDialog.getMinValue();
                    int max = rangeDialog.getMaxValue();

                    // The sync is bounded by the workout's own start and end times, so only this
                    // workout's samples are affected.
                    HeartHelper.getInstance().startSyncWithRange(WorkoutDetailsActivity.this, min, max,
                            workout.getStartDateTime(),
                            workout.getEndDateTime(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The completion callback may arrive on any thread, so
                                    // recreate is posted to the main looper, which reloads the
                                    // whole screen with the re-synced data.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            WorkoutDetailsActivity.this.recreate();
                                        }
                                    });
                                }
                            });

                }
            }
        });
        // The cancel listener performs no action of its own.
        rangeDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        rangeDialog.setMinValue(50);
        rangeDialog.setMaxValue(200);
        rangeDialog.show();
    }

    /**
     * Advances the mode before showing it, so from the default 0 the first call shows mode 1 and
     * later calls show 2, 0, 1 and so on. Once the mode is negative it is never cycled, and each
     * call reads the workout speed unit preference instead. The chosen mode picks both the rhythm
     * value taken from the workout and the way AppUtils formats it.
     */
    public final void updateRhythmText() {
        int rhythmMode;
        if (pendingPage >= 0) {
            if (pendingPage == 0) {
                pendingPage = 1;
            } else if (pendingPage == 1) {
                pendingPage = 2;
            } else {
                pendingPage = 0;
            }
            rhythmMode = pendingPage;
        } else {
            rhythmMode = UserPreferences.getInstance(getApplicationContext()).getWorkoutSpeedUnit(true);
        }

        ((TextView) findViewById(R.id.textViewRhythm)).setText(AppUtils.buildActivityText(
                rhythmMode,
                workout.getRhythm(this, UserPreferences.getInstance(getApplicationContext()), rhythmMode),
                UserPreferences.getInstance(getApplicationContext()).getMeasureUnit(),
                WorkoutDetailsActivity.this, true, true,
                0.7f
        ));
    }

    public SnackbarHelper detailsAdapter;

    public View bottomView;
    public View containerFabGps;
    public Animation animation;
    public Animation fabCloseAnimation;
    public View fabButton;

    /**
     * Both sub-menu containers start hidden. Whichever view was stored through setChartView is the
     * one the open and close animation listeners show or hide. That is why each branch below
     * stores its container before starting the open animation. If the order were reversed,
     * onAnimationEnd would act on the previously stored view.
     */
    public final void setupFabMenu() {

        bottomView = findViewById(R.id.containerFabSummary);
        bottomView.setVisibility(View.GONE);

        containerFabGps = findViewById(R.id.containerFabGPS);
        containerFabGps.setVisibility(View.GONE);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When a menu finishes opening, both page scroll views are dimmed to 0.2 alpha
                // behind it; the close listener restores them to full alpha.
                findViewById(R.id.scrollViewSummary).setAlpha(0.2f);
                findViewById(R.id.scrollViewGPS).setAlpha(0.2f);
                WorkoutDetailsActivity.getChartView(WorkoutDetailsActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.scrollViewSummary).setAlpha(1f);
                findViewById(R.id.scrollViewGPS).setAlpha(1f);
                WorkoutDetailsActivity.getChartView(WorkoutDetailsActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fabButton = findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                // Pages without a PageItem, or whose id is neither the summary nor the GPS scroll
                // view, make the button do nothing.
                if (currentItem < WorkoutDetailsActivity.getPageItems(WorkoutDetailsActivity.this).length) {
                PageItem pageItem = WorkoutDetailsActivity.getPageItems(WorkoutDetailsActivity.this)[currentItem];

                // The summary page toggles the bottom container and the GPS page toggles the top
                // one; a visible container means the click closes the menu instead.
                if (pageItem.getId() == R.id.scrollViewSummary) {
                    if (WorkoutDetailsActivity.getBottomView(WorkoutDetailsActivity.this).getVisibility() == View.VISIBLE) {
                        collapseFabMenu();
                    } else {
                        WorkoutDetailsActivity.getHeaderView(WorkoutDetailsActivity.this).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward));
                        WorkoutDetailsActivity.setChartView(WorkoutDetailsActivity.this, WorkoutDetailsActivity.getBottomView(WorkoutDetailsActivity.this));
                        WorkoutDetailsActivity.getBottomView(WorkoutDetailsActivity.this).startAnimation(WorkoutDetailsActivity.getAnimation(WorkoutDetailsActivity.this));
                    }
                } else if (pageItem.getId() == R.id.scrollViewGPS) {
                    if (WorkoutDetailsActivity.getTopView(WorkoutDetailsActivity.this).getVisibility() == View.VISIBLE) {
                        collapseFabMenu();
                    } else {
                        WorkoutDetailsActivity.getHeaderView(WorkoutDetailsActivity.this).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward));
                        WorkoutDetailsActivity.setChartView(WorkoutDetailsActivity.this, WorkoutDetailsActivity.getTopView(WorkoutDetailsActivity.this));
                        WorkoutDetailsActivity.getTopView(WorkoutDetailsActivity.this).startAnimation(WorkoutDetailsActivity.getAnimation(WorkoutDetailsActivity.this));
                    }
                }
                }
            }
        });

        // Every menu action collapses the menu first, so the dimmed state never outlives the
        // action it triggered.
        findViewById(R.id.fabLayoutWorkoutAddNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                WorkoutDetailsActivity.invokeRefreshSummary(WorkoutDetailsActivity.this);
            }
        });

        findViewById(R.id.fabLayoutWorkoutAddExercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                WorkoutDetailsActivity.invokeLoadData(WorkoutDetailsActivity.this);
            }
        });

        findViewById(R.id.fabLayoutFullscreenMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();

                // The workout travels as the key returned by putTransientObject rather than as a
                // serialized extra.
                Intent intent = new Intent(WorkoutDetailsActivity.this, WorkoutMapsFullScreenActivity.class);
                intent.putExtra("workout", UserPreferences.getInstance(WorkoutDetailsActivity.this).putTransientObject(workout));
                startActivity(intent);
            }
        });

        findViewById(R.id.fabLayoutChangeMapMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                // Changing map type needs a loaded map. The new type is saved before the reload,
                // so the preference persists and the reload reads it.
                if (settings.isMapLoaded()) {
                    UserPreferences userPreferences = UserPreferences.getInstance(
                            getApplicationContext()
                    );
                    userPreferences.cycleMapsType();
                    userPreferences.savePreferences(
                            getApplicationContext()
                    );
                    Toast.makeText(WorkoutDetailsActivity.this, userPreferences.getMapsTypeLabel(getApplicationContext()), Toast.LENGTH_LONG).show();

                    settings.reloadMap(WorkoutDetailsActivity.this, false);
                } else {
                    Toast.makeText(WorkoutDetailsActivity.this, "No map loaded", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.fabLayoutDeleteGPSData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                WorkoutDetailsActivity.invokeRefreshAll(WorkoutDetailsActivity.this);
            }
        });

    }

    /**
     * Mutates the caller's list. An empty list gets two zero-step samples at now and 1 ms later,
     * and a single sample is duplicated 1 ms later, so the chart always has at least two points
     * and a nonzero span.
     */
    public final void drawStepsChart(BarChart barChart, List<StepsData> stepsDataList) {
        if (stepsDataList.size() == 0) {
            stepsDataList.add(new StepsData(
                    (new Date()).getTime(), 0, false
            ));
            stepsDataList.add(new StepsData(
                    (new Date()).getTime() + 1, 0, false
            ));
        } else if (stepsDataList.size() == 1) {
            StepsData stepsData = stepsDataList.get(0);
            stepsDataList.add(new StepsData(
                    stepsData.getDateTime() + 1, stepsData.getSteps(), false
            ));
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // The first and last sample times bound the chart. Samples are assumed to be in time
        // order, and their steps are treated as running totals.
        long startDate = 0;
        long endDate = 0;
        if (stepsDataList.size() > 0) {
            startDate = stepsDataList.get(0).getDateTime();
            endDate = stepsDataList.get(stepsDataList.size() - 1).getDateTime();
        }

        // Bucket width: 5 minutes, which is 300000 ms.
        int intervalL = (int) (DateUtils.MINUTE_IN_MILLIS * 5);

        int startIndex = 0;
        long lastDate = 0;
        int lastSteps = -1;
        int val = 0;
        int firstDataIndex = 0;
        if (stepsDataList.size() > 0) {
            StepsData firstStepsData = stepsDataList.get(0);
            startIndex = (int) ((firstStepsData.getDateTime() - startDate) / intervalL);
            lastDate = firstStepsData.getDateTime();
            lastSteps = firstStepsData.getSteps();
        }
        // Sum step deltas into one bar per 5-minute interval
        for (StepsData stepsData : stepsDataList) {
            // Adds the change in the running total since the previous sample. For the first sample
            // lastSteps equals its own steps, so it adds 0.
            val += (stepsData.getSteps() - lastSteps);
            // A bar closes once more than 290000 ms, which is the interval less 10 s, has passed
            // since the last bar closed. This tolerance keeps slightly early samples from being
            // skipped for a whole interval. Worked example: with startDate 0 and totals 100, 180
            // and 260 at 0, 150000 and 300000 ms, the third sample closes a bar with value 160.
            // Its index is (300000 + 0) / 2 / 300000 = 0.
            if (stepsData.getDateTime() - lastDate > intervalL - 10000) {
                // The bar index comes from the midpoint of the closed span, measured in intervals
                // from startDate. It is truncated by the integer division.
                int index = (int) ((((stepsData.getDateTime() + lastDate) / 2) - startDate) / intervalL);
                yVals1.add(new BarEntry(index, val, new StepRange(index, index + 1, val, startDate, intervalL)));
                if (firstDataIndex == 0 && val > 30) {
                    firstDataIndex = index;
                }
                lastDate = stepsData.getDateTime();
                val = 0;
            }
            lastSteps = stepsData.getSteps();
        }

        // Flushes whatever accumulated after the last closed bar. In the example above this adds a
        // zero bar at index 1, since the last sample is also lastDate. Because the loop left
        // lastSteps at the last sample's total, _val always equals val.
        if (stepsDataList.size() > 0) {
            StepsData stepsData = stepsDataList.get(stepsDataList.size() - 1);
            int index = (int) ((((stepsData.getDateTime() + lastDate) / 2) - startDate) / intervalL);
            int _val = val + (stepsData.getSteps() - lastSteps);
            yVals1.add(new BarEntry(index, _val, new StepRange(index, index + 1, _val, startDate, intervalL)));
        }

        // The axis formatter covers the chart range narrowed by half an interval, 150000 ms, at
        // each end. It also gets the interval, so the integer bar indices can be labelled as
        // times.
        DateAxisFormatter formatter = new DateAxisFormatter(this, startDate + DateUtils.MINUTE_IN_MILLIS * 5 / 2, endDate - DateUtils.MINUTE_IN_MILLIS * 5 / 2, intervalL);
        XAxis xAxis = barChart.getXAxis();
        // The true flag forces exactly the formatter's label count on the axis.
        xAxis.setLabelCount(formatter.getLabelCount(this), true);
        xAxis.setValueFormatter(formatter);

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "DataSet");
        int steps_color = ContextCompat.getColor(WorkoutDetailsActivity.this, R.color.steps);
        set1.setColor(steps_color);
        set1.setBarBorderWidth(0.1f);
        set1.setBarBorderColor(ContextCompat.getColor(WorkoutDetailsActivity.this, R.color.steps_progr_bg));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        // Bars take 0.85 of each index slot, leaving a visible gap between adjacent five-minute
        // bars.
        data.setBarWidth(0.85f);

        BarChart originalCopy = barChart;
        // The chart is only touched on the UI thread. fitScreen resets any zoom left from an
        // earlier data set before the new bars are shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                originalCopy.setData(data);
                originalCopy.fitScreen();
                originalCopy.setVisibility(View.VISIBLE);
                originalCopy.invalidate();
            }
        });
    }

    public int minSteps;

    /**
     * Raises the last row's steps to minSteps when they fall below it. The list is then reversed
     * in place, so the adapter and the caller both see newest-first order.
     */
    public void showStepsList(List<StepsData> stepsDataList) {
        if (stepsDataList.size() > 0) {
            StepsData lastRow = stepsDataList.get(stepsDataList.size() - 1);
            if (lastRow.getSteps() < minSteps) {
                lastRow.setSteps(minSteps);
            }
        }
        Collections.reverse(stepsDataList);
        StepsListAdapter adapter;
        // In original-time mode rows show absolute times; otherwise the workout start is passed so
        // rows are shown relative to it.
        if (UserPreferences.getInstance(this).isWorkoutOriginalTimeMode()) {
            adapter = new StepsListAdapter(this, R.layout.list_row_step, stepsDataList, true, minSteps, workout);
        } else {
            adapter = new StepsListAdapter(this, R.layout.list_row_step, stepsDataList, workout.getStartDateTime(), true, minSteps, workout);
        }
        // Only four rows show at first; the load-more button set up in setupStepsSection reveals
        // the rest.
        adapter.setVisibleCount(4);
        StepsListAdapter originalCopy = adapter;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListView listView = (ListView) findViewById(R.id.listViewSteps);
                if (listView != null) {
                    listView.setAdapter(originalCopy);
                    // The static populateList call is made after the adapter is set, so it works
                    // on the new rows.
                    WorkoutDetailsActivity.populateList(WorkoutDetailsActivity.this, getApplicationContext(), listView);

                    Button loadMoreButton = (Button) findViewById(R.id.buttonStepsLoadMore);
                    if (loadMoreButton != null) {
                        // The button is only ever shown here, when more than four rows exist.
                        // Hiding it falls to setupStepsSection and its click handler.
                        if (stepsDataList.size() > 4) {
                            loadMoreButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public boolean stepsLoaded = false;
    public Handler handler;

    /**
     * removeCallbacksAndMessages(null) drops every pending post on this handler, so rapid chart
     * taps leave only the latest details queued. The post delay is a fixed 10 ms; the delay
     * argument goes to the runnable itself. The handler must be assigned before the first call.
     */
    public synchronized void showDetails(String details, int delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ShowSnackbarWhenReadyRunnable(this, details, delay), 10);
    }

    /**
     * Read by the drawing thread in startHeartRateLoad at the moment it draws, not when the load
     * starts.
     */
    public List<HeartMonitorData> heartData;

    /**
     * Each call replaces the latch with a fresh one holding a count of 1. The map-init callback
     * starts a new thread so the wait never blocks the thread that delivers the callback.
     */
    public final void startHeartRateLoad() {
        latch = new CountDownLatch(1);
        try {
            settings.initMap(this, new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits at most 10 seconds. The timeout result and any interrupt
                                // are ignored, so the track is drawn with whatever heartData holds
                                // at that moment, which may be null.
                                latch.await(10, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                            }
                            settings.drawHeartRateTrack(WorkoutDetailsActivity.this, heartData, true);
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Configures a steps bar chart for touch, drag and scale. Tapping a bar shows its time range
     * through showDetails. Only entries carrying a StepRange, as drawStepsChart builds them, react
     * to taps.
     */
    public final void setupChart(final Context context, BarChart mChart) {

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof StepRange) {
                    StepRange stepRange = (StepRange) e.getData();
                    if (UserPreferences.getInstance(context).isWorkoutOriginalTimeMode()) {
                        // The range is formatted against origin 0 in original-time mode and
                        // against the workout start otherwise, matching the step list's time
                        // display.
                        showDetails(stepRange.formatRange(context, 0L), 0);
                    } else {
                        showDetails(stepRange.formatRange(context, workout.getStartDateTime()), 0);
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText(getString(R.string.no_data_found));

        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // With pinch zoom off, the X and Y axes scale independently.
        mChart.setPinchZoom(false);

        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.steps));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.steps));
        leftAxis.setDrawGridLines(false);
        // The Y axis is pinned to start at 0, so bar heights are comparable across data sets.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * Must run before showStepsList. It attaches the chart listener and hides the load-more
     * button, which showStepsList may later reveal.
     */
    public final void setupStepsSection() {
        UserPreferences.getInstance(getApplicationContext());

        BarChart mChart = (BarChart) findViewById(R.id.stepsB_chart);
        setupChart(this, mChart);

        Button loadMoreButton = (Button) findViewById(R.id.buttonStepsLoadMore);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = (ListView) findViewById(R.id.listViewSteps);
                if (listView != null) {
                    // The cast relies on the adapter having been set by showStepsList; before
                    // that, getAdapter returns null and the click does nothing.
                    StepsListAdapter adapter = (StepsListAdapter) listView.getAdapter();
                    if (adapter != null) {
                        // loadMore returning false hides the button for good. The list is
                        // repopulated after every click so the newly added rows are laid out.
                        if (!adapter.loadMore()) {
                            loadMoreButton.setVisibility(View.GONE);
                        }

                        WorkoutDetailsActivity.populateList(WorkoutDetailsActivity.this, getApplicationContext(), listView);
                    }
                }
            }
        });
    }


    /**
     * Same load-more pattern as the steps section, applied to the heart monitor list. It also
     * binds the six heart-zone rows, each passing its own zone number from 1 to 6 to
     * refreshTimeRow.
     */
    public final void setupHeartRateLogs() {
        UserPreferences.getInstance(getApplicationContext());

        Button loadMoreButton = (Button) findViewById(R.id.buttonHeartRateLogsLoadMore);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = (ListView) findViewById(R.id.listViewHeartMonitor);
                if (listView != null) {
                    HeartMonitorAdapter adapter = (HeartMonitorAdapter) listView.getAdapter();
                    if (adapter != null) {
                        if (!adapter.loadMore()) {
                            loadMoreButton.setVisibility(View.GONE);
                        }
                        // Re-measures the list height after rows are added, so the enlarged list
                        // displays all of them.
                        ViewUtils.setListViewHeightToContent(getApplicationContext(), listView);
                    }
                }
            }
        });

        findViewById(R.id.relativeHeartZone1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 1, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 2, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 3, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 4, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 5, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 6, getApplicationContext());
            }
        });
    }

}
