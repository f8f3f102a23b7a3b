/*
 * Fills a scrolling dashboard of weekly health charts (steps, calories, sleep, heart, weight,
 * activity score, stress and SpO2), reading each chart's data from the content provider off the
 * main thread. When the view is prepared, refreshCharts registers a broadcast receiver once,
 * starts the shared eight-day steps query, and builds every chart whose tab the user preferences
 * leave enabled, hiding the containers of the disabled ones. Afterwards single charts are rebuilt
 * on their own: by matching broadcasts, by results from the detail screens they open, or after a
 * manual entry is saved. All charts write to the same downTime and upTime fields through
 * attachTouchTracking, and ChartSelectionListener reads them to tell a short tap from a drag or
 * long press. onAttach must see a FragmentCallback context, and onCreate must create the two
 * main-looper handlers before any chart loads, since loadStepsAsync posts its result through
 * mainHandler.
 */
package app.health.chart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.StringTable;

import androidx.core.content.ContextCompat;
import locale.LocaleUtils;
import app.stress.StressDialog;
import v8.DialogHelper;
import app.tables36.ValueCallback2;
import app.tables39.IndexedValueFormatter;
import app.tables39.ListAxisFormatter;
import app.tables39.NumberAxisFormatter;
import app.tables39.RoundedBarRenderer;
import app.tables45.BaseListFragment;
import app.tables45.FragmentCallback;
import app.tables45.ViewCallback;
import app.text2.CaloriesCalculator;
import app.text2.SafeRunnable;
import app.util.AppUtils;
import app.summary.SleepSummary;
import app.summary.SmileIndicator;
import app.battery.EnergyRecord;
import app.file.PrefsStore;
import app.spo2.edit.Spo2EditDialog;
import stats.DailyStat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.StressData;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.StepsActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.stress.ASSettingsActivity;
import com.mc.miband1.ui.stress.StressSettingsActivity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A dashboard fragment that also implements ViewCallback, whose onItemClick is left empty here;
 * the chart containers it fills are found by id in contentView, inherited from BaseListFragment.
 */
public class FitnessFragment extends BaseListFragment implements ViewCallback {

    /**
     * Set in onAttach from the attaching context, which must implement FragmentCallback or
     * attachment throws; onDetach does not clear it.
     */
    public FragmentCallback host;
    /**
     * Main-looper handler that showHintGroup uses only to remove a runnable already queued in
     * pendingRunnables for the same hint group.
     */
    public Handler callbackHandler;
    /**
     * Main-looper handler that carries the steps query result from its worker thread back to the
     * UI thread; getMainHandler exposes it to code outside the fragment.
     */
    public Handler mainHandler;
    /**
     * Wall-clock milliseconds of the latest ACTION_DOWN on any chart, written by
     * attachTouchTracking; one pair of fields serves every chart, so a touch on one chart
     * overwrites the timing of another.
     */
    public long downTime;
    /**
     * Wall-clock milliseconds of the latest ACTION_UP or ACTION_CANCEL; stays 0 until the first
     * touch ends, which ChartSelectionListener treats as no completed tap.
     */
    public long upTime;

    /**
     * Five slots addressed by the index argument of showHintGroup, so that index must lie between
     * 0 and 4; a null slot means there is nothing queued to cancel for that group.
     */
    public Runnable[] pendingRunnables = new Runnable[5];

    /**
     * Held as a single final instance so that the object registered in refreshCharts is the same
     * one that onDestroyView unregisters.
     */
    public final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils.isNotFromSelf flags are dropped before the action is even
            // read.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();
            // A null action returns here because the first comparisons below call equals on the
            // action itself and would throw.
            if (action == null) {
                return;
            }
            // This action refreshes every chart but passes false, because the receiver is already
            // registered and passing true would register it a second time.
            if (action.equals("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402")) {
                refreshCharts(false);
            } else if (action.equals("2f7cabe4-cab4-4b20-b4da-ee36ca08ec44")) {
                // Reloads steps and calories together, since both charts are drawn from the one
                // StepsData list that loadStepsAsync fetches.
                loadStepsAsync();
            } else if (action.equals(StringTable.sleepUpdateAction())) {
                buildSleepChart();
            } else if (action.equals("48dcaaae-48bb-462f-89ae-830741a42389")) {
                buildWeightChart();
            } else if ("60bbfa90-a632-4424-b241-c968d4e8e9ec".equals(action)) {
                loadStepsAsync();
            } else if ("f91e131a-c676-4548-b5e0-8c0fa07752b2".equals(action)) {
                buildActivityScoreChart();
            } else if ("ac25eabe-86d6-41d8-838d-252f41657e2c".equals(action)) {
                buildStressChart();
            } else if ("cb9e12d7-d7c1-44ee-b98a-73d9a210db3c".equals(action)) {
                buildSpo2Chart();
            } else if ("6df58f55-d07e-413c-bdf8-7189896169b1".equals(action) ||
                    "4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)) {
                buildHeartChart();
            }
        }
    };

    /**
     * Static accessor for the fragment's main handler; like the invoke methods below it only
     * forwards to the given fragment and adds no logic.
     */
    public static Handler getMainHandler(FitnessFragment fragment) {
        return fragment.mainHandler;
    }

    /** The fragment's bound root view, null once the view is gone. */
    public static View viewForRoot(FitnessFragment fragment) {
        return fragment.contentView;
    }

    /**
     * Forwards to animateTextCollapse, which reads child 1 of the container and runs onComplete
     * when its width animation ends.
     */
    public static void invokeAnimateTextCollapse(FitnessFragment fragment, ViewGroup containerView, Runnable onComplete) {
        fragment.animateTextCollapse(containerView, onComplete);
    }

    /**
     * Forwards to populateHints, which appends one hidden row per indicator to the container.
     */
    public static void invokePopulateHints(FitnessFragment fragment, List<SmileIndicator> list, ViewGroup container) {
        fragment.populateHints(list, container);
    }

    /**
     * Forwards to showHintGroup; index must be a valid slot of pendingRunnables, from 0 to 4.
     */
    public static void invokeShowHintGroup(FitnessFragment fragment, ViewGroup container, int index, Runnable onComplete) {
        fragment.showHintGroup(container, index, onComplete);
    }

    /**
     * Each of these four forwards re-reads one stored boolean and swaps between the compact
     * settings icon and the larger settings hint of one chart.
     */
    public static void invokeSetupHeartSettings(FitnessFragment fragment) {
        fragment.setupHeartSettings();
    }

    public static void invokeSetupSleepSettings(FitnessFragment fragment) {
        fragment.setupSleepSettings();
    }

    public static void invokeSetupStepsSettings(FitnessFragment fragment) {
        fragment.setupStepsSettings();
    }

    public static void invokeSetupWeightSettings(FitnessFragment fragment) {
        fragment.setupWeightSettings();
    }

    /**
     * Attaches an empty argument Bundle; onCreate calls getArguments but uses none of its values.
     */
    public static FitnessFragment newInstance() {
        FitnessFragment fragment = new FitnessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, leaving the parent to add the view; the
        // chart views are looked up later through contentView.
        return inflater.inflate(R.layout.main_fragment_fitness10, container, false);
    }

    @Override
    public View prepareView(View view) {
        refreshCharts(true);
        return view;
    }

    /**
     * Starts with the steps query, then builds each remaining chart only when its tab is enabled,
     * otherwise hiding that chart's container. Every build sits in its own try block, so an
     * exception in one chart is printed and the later charts are still built.
     */
    public final void refreshCharts(boolean addListener) {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        final Context contextPrivate = getContext();
        // Without a context no receiver can be registered and no colors resolved, so a detached
        // fragment does nothing here.
        if (contextPrivate == null) return;

        // Only the call from prepareView passes true; the refresh triggered by the receiver passes
        // false so the same receiver is not registered twice.
        if (addListener) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
            filter.addAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
            filter.addAction(StringTable.sleepUpdateAction());
            filter.addAction("48dcaaae-48bb-462f-89ae-830741a42389");
            filter.addAction("6df58f55-d07e-413c-bdf8-7189896169b1");
            filter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
            filter.addAction("2f7cabe4-cab4-4b20-b4da-ee36ca08ec44");
            filter.addAction("f91e131a-c676-4548-b5e0-8c0fa07752b2");
            filter.addAction("ac25eabe-86d6-41d8-838d-252f41657e2c");
            filter.addAction("cb9e12d7-d7c1-44ee-b98a-73d9a210db3c");

            // Passing a permission means only senders holding StringTable.broadcastPermission are
            // delivered to this receiver, and the null scheduler makes onReceive run on the main
            // thread, where the chart views may be touched.
            contextPrivate.registerReceiver(syncReceiver, filter, StringTable.broadcastPermission, null);
        }

        // Steps and calories are not in the chain below because loadStepsAsync decides their
        // visibility itself, after the query thread returns.
        loadStepsAsync();

        if (!userPreferences.isDisableTabSleep()) {
            try {
                buildSleepChart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The disabled tab's container is hidden through DialogHelper instead of building a
            // chart nobody sees.
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerSleep), View.GONE);
        }
        if (!userPreferences.isDisableTabHeart()) {
            try {
                buildHeartChart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerHeart), View.GONE);
        }
        if (!userPreferences.isDisableTabWeight()) {
            try {
                buildWeightChart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerWeight), View.GONE);
        }
        // The activity score chart needs two conditions: its tab must be enabled and
        // isFlagCombinationOn must be true; failing either hides the container.
        if (!userPreferences.isDisableTabActivityScore() && userPreferences.isFlagCombinationOn()) {
            try {
                buildActivityScoreChart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerActivityScore), View.GONE);
        }
        if (!userPreferences.isDisableTabStress()) {
            try {
                buildStressChart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerStress), View.GONE);
        }
        if (!userPreferences.isDisableTabSpo2()) {
            try {
                buildSpo2Chart();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerSpo2), View.GONE);
        }
        // Runs after every enabled chart has started building and every disabled container has
        // been hidden.
        hideUnwantedViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            host = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10132) {
            loadStepsAsync();
        } else if (requestCode == 10133) {
            buildSleepChart();
        } else if (requestCode == 10134) {
            buildHeartChart();
        } else if (requestCode == 10135) {
            buildWeightChart();
        } else if (requestCode == 10136) {
            buildActivityScoreChart();
        } else if (requestCode == 10137) {
            buildStressChart();
        } else if (requestCode == 10153) {
            buildSpo2Chart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Context contextPrivate = getContext();
            contextPrivate.unregisterReceiver(syncReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned Bundle is not used.
        getArguments();
        // Applies the stored locale before any view is built, so chart labels and weekday names
        // are formatted in that locale.
        LocaleUtils.applyStoredLocale(getContext());
        // Both handlers are bound to the main looper; loadStepsAsync needs mainHandler to exist
        // before it posts, which holds because onCreate runs before prepareView.
        callbackHandler = new Handler(Looper.getMainLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queries eight days of StepsData on a new worker thread, starting at the current time, then
     * posts one runnable to the main thread that builds the steps chart and the calories chart
     * from that same list. Each chart is wrapped in its own try block, and a disabled tab has its
     * container hidden instead.
     */
    public final void loadStepsAsync() {
        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                long time = System.currentTimeMillis();
                Bundle args = new Bundle();
                args.putLong("startDay", time);
                args.putInt("days", 8);
                // callWithRetry sends the provider method string with startDay and days in a
                // Bundle, and parcelableListFromBundle turns the returned Bundle back into a typed
                // list.
                List<StepsData> steps = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "c571859b-e078-479b-996b-d199e4ce6841", null, args), StepsData.class);
                // Reverses the list in place, so x index 0 of both charts is the last record the
                // provider returned; this needs a mutable list.
                Collections.reverse(steps);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        if (!userPreferences.isDisableTabSteps()) {
                            try {
                                // contentView is read when the posted runnable runs, not when the
                                // query started; if the view has been destroyed by then,
                                // buildStepsChart sees null and returns.
                                buildStepsChart(contentView, steps);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerSteps), View.GONE);
                        }
                        if (!userPreferences.isDisableTabCalories()) {
                            try {
                                // Receives the very same list instance as the steps chart, which
                                // calories handle on yet another worker thread.
                                buildCaloriesChart(contentView, steps);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.containerCalories), View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    // Treats a selection as a tap only when the touch lasted at most 300 ms
    public abstract class ChartSelectionListener implements OnChartValueSelectedListener {

        @Override
        public void onValueSelected(Entry e, Highlight h) {

            // Requires a finished touch: upTime 0 means no touch has ended yet, and upTime older
            // than downTime means the selection came from a touch still in progress, such as a
            // drag highlight. Example: down at 1000 and up at 1250 gives 250 ms and fires; up at
            // 1400 gives 400 ms and is ignored.
            if (upTime != 0 && upTime >= downTime && upTime - downTime <= 300) {
                onEntrySelected(e, h);
            }
        }

        /**
         * Implemented by each chart's anonymous subclass; it is called only for selections that
         * passed the tap test above.
         */
        public abstract void onEntrySelected(Entry e, Highlight h);

        @Override
        public void onNothingSelected() {
        }
    }

    @Override
    public void onItemClick(View v) {
    }

    /**
     * Sets up the heart chart's look and axes, hands the chart, x axis, hint container and click
     * action to HeartChartLoader on a new thread, then wires the title, the settings icon and the
     * settings hint. It ends with setupHeartSettings, so only one of icon and hint is visible.
     */
    public final void buildHeartChart() {
        // Both guards are needed because this runs from broadcasts and activity results, which can
        // arrive after the view is gone or the fragment is detached.
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        CombinedChart chart = contentView.findViewById(R.id.heart_chart);
        chart.getDescription().setEnabled(false);
        // Shows the loading text until the worker thread supplies data.
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // With pinch zoom off, the charting library scales the x and y axes independently during a
        // pinch.
        chart.setPinchZoom(false);

        // Friction of 0.9 keeps a fling moving for a while after the finger lifts.
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        // With the range filter on, a bound is applied only when it is above zero, and the other
        // bound is left to autoscale. Example: start 40 and end 0 fix the minimum at 40 and leave
        // the maximum automatic; with the filter off the minimum is pinned at 0.
        if (userPreferences.isHeartMonitorRangeFilter()) {
            if (userPreferences.getHeartMonitorRangeFilterStart() > 0)
                yAxis.setAxisMinimum(userPreferences.getHeartMonitorRangeFilterStart());
            if (userPreferences.getHeartMonitorRangeFilterEnd() > 0)
                yAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        } else {
            yAxis.setAxisMinimum(0f);
        }
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis draws labels.
        rightAxis.setEnabled(false);

        // Needed for the 300 ms tap test in ChartSelectionListener subclasses, which read the
        // times this listener records.
        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new HeartPointClickListener(this));

        // Shared by the title click and the loader thread, so both open HeartActivity with request
        // code 10134 and the result rebuilds this chart.
        final Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), HeartActivity.class);
                startActivityForResult(intent, 10134);
            }
        };

        // populateHints only appends rows, so the container is emptied before a new load;
        // otherwise every rebuild would stack another set of hints.
        final ViewGroup containerHeartHints = (ViewGroup) contentView.findViewById(R.id.containerHeartHints);
        containerHeartHints.removeAllViews();

        new Thread(new HeartChartLoader(this, userPreferences, chart, xAxis, containerHeartHints, clickRunnable)).start();

        contentView.findViewById(R.id.textViewHeartTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRunnable.run();
            }
        });

        // Opens HeartActivity on tab position 2 through the extra key; the null check covers a
        // click that arrives after detach.
        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), HeartActivity.class);
                int tabPos = 2;
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", tabPos);
                startActivityForResult(intent, 10134);
            }
        };

        final ViewGroup relativeHintHeartSettings = contentView.findViewById(R.id.relativeHintHeartSettings);
        View imageViewHeartSettings = contentView.findViewById(R.id.imageViewHeartSettings);

        imageViewHeartSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRunnableSettings.run();
            }
        });

        // Click handling of the settings hint goes to MoveClickListener, which is given the hint,
        // the icon and the action that opens the settings tab.
        relativeHintHeartSettings.setOnClickListener(new MoveClickListener(this, relativeHintHeartSettings, imageViewHeartSettings, clickRunnableSettings));

        // Run last so the icon and hint visibility follows the stored preference even after
        // listeners were reset.
        setupHeartSettings();
    }

    /**
     * Shows one randomly chosen hint of a group and turns every hint into a two-step control: the
     * first click reveals all hints and marks the container expanded through its tag, and a later
     * click runs onComplete. Any runnable queued for the group is cancelled first, so it cannot
     * act on hints that are being reset.
     */
    public final void showHintGroup(final ViewGroup container, final int index, final Runnable onComplete) {
        if (pendingRunnables[index] != null) {
            callbackHandler.removeCallbacks(pendingRunnables[index]);
        }
        int count = container.getChildCount();
        // An empty group returns after the cancel, with no listeners installed and nothing shown.
        if (count == 0) return;

        for (int i = 0; i < count; i++) {
            // Every hint starts hidden; only the one chosen below is made visible again.
            container.getChildAt(i).setVisibility(View.GONE);
            container.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click also cancels the queued runnable, so it cannot fire after the user
                    // has acted on the hints.
                    if (pendingRunnables[index] != null) {
                        callbackHandler.removeCallbacks(pendingRunnables[index]);
                    }
                    Object expanded = container.getTag(R.id.expanded);
                    // The tag is read on every click and is not cleared here, so a container
                    // already marked expanded runs onComplete on its first click.
                    if (Boolean.TRUE.equals(expanded)) {
                        onComplete.run();
                    } else {
                        int count = container.getChildCount();
                        for (int i = 0; i < count; i++) {
                            container.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                        container.setTag(R.id.expanded, true);
                    }
                }
            });
        }
        // With three hints the range passed is 0 to 2; the child at the returned position becomes
        // the only visible one.
        int pos = AppUtils.randomInRange(0, count - 1);
        container.getChildAt(pos).setVisibility(View.VISIBLE);
    }

    /**
     * Reads one stored boolean: true shows the compact settings icon and hides the larger hint,
     * false does the opposite, so exactly one of the two is visible.
     */
    public final void setupHeartSettings() {
        boolean typeBasic = PrefsStore.getInstance().getBoolean2(getContext(), "b7534ca0-55c1-4594-b937-6252aed74f7f");
        View imageViewHeartSettings = contentView.findViewById(R.id.imageViewHeartSettings);
        ViewGroup relativeHintHeartSettings = (ViewGroup) contentView.findViewById(R.id.relativeHintHeartSettings);
        imageViewHeartSettings.setVisibility(typeBasic ? View.VISIBLE : View.GONE);
        relativeHintHeartSettings.setVisibility(typeBasic ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates one hint row per indicator and appends it hidden, leaving showHintGroup to choose
     * which row appears. A detached fragment adds nothing, and an empty list leaves the container
     * unchanged.
     */
    public final void populateHints(List<SmileIndicator> list, ViewGroup container) {
        Context contextPrivate = getContext();
        if (contextPrivate == null) return;
        for (SmileIndicator indicator : list) {
            View item = View.inflate(contextPrivate, R.layout.row_hintgoal, null);
            ImageView imageViewIcon = item.findViewById(R.id.imageViewIcon);
            TextView textViewTitle = item.findViewById(R.id.textViewTitle);

            int icon = indicator.getIcon(contextPrivate);
            // An icon resource of 0 means no icon, and the image view is collapsed so the title
            // takes its place.
            if (icon == 0) {
                imageViewIcon.setVisibility(View.GONE);
            } else {
                imageViewIcon.setVisibility(View.VISIBLE);
                // Glide loads the drawable resource id into the row's image view.
                com.bumptech.glide.Glide.with(contextPrivate).load(icon).into(imageViewIcon);
            }

            textViewTitle.setText(indicator.getLabel());

            // Rows are added hidden so that showHintGroup can reveal a single one.
            item.setVisibility(View.GONE);
            container.addView(item);
        }
    }

    /**
     * Same icon-or-hint switch as the heart version, driven by the sleep chart's own stored key.
     */
    public final void setupSleepSettings() {
        boolean typeBasic = PrefsStore.getInstance().getBoolean2(getContext(), "c31591c7-189c-482c-bfb5-9f15eb9914c0");
        View imageViewSleepSettings = contentView.findViewById(R.id.imageViewSleepSettings);
        ViewGroup relativeHintSleepSettings = (ViewGroup) contentView.findViewById(R.id.relativeHintSleepSettings);
        imageViewSleepSettings.setVisibility(typeBasic ? View.VISIBLE : View.GONE);
        relativeHintSleepSettings.setVisibility(typeBasic ? View.GONE : View.VISIBLE);
    }

    /**
     * Same switch for the steps chart, with an extra invalidate of the hint so it redraws after
     * the change.
     */
    public final void setupStepsSettings() {
        boolean typeBasic = PrefsStore.getInstance().getBoolean2(getContext(), "80983dea-8899-41c5-bb88-d76ac5d061f3");
        View imageViewStepsSettings = contentView.findViewById(R.id.imageViewStepsSettings);
        ViewGroup relativeHintStepsSettings = (ViewGroup) contentView.findViewById(R.id.relativeHintStepsSettings);
        imageViewStepsSettings.setVisibility(typeBasic ? View.VISIBLE : View.GONE);
        relativeHintStepsSettings.setVisibility(typeBasic ? View.GONE : View.VISIBLE);
        relativeHintStepsSettings.invalidate();
    }

    /**
     * Builds the sleep chart in the same way as the heart chart, with a y axis labelled in minutes
     * and hours and bars drawn beneath lines. Data comes from SleepChartLoader on a new thread,
     * and the settings action opens SleepActivity on tab 2.
     */
    public final void buildSleepChart() {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        CombinedChart chart = contentView.findViewById(R.id.sleep_chart);
        chart.getDescription().setEnabled(false);
        // Unlike the other charts, the placeholder text here is the no-data message, not the
        // loading text.
        chart.setNoDataText(getString(R.string.no_data_found));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setAxisMinimum(0f);

        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is truncated to whole minutes, so 90.7 is formatted as 90; the zero
                // line stays unlabelled and every other tick goes through
                // LocaleUtils.formatMinutesOrHours.
                int minutes = (int) value;
                if (value == 0) {
                    return "";
                } else {
                    return LocaleUtils.formatMinutesOrHours(getContext(), minutes);
                }
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // The minimum is set even though this axis is disabled.
        rightAxis.setAxisMinimum(0f);

        chart.setExtraBottomOffset(4);

        // Bars are drawn first and lines over them, so a line is never hidden behind a bar.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new SleepPointClickListener(this));

        final Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), SleepActivity.class);
                startActivityForResult(intent, 10133);
            }
        };

        ViewGroup containerSleepHints = (ViewGroup) contentView.findViewById(R.id.containerSleepHints);
        containerSleepHints.removeAllViews();

        // The chart, hint container and title action are handed to SleepChartLoader on a new
        // thread.
        new Thread(new SleepChartLoader(this, chart, containerSleepHints, clickRunnable)).start();

        contentView.findViewById(R.id.textViewSleepTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRunnable.run();
            }
        });

        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), SleepActivity.class);
                int tabPos = 2;
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", tabPos);
                startActivityForResult(intent, 10133);
            }
        };

        final ViewGroup relativeHintSleepSettings = contentView.findViewById(R.id.relativeHintSleepSettings);
        View imageViewSleepSettings = contentView.findViewById(R.id.imageViewSleepSettings);

        imageViewSleepSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRunnableSettings.run();
            }
        });

        // The settings hint click is handled by FirstMoveClickListener, which gets the hint, the
        // icon and the settings action.
        relativeHintSleepSettings.setOnClickListener(new FirstMoveClickListener(this, relativeHintSleepSettings, imageViewSleepSettings, clickRunnableSettings));

        setupSleepSettings();
    }

    /**
     * Builds a stacked bar per day from the steps list: a worker thread turns the list into energy
     * records, splits each day into six stacked slots and sets the data. The contentView parameter
     * shadows the field; loadStepsAsync passes the field read on the main thread.
     */
    public final void buildCaloriesChart(View contentView, final List<StepsData> steps) {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        BarChart chart = (BarChart) contentView.findViewById(R.id.calories_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setAxisMinimum(0f);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        chart.setExtraBottomOffset(4);

        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new CaloriesSelectListener(this));

        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                // CaloriesCalculator converts the day list into EnergyRecord summaries, one bar
                // each.
                List<EnergyRecord> records = CaloriesCalculator.getInstance().buildDailySummaries(getContext(), steps);
                ArrayList<String> xList = new ArrayList<>();
                ArrayList<BarEntry> yList = new ArrayList<BarEntry>();
                Calendar calendar = GregorianCalendar.getInstance();
                int remain = 0;
                int x = 0;

                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                // The daily target is the calorie estimate for the user's steps goal, and it is
                // the same for every bar.
                int target = CaloriesCalculator.getInstance().estimateCalories(getContext(), userPreferences.getStepsGoal());

                for (EnergyRecord record : records) {
                    int previous = record.getEnergyFirst();
                    int caloriesExercise = record.getEnergyThird();
                    int calories = record.getEnergySecond();
                    int total = record.getEnergyTotal();
                    // Remaining calories only count up to the target. Example: target 2000 and
                    // total 1500 give 500; a total of 2100 gives 0.
                    if (total < target) {
                        remain = target - total;
                    } else {
                        remain = 0;
                    }
                    // Hiding BMR removes both the base part and the remainder, so the bar shows
                    // only steps and exercise calories.
                    if (userPreferences.isCaloriesBMRHide()) {
                        remain = 0;
                        previous = 0;
                    }
                    if (userPreferences.isCaloriesStepsHide()) {
                        calories = 0;
                    }
                    calendar.setTimeInMillis(record.getTimestamp());
                    // Each slot takes its color by position. Normally base and remainder sit in
                    // slots 2 and 3; on a highlighted day they move to slots 4 and 5, which use
                    // the week colors, and slots 2 and 3 become zero.
                    if (userPreferences.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(calendar)) {
                        yList.add(new BarEntry(x++, new float[]{calories, caloriesExercise, 0, 0, previous, remain}, record));
                    } else {
                        yList.add(new BarEntry(x++, new float[]{calories, caloriesExercise, previous, remain, 0, 0}, record));
                    }
                    yList.get(yList.size() - 1).setData(record);
                    // Labels are appended in the same pass as the entries, so label i belongs to
                    // the bar at x = i.
                    xList.add(LocaleUtils.formatWeekdayShort(getContext(), record.getTimestamp(), true));
                }

                // ListAxisFormatter turns each x index into its weekday label.
                xAxis.setValueFormatter(new ListAxisFormatter(xList));

                BarDataSet dataSet = new BarDataSet(yList, getString(R.string.home_calories));
                // Six colors, one per stack slot: steps, exercise, base, remainder, then the week
                // variants of base and remainder.
                dataSet.setColors(new int[]{
                        ContextCompat.getColor(getContext(), R.color.steps),
                        ContextCompat.getColor(getContext(), R.color.distance),
                        ContextCompat.getColor(getContext(), R.color.calories_progr),
                        ContextCompat.getColor(getContext(), R.color.calories_progr_bg),
                        ContextCompat.getColor(getContext(), R.color.calories_progr_week),
                        ContextCompat.getColor(getContext(), R.color.calories_progr_bg_week)
                });
                dataSet.setValueTextSize(11f);
                dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
                List<IBarDataSet> dataSets = new ArrayList<>();

                dataSets.add(dataSet);

                BarData data = new BarData(dataSets);
                // Labels each stacked slot by matching its value against the slots: zeros and the
                // remainder slots stay blank, slot 1 shows itself, and a base slot shows the
                // running total. Example: {300, 200, 1400, 100, 0, 0} labels 1400 as 1900, 200 as
                // 200, 100 blank, and 300 falls through to 300. Matching is by value, so when two
                // slots hold the same number the earliest branch sets both labels.
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        if (entry instanceof BarEntry) {
                            BarEntry barEntry = (BarEntry) entry;
                            if (value == 0) {
                                return "";
                            } else if (barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[3]) {
                                return "";
                            } else if (value == barEntry.getYVals()[5]) {
                                return "";
                            } else if (value > 0 && barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[1]) {
                                return String.valueOf((int) (barEntry.getYVals()[1]));
                            } else if (value > 0 && barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[2]) {
                                return String.valueOf((int) (barEntry.getYVals()[0] + barEntry.getYVals()[1] + barEntry.getYVals()[2]));
                            } else if (value > 0 && barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[4]) {
                                return String.valueOf((int) (barEntry.getYVals()[0] + barEntry.getYVals()[1] + barEntry.getYVals()[4]));
                            }
                        }
                        return String.valueOf((int) value);
                    }
                });

                // Data is set from the worker thread; postInvalidate is the View call for use off
                // the UI thread and schedules the redraw on it.
                chart.setData(data);

                chart.postInvalidate();
            }
        }).start();

        // Opened with startActivity, not a request code, so returning from CaloriesActivity does
        // not rebuild any chart.
        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), CaloriesActivity.class);
                startActivity(intent);
            }
        };

        contentView.findViewById(R.id.textViewCaloriesTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRunnableSettings.run();
            }
        });
    }

    /**
     * Builds the steps bar chart in the calories style and hands the list and chart to
     * StepsChartLoader on a new thread. The title opens StepsActivity and the settings action
     * opens it on tab 1, both with request code 10132, which reloads steps and calories.
     */
    public final void buildStepsChart(View contentView, final List<StepsData> steps) {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        BarChart chart = (BarChart) contentView.findViewById(R.id.steps_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setAxisMinimum(0f);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        chart.setExtraBottomOffset(4);

        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new StepsSelectListener(this));

        final Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), StepsActivity.class);
                startActivityForResult(intent, 10132);
            }
        };

        // Uses the field this.contentView while the other lookups use the parameter;
        // loadStepsAsync passes the field, so both point at the same view.
        final ViewGroup containerStepsHints = (ViewGroup) this.contentView.findViewById(R.id.containerStepsHints);
        containerStepsHints.removeAllViews();

        // The same steps list, chart, hint container and title action go to StepsChartLoader on
        // its own thread.
        new Thread(new StepsChartLoader(this, steps, chart, containerStepsHints, clickRunnable)).start();

        contentView.findViewById(R.id.textViewStepsTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRunnable.run();
            }
        });

        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), StepsActivity.class);
                int tabPos = 1;
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", tabPos);
                startActivityForResult(intent, 10132);
            }
        };

        View imageViewStepsSettings = contentView.findViewById(R.id.imageViewStepsSettings);

        imageViewStepsSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRunnableSettings.run();
            }
        });

        ViewGroup relativeHintStepsSettings = (ViewGroup) contentView.findViewById(R.id.relativeHintStepsSettings);


        // The steps hint click is handled by ThirdMoveClickListener with the hint, icon and
        // settings action.
        relativeHintStepsSettings.setOnClickListener(new ThirdMoveClickListener(this, relativeHintStepsSettings, imageViewStepsSettings, clickRunnableSettings));

        setupStepsSettings();
    }

    /**
     * Builds the weight chart like the heart chart, with y bounds from the weight range filter,
     * and loads data through WeightChartLoader on a new thread. The settings action opens
     * WeightActivity on tab 1, and both entry points use request code 10135.
     */
    public final void buildWeightChart() {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        CombinedChart chart = contentView.findViewById(R.id.weight_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        // Same rule as the heart range: a bound is applied only when it is above zero, after
        // narrowing the stored value to float.
        if (userPreferences.isWeightRangeFilter()) {
            if (userPreferences.getWeightRangeFilterStart() > 0)
                yAxis.setAxisMinimum((float) userPreferences.getWeightRangeFilterStart());
            if (userPreferences.getWeightRangeFilterEnd() > 0)
                yAxis.setAxisMaximum((float) userPreferences.getWeightRangeFilterEnd());
        } else {
            yAxis.setAxisMinimum(0f);
        }
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new WeightSelectListener(this));

        final Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), WeightActivity.class);
                startActivityForResult(intent, 10135);
            }
        };

        final ViewGroup containerWeightHints = (ViewGroup) contentView.findViewById(R.id.containerWeightHints);
        containerWeightHints.removeAllViews();

        // Chart, x axis, hint container and title action go to WeightChartLoader on a new thread.
        new Thread(new WeightChartLoader(this, chart, xAxis, containerWeightHints, clickRunnable)).start();

        contentView.findViewById(R.id.textViewWeightTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRunnable.run();
            }
        });

        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                Intent intent = new Intent(getContext(), WeightActivity.class);
                int tabPos = 1;
                intent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", tabPos);
                startActivityForResult(intent, 10135);
            }
        };

        final ViewGroup relativeHintWeightSettings = contentView.findViewById(R.id.relativeHintWeightSettings);
        View imageViewWeightSettings = contentView.findViewById(R.id.imageViewWeightSettings);

        imageViewWeightSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRunnableSettings.run();
            }
        });


        // The weight hint click is handled by SecondMoveClickListener with the hint, icon and
        // settings action.
        relativeHintWeightSettings.setOnClickListener(new SecondMoveClickListener(this, relativeHintWeightSettings, imageViewWeightSettings, clickRunnableSettings));

        setupWeightSettings();
    }

    /**
     * Icon-or-hint switch for the weight chart, keyed by its own stored boolean.
     */
    public final void setupWeightSettings() {
        boolean typeBasic = PrefsStore.getInstance().getBoolean2(getContext(), "a89bb48c-c292-4f04-b459-6d6136229a85");
        View imageViewWeightSettings = contentView.findViewById(R.id.imageViewWeightSettings);
        ViewGroup relativeHintWeightSettings = (ViewGroup) contentView.findViewById(R.id.relativeHintWeightSettings);
        imageViewWeightSettings.setVisibility(typeBasic ? View.VISIBLE : View.GONE);
        relativeHintWeightSettings.setVisibility(typeBasic ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches eight days of SleepSummary items and draws each day as a four-part stacked bar built
     * from the item's score, or all zeros for an empty day. Tapping a bar or the title opens the
     * statistics screen with type 7 and request code 10136; the help icon shows a notice and the
     * settings icon opens ASSettingsActivity.
     */
    public final void buildActivityScoreChart() {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        CombinedChart chart = contentView.findViewById(R.id.activity_score_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();

        // Read here on the main thread for the settings icon check at the end of the method.
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        final Runnable clickRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                intent.putExtra("type", 7);
                startActivityForResult(intent, 10136);
            }
        };

        attachTouchTracking(chart);

        // A tap on an entry with no attached data is ignored; otherwise every bar opens the same
        // screen, with no day passed along.
        chart.setOnChartValueSelectedListener(new ChartSelectionListener() {
            @Override
            public void onEntrySelected(Entry e, Highlight h) {
                if (e.getData() == null) return;
                clickRunnable.run();
            }
        });

        // The hint container is emptied here, and the worker thread below adds nothing to it.
        final ViewGroup containerActivityScoreHints = (ViewGroup) contentView.findViewById(R.id.containerActivityScoreHints);
        containerActivityScoreHints.removeAllViews();

        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                long time = System.currentTimeMillis();
                Bundle args = new Bundle();
                args.putLong("startDay", time);
                args.putInt("days", 8);
                List<SleepSummary> items = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "6c58ba08-c326-4ec0-b9dd-00386d08f2d3", null, args), SleepSummary.class);
                Collections.reverse(items);
                ArrayList<String> xList = new ArrayList<>();
                ArrayList<BarEntry> yList = new ArrayList<BarEntry>();
                int x = 0;
                for (SleepSummary item : items) {
                    BarEntry entry;
                    if (item.isEmpty()) {
                        // An empty day still gets a zero bar, so it keeps its x slot and weekday
                        // label.
                        entry = new BarEntry(x++, new float[]{0, 0, 0, 0}, item);
                    } else {
                        // SleepSummary.toBuckets splits the score into the four stack slots
                        // colored red, yellow, green and blue.
                        entry = new BarEntry(x++, SleepSummary.toBuckets(item.getScore()), item);
                    }
                    entry.setData(item);
                    yList.add(entry);
                    xList.add(LocaleUtils.formatWeekdayShort(getContext(), item.getTimestamp(), true));
                }

                BarDataSet dataSet = new BarDataSet(yList, getString(R.string.main_tab_activity_score));
                dataSet.setColors(new int[]{
                        ContextCompat.getColor(getContext(), R.color.weight_result_red),
                        ContextCompat.getColor(getContext(), R.color.weight_result_yellow),
                        ContextCompat.getColor(getContext(), R.color.weight_result_green),
                        ContextCompat.getColor(getContext(), R.color.weight_result_blue),
                });
                dataSet.setValueTextSize(11f);
                dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));

                BarData barData = new BarData(dataSet);
                barData.setBarWidth(0.6f);

                // create a data object with the data sets
                CombinedData data = new CombinedData();

                // Pads the x range around bars 0.6 wide. Example with eight bars: the minimum is
                // -0.6 × 2 / 3 = -0.4 and the maximum 8 - 0.3 = 7.7, so the first bar has a little
                // room on the left and the last slot is slightly trimmed.
                chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2 / 3);
                chart.getXAxis().setAxisMaximum(yList.size() - barData.getBarWidth() / 2);

                data.setData(barData);
                data.setValueFormatter(new IndexedValueFormatter() {

                    @Override
                    public String formatIndexedValue(float value, int index, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        // Values of 1 or less are left unlabelled, so zero and tiny slots add no
                        // clutter; larger values are truncated, so 42.9 shows as 42.
                        if (value <= 1) {
                            return "";
                        } else {
                            return String.valueOf((int) value);
                        }
                    }

                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        if (value <= 1) {
                            return "";
                        } else {
                            return String.valueOf((int) value);
                        }
                    }
                });

                xAxis.setValueFormatter(new ListAxisFormatter(xList));

                // set data
                chart.setData(data);
                chart.postInvalidate();
            }
        }).start();

        contentView.findViewById(R.id.textViewActivityScoreTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRunnable.run();
            }
        });

        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
            }
        };

        contentView.findViewById(R.id.imageViewActivityScoreHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showNotice(getContext(), getString(R.string.activity_score_warning));
            }
        });

        contentView.findViewById(R.id.imageViewActivityScoreSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ASSettingsActivity.class);
                startActivity(intent);
            }
        });

        // The settings icon is hidden unless isFlagCombinationOn is true.
        if (!userPreferences.isFlagCombinationOn()) {
            View imageViewActivityScoreSettings = contentView.findViewById(R.id.imageViewActivityScoreSettings);
            imageViewActivityScoreSettings.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches eight days of DailyStat and draws a stacked bar per day from
     * StressData.getStressBarX, with a line of daily averages on top. The y axis floor is lowered
     * from the smallest daily minimum. A bar tap opens the statistics screen for that day, and the
     * add icon stores a manual value, then rebuilds the chart.
     */
    public final void buildStressChart() {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        CombinedChart chart = contentView.findViewById(R.id.stress_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart.getAxisLeft();

        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // Opens the statistics screen with type 6, passing the chosen day's timestamp as
        // initialDay and request code 10137, so the result rebuilds this chart.
        final ValueCallback2<Long> callback = new ValueCallback2<Long>() {
            @Override
            public void accept(Long selected) {
                Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("initialDay", selected);
                startActivityForResult(intent, 10137);
            }
        };

        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new ChartSelectionListener() {
            @Override
            public void onEntrySelected(Entry e, Highlight h) {
                // The bar entries carry their DailyStat as data; a null means nothing to open.
                DailyStat item = (DailyStat) e.getData();
                if (item == null) return;
                callback.accept(item.getTimestamp());
            }
        });

        final ViewGroup containerStressHints = contentView.findViewById(R.id.containerStressHints);
        containerStressHints.removeAllViews();

        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                long time = System.currentTimeMillis();
                Bundle args = new Bundle();
                args.putLong("startDay", time);
                args.putInt("days", 8);

                List<DailyStat> items = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "0693d441-e302-4281-93d0-1fc9cb977703", null, args), DailyStat.class);
                Collections.reverse(items);
                ArrayList<String> xList = new ArrayList<>();
                ArrayList<BarEntry> yList = new ArrayList<BarEntry>();
                ArrayList<Entry> lineList = new ArrayList<>();
                Calendar calendar = GregorianCalendar.getInstance();
                // 100 is a sentinel for no data: only days with a positive average can lower min,
                // so if none do it stays 100.
                int min = 100;
                int x = 0;
                for (DailyStat item : items) {
                    calendar.setTimeInMillis(item.getTimestamp());
                    if (item.getAverage() > 0d) {
                        // The line point uses x before the bar increments it, so each average sits
                        // over its own day's bar.
                        lineList.add(new Entry(x, (float) item.getAverage()));
                        min = Math.min((int) item.getMin(), min);
                    }
                    BarEntry entry;
                    if (item.isEmpty()) {
                        entry = new BarEntry(x++, new float[]{0, 0, 0, 0, 0}, item);
                    } else {
                        entry = new BarEntry(x++, StressData.getStressBarX(item), item);
                    }
                    entry.setData(item);
                    yList.add(entry);
                    xList.add(LocaleUtils.formatWeekdayShort(getContext(), item.getTimestamp(), true));
                }
                // Maps the sentinel to 0. Any real minimum of 100 or more also leaves min at 100,
                // and so also gives 0.
                float axisFloor = min == 100 ? 0 : min;

                LineDataSet lineDataSet = new LineDataSet(lineList, getString(R.string.average));

                BarDataSet dataSet = new BarDataSet(yList, getString(R.string.main_tab_heart_monitor));
                dataSet.setColors(new int[]{
                        ContextCompat.getColor(getContext(), R.color.background),
                        ContextCompat.getColor(getContext(), R.color.weight_result_bluelight),
                        ContextCompat.getColor(getContext(), R.color.weight_result_green),
                        ContextCompat.getColor(getContext(), R.color.weight_result_yellow),
                        ContextCompat.getColor(getContext(), R.color.weight_result_red)
                });
                dataSet.setValueTextSize(11f);
                dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));

                // Bar values are hidden and the line's values are shown, so the numbers on screen
                // are the daily averages.
                dataSet.setDrawValues(false);

                lineDataSet.setDrawValues(true);
                lineDataSet.setValueTextSize(11f);
                lineDataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
                lineDataSet.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.steps)});
                lineDataSet.setLineWidth(3.5f);
                lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.steps));
                lineDataSet.setCircleRadius(6f);
                lineDataSet.setFillColor(ContextCompat.getColor(getContext(), R.color.steps));
                // Switching off line highlighting leaves bars as the only entries a tap can
                // select, and bars carry the DailyStat the listener expects.
                lineDataSet.setHighlightEnabled(false);

                BarData barData = new BarData(dataSet);
                barData.setBarWidth(0.6f);

                LineData lineData = new LineData(lineDataSet);

                // create a data object with the data sets
                CombinedData data = new CombinedData();

                // Same padding as the activity score chart: -0.4 to size minus 0.3 for bars 0.6
                // wide.
                chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2 / 3);
                chart.getXAxis().setAxisMaximum(yList.size() - barData.getBarWidth() / 2);

                data.setData(barData);
                data.setData(lineData);
                data.setValueFormatter(new IndexedValueFormatter() {

                    @Override
                    public String formatIndexedValue(float value, int index, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        // For a bar entry, returns the running total of stack slots 0 through
                        // index. The int accumulator truncates after each addition: {0, 12.5, 20,
                        // 0, 0} at index 2 gives 0, then 12, then 32, shown as 32; a total of 0 is
                        // left blank.
                        if (e instanceof BarEntry) {
                            BarEntry barEntry = (BarEntry) e;
                            float[] yVals = barEntry.getYVals();
                            if (yVals.length >= index) {
                                int sum = 0;
                                for (int i = 0; i <= index; i++) {
                                    sum += yVals[i];
                                }
                                if (sum == 0) {
                                    return "";
                                } else {
                                    return String.valueOf(sum);
                                }
                            }
                        }
                        return String.valueOf((int) value);
                    }

                    @Override
                    public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        // Line values are truncated to whole numbers, so an average of 42.7 shows
                        // as 42.
                        return String.valueOf((int) value);
                    }
                });

                xAxis.setValueFormatter(new ListAxisFormatter(xList));

                // set data
                chart.setData(data);

                // Sets the floor to 80% of the smallest minimum, never below 0. Example: a
                // smallest minimum of 35 gives a floor of 28; no data gives 0.
                chart.getAxisLeft().setAxisMinimum(Math.max(axisFloor * 0.8f, 0f));

                // The rounded renderer is created after setData and attached to the combined chart
                // before the redraw request.
                RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 100, true, true);
                renderer.attachToCombinedChart();

                chart.postInvalidate();
            }
        }).start();

        contentView.findViewById(R.id.textViewStressTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title opens the same statistics screen with 0 as initialDay instead of a day
                // timestamp.
                callback.accept(0L);
            }
        });

        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
            }
        };

        contentView.findViewById(R.id.imageViewStressAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StressDialog dialog = new StressDialog(getContext(), new StressDialog.OnStressSetListener() {
                    @Override
                    public void onStressSet(long timestamp, int value) {
                        StressData item = new StressData(timestamp, value);
                        // callWithRetry returns before buildStressChart starts its own query
                        // thread, so the value just saved is part of the rebuilt chart.
                        ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(item));
                        buildStressChart();
                    }
                });
                dialog.show();
            }
        });

        contentView.findViewById(R.id.imageViewStressSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StressSettingsActivity.class);
                startActivity(intent);
            }
        });

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        // The settings icon stays visible only when isCustomDeviceVariant is true.
        if (!userPreferences.isCustomDeviceVariant()) {
            View imageViewStressSettings = contentView.findViewById(R.id.imageViewStressSettings);
            imageViewStressSettings.setVisibility(View.GONE);
        }
    }

    /**
     * Draws SpO2 the same way as stress, with bars from Spo2Data.getSpo2BarX and an average line,
     * but with a fixed y floor of 75 and colors running from red to light blue. Taps open the
     * statistics screen with type 8 and request code 10153, and the add icon stores a manual
     * reading through Spo2EditDialog.
     */
    public final void buildSpo2Chart() {
        if (contentView == null) return;
        final Context contextPrivate = getContext();
        if (contextPrivate == null) return;

        CombinedChart chart = contentView.findViewById(R.id.spo2_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.loading));

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setPinchZoom(false);

        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.getLegend().setEnabled(false);

        chart.setExtraBottomOffset(4);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        YAxis yAxis = chart.getAxisLeft();

        // Fixed at 75 and left unchanged after the data arrives, unlike the stress chart whose
        // floor follows the data.
        yAxis.setAxisMinimum(75f);

        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);

        yAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        final ValueCallback2<Long> callback = new ValueCallback2<Long>() {
            @Override
            public void accept(Long selected) {
                Intent intent = new Intent(getContext(), StatisticsHealthActivity.class);
                intent.putExtra("type", 8);
                intent.putExtra("initialDay", selected);
                startActivityForResult(intent, 10153);
            }
        };

        attachTouchTracking(chart);

        chart.setOnChartValueSelectedListener(new ChartSelectionListener() {
            @Override
            public void onEntrySelected(Entry e, Highlight h) {
                // Only bar entries carry DailyStat data, because line highlighting is switched off
                // below.
                DailyStat item = (DailyStat) e.getData();
                if (item == null) return;
                callback.accept(item.getTimestamp());
            }
        });

        ((ViewGroup) contentView.findViewById(R.id.containerSpo2Hints)).removeAllViews();

        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                long time = System.currentTimeMillis();
                Bundle args = new Bundle();
                args.putLong("startDay", time);
                args.putInt("days", 8);

                // The same eight-day request as stress, sent with this chart's own provider method
                // string.
                List<DailyStat> items = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "6604a2b1-f6b2-4f68-a307-19b5e4322096", null, args), DailyStat.class);
                Collections.reverse(items);
                ArrayList<String> xList = new ArrayList<>();
                ArrayList<BarEntry> yList = new ArrayList<BarEntry>();
                ArrayList<Entry> lineList = new ArrayList<>();
                Calendar calendar = GregorianCalendar.getInstance();
                int min = 100;
                int x = 0;
                for (DailyStat item : items) {
                    calendar.setTimeInMillis(item.getTimestamp());
                    if (item.getAverage() > 0d) {
                        lineList.add(new Entry(x, (float) item.getAverage()));
                        min = Math.min((int) item.getMin(), min);
                    }
                    BarEntry entry;
                    if (item.isEmpty()) {
                        entry = new BarEntry(x++, new float[]{0, 0, 0, 0, 0}, item);
                    } else {
                        entry = new BarEntry(x++, Spo2Data.getSpo2BarX(item), item);
                    }
                    entry.setData(item);
                    yList.add(entry);
                    xList.add(LocaleUtils.formatWeekdayShort(getContext(), item.getTimestamp(), true));
                }

                LineDataSet lineDataSet = new LineDataSet(lineList, getString(R.string.average));

                BarDataSet dataSet = new BarDataSet(yList, getString(R.string.spo2));
                dataSet.setColors(new int[]{
                        ContextCompat.getColor(getContext(), R.color.background),
                        ContextCompat.getColor(getContext(), R.color.weight_result_red),
                        ContextCompat.getColor(getContext(), R.color.weight_result_yellow),
                        ContextCompat.getColor(getContext(), R.color.weight_result_green),
                        ContextCompat.getColor(getContext(), R.color.weight_result_bluelight)
                });
                dataSet.setValueTextSize(11f);
                dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));

                dataSet.setDrawValues(false);

                lineDataSet.setDrawValues(true);
                lineDataSet.setValueTextSize(11f);
                lineDataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
                lineDataSet.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.steps)});
                lineDataSet.setLineWidth(3.5f);
                lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.steps));
                lineDataSet.setCircleRadius(6f);
                lineDataSet.setFillColor(ContextCompat.getColor(getContext(), R.color.steps));
                lineDataSet.setHighlightEnabled(false);

                BarData barData = new BarData(dataSet);
                barData.setBarWidth(0.6f);

                LineData lineData = new LineData(lineDataSet);

                // create a data object with the data sets
                CombinedData data = new CombinedData();

                // Same x padding as the other combined bar charts: -0.4 to size minus 0.3.
                chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2 / 3);
                chart.getXAxis().setAxisMaximum(yList.size() - barData.getBarWidth() / 2);

                data.setData(barData);
                data.setData(lineData);
                data.setValueFormatter(new IndexedValueFormatter() {

                    @Override
                    public String formatIndexedValue(float value, int index, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        if (e instanceof BarEntry) {
                            BarEntry barEntry = (BarEntry) e;
                            float[] yVals = barEntry.getYVals();
                            if (yVals.length >= index) {
                                int sum = 0;
                                for (int i = 0; i <= index; i++) {
                                    sum += yVals[i];
                                }
                                if (sum == 0) {
                                    return "";
                                } else {
                                    return String.valueOf(sum);
                                }
                            }
                        }
                        return String.valueOf((int) value);
                    }

                    @Override
                    public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return String.valueOf((int) value);
                    }
                });

                xAxis.setValueFormatter(new ListAxisFormatter(xList));

                // set data
                chart.setData(data);

                RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 100, true, true);
                renderer.attachToCombinedChart();

                chart.postInvalidate();
            }
        }).start();

        // A separate main-thread read of the preferences, used for the settings icon check at the
        // end.
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        contentView.findViewById(R.id.textViewSpo2Title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.accept(0L);
            }
        });

        final Runnable clickRunnableSettings = new Runnable() {
            @Override
            public void run() {
            }
        };

        contentView.findViewById(R.id.imageViewSpo2Add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Spo2EditDialog dialog = new Spo2EditDialog(getContext(), new Spo2EditDialog.Listener2() {
                    @Override
                    public void onResult(long timestamp, int value) {
                        // Spo2Data.makeSpo2Manual builds the record from the dialog's timestamp
                        // and value, and it is saved before the chart rebuild so the new reading
                        // is included.
                        Spo2Data item = Spo2Data.makeSpo2Manual(timestamp, value);
                        ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(item));
                        buildSpo2Chart();
                    }
                });
                dialog.show();
            }
        });

        contentView.findViewById(R.id.imageViewSpo2Settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SpO2 settings icon opens the same StressSettingsActivity as the stress
                // chart.
                Intent intent = new Intent(getContext(), StressSettingsActivity.class);
                startActivity(intent);
            }
        });

        // The settings icon is hidden unless isCapabilityAvailable(null) returns true.
        if (!userPreferences.isCapabilityAvailable(null)) {
            View imageViewSpo2Settings = contentView.findViewById(R.id.imageViewSpo2Settings);
            imageViewSpo2Settings.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the second child of a container, which has to be a TextView or the cast throws: it
     * is forced to one ellipsized line, then its layout width is animated to zero over 400 ms
     * before onComplete runs. A container with fewer than two children returns without calling
     * onComplete.
     */
    public final void animateTextCollapse(final ViewGroup containerView, final Runnable onComplete) {

        final TextView view = (TextView) containerView.getChildAt(1);

        if (view == null) return;

        view.setMaxLines(1);
        view.setLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setHorizontallyScrolling(true);

        view.invalidate();

        // Starts from the last measured width, so 240 px runs down to 0; a view never measured
        // gives an animation from 0 to 0 that still ends and runs onComplete.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredWidth(), 0);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Writing the width into the layout params and setting them back triggers a new
                // layout pass on every frame.
                layoutParams.width = val;
                view.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so onComplete runs whether the
                // collapse finishes or is cancelled.
                onComplete.run();
            }
        });

        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void attachTouchTracking(Chart chart) {
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction includes the pointer index for multi-touch events, so secondary
                // pointer downs and ups match no case and leave the times unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    // A cancelled gesture counts as an end too, so upTime is not left older than
                    // downTime once a touch stops.
                    case MotionEvent.ACTION_CANCEL:
                        upTime = System.currentTimeMillis();
                        break;
                }
                // Returning false leaves the event unconsumed, so the chart still handles
                // dragging, zooming and highlighting.
                return false;
            }
        });
    }

}
