/*
 * Home-screen card showing today's steps, progress, distance, calories, active minutes, a
 * motivational line and an intraday chart. bindItem configures the views and chart, then after 200
 * ms a new thread loads the step count and the optional last-week average and posts bindSteps and
 * bindLastWeek to the handler. bindSteps fills text and the progress bar and starts
 * LoadStepsRunnable, which on another thread runs loadWeekData and drawChart; drawChart posts the
 * chart update and calls showMotivation. The minute fields are written by that worker and read by
 * the posted UpdateStepViewsRunnable, and showMotivation keeps its state in static MainActivity
 * fields.
 */
package app.steps;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.config.ActionListener;
import app.config.HomeAdapter;
import app.battery.ProviderStore;
import app.query.SelectQuery;
import androidx.core.content.res.ResourcesCompat;
import spans.SpanTextBuilder;
import app.tables39.DateAxisFormatter;
import app.tables39.GoalLineRenderer;
import app.tables39.LineValueRenderer;
import app.text.StringTable;
import app.text2.StepsManager;
import app.util.AppUtils;
import app.util.FallbackList;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.MainActivity;
import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepsCard extends HomeAdapter.HomeViewHolder {
    public StepsCard(View itemView, WeakReference<Context> contextRef, ActionListener listener) {
        super(itemView, contextRef, listener);
    }

    /**
     * Set by LoadStepsRunnable on its worker thread, reset to 0 before each query, and read by
     * UpdateStepViewsRunnable once posted to the handler; lightMinutes is written the same way.
     */
    public int activeMinutes;

    public int intensiveMinutes;

    public int lightMinutes;

    // Lets the helper runnables reach the holder's protected members
    static Context contextOf(StepsCard stepsCard) {
        return stepsCard.getContext();
    }

    static Handler handlerOf(StepsCard stepsCard) {
        return stepsCard.handler;
    }

    /**
     * Called on each bind; every view lookup is null-checked, so layouts lacking a view are
     * tolerated, and the data loading is deferred so the bind itself does no provider queries.
     */
    @Override
    public void bindItem() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Visibility is set both ways on every bind; bindLastWeek later only ever makes it
        // visible.
        if (userPreferences.isShowHomeLastWeekAvg()) {
            if (itemView.findViewById(R.id.containerStepsLastWeek) != null)
                itemView.findViewById(R.id.containerStepsLastWeek).setVisibility(View.VISIBLE);
        } else {
            if (itemView.findViewById(R.id.containerStepsLastWeek) != null)
                itemView.findViewById(R.id.containerStepsLastWeek).setVisibility(View.GONE);
        }

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                // A tap reports 1 to the listener's onCountChanged through animateClick.
                listener.onCountChanged(1);
            }
        });
        // Hidden until showMotivation decides, per preference, whether to show it.
        TextView textViewMotivational = itemView.findViewById(R.id.textViewStepsMotivational);
        if (textViewMotivational != null)
            textViewMotivational.setVisibility(View.GONE);

        // Chart configuration is applied before any data arrives; drawChart later relies on the
        // GoalLineRenderer installed here.
        setupChart(itemView);

        // The 200 ms delay and the extra thread keep the provider queries off the thread that runs
        // the bind; results come back through handler.post.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final int steps = ProviderStore.getInstance().loadSteps(context, true, true);
                        int stepsAvgLastWeek = 0;
                        // The preference is read again on the worker thread; when it is off, the
                        // average stays 0 and bindLastWeek is skipped below.
                        if (userPreferences.isShowHomeLastWeekAvg()) {
                            Bundle argLastWeek = new Bundle();
                            // The provider call gets startDay set to now and days set to 7, and
                            // the returned records are averaged.
                            argLastWeek.putLong("startDay", new Date().getTime());
                            argLastWeek.putInt("days", 7);
                            ArrayList<StepsData> stepsDatas = ContentProviderDB.parcelableListFromBundle(
                                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                            "c571859b-e078-479b-996b-d199e4ce6841", null, argLastWeek), StepsData.class);
                            StepsData stepsAverage7Days = StepsManager.getInstance().averageSteps(stepsDatas);
                            stepsAvgLastWeek = stepsAverage7Days.getSteps();
                        }
                        final int stepsAvgLastWeekFinal = stepsAvgLastWeek;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bindSteps(itemView, steps);
                                // A zero average, whether from the disabled preference or from no
                                // data, leaves the last-week views untouched.
                                if (stepsAvgLastWeekFinal > 0) {
                                    bindLastWeek(itemView, stepsAvgLastWeekFinal);
                                }
                            }
                        });
                    }
                }).start();
            }
        }, 200);
    }

    /**
     * Cumulative counts 0, 500, 1500 and 2000 at 8, 12, 16 and 20 h today, drawn when there are no
     * records; drawChart marks that case empty and skips goals and motivation. Traced through
     * drawChart, they give entries (0,0), (12,500), (36,1000), (60,500) and (72,0) in 10-minute
     * units from 8 h.
     */
    public final List<StepsData> buildPlaceholderSteps() {
        List<StepsData> list = new ArrayList<>();
        long currentTime = new Date().getTime();
        long currentDay = AppUtils.startOfDayMillis(currentTime);
        list.add(new StepsData(currentDay + (long) (1000 * 60 * 60 * 8), 0));
        list.add(new StepsData(currentDay + (long) (1000 * 60 * 60 * 12), 500));
        list.add(new StepsData(currentDay + (long) (1000 * 60 * 60 * 16), 1500));
        list.add(new StepsData(currentDay + (long) (1000 * 60 * 60 * 20), 2000));
        return list;
    }

    /**
     * Configures a static chart: it installs GoalLineRenderer, turns off touch, drag, scale, zoom,
     * legend, grid and both y axes, and puts time labels at the bottom. Returns silently without a
     * chart view or a context.
     */
    public final void setupChart(View view) {
        Context context = getContext();

        LineChart chart = view.findViewById(R.id.stepsChart);
        if (chart == null || context == null)
            return;

        int colorAccent = ContextCompat.getColor(context, R.color.primaryTextColor);

        GoalLineRenderer chartRenderer = new GoalLineRenderer(context, chart, chart.getAnimator(),
                chart.getViewPortHandler());
        chart.setRenderer(chartRenderer);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);

        // disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);

        chart.setPinchZoom(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(colorAccent);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(4, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // The y range floor is fixed at 0, although milestone marker entries use y = -1.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Queries only today's records, strictly between the start and end of the current day,
     * excluding hidden ones, oldest first, and hands them to drawChart. It is called from
     * LoadStepsRunnable on a worker thread, so the query blocks that thread rather than the UI.
     */
    public final void loadWeekData(final int currentSteps) {
        if (getContext() == null)
            return;

        Date date = new Date();
        long dateLong = date.getTime();

        // Ascending dateTime order matters: drawChart takes the first and last elements as the
        // time span and computes deltas between neighbours.
        List<StepsData> stepsDataList = ContentProviderDB.queryAllPaged(getContext(), "aea3edaf-637c-4223-973d-aad41646249d",
                new SelectQuery()
                        .whereGreaterThan("dateTime", AppUtils.startOfDayMillis(dateLong))
                        .and()
                        .whereLessThan("dateTime", AppUtils.endOfDayMillis(dateLong))
                        .and()
                        .whereEquals("hidden", false)
                        .orderByAsc("dateTime"),
                StepsData.class);
        drawChart(stepsDataList, currentSteps);
    }

    /**
     * Chooses and shows the motivational line for the current steps. The stepsReference argument
     * receives drawChart's factor * 1000, the next 1000-step milestone, and stepsGoalReach is the
     * projected time of reaching it. The chosen string ID and the last step count live in static
     * MainActivity fields, so the message survives rebinds and is shared across instances.
     */
    public final void showMotivation(final int currentSteps, final int avgMinuteSteps1000, final int stepsReference, final long stepsGoalReach) {
        final Context context = getContext();
        final TextView textViewMotivational = itemView.findViewById(R.id.textViewStepsMotivational);
        if (context == null || textViewMotivational == null)
            return;

        // Posted to the text view so the text is set on the UI thread, even though drawChart calls
        // this from a worker thread.
        textViewMotivational.post(new Runnable() {
            @Override
            public void run() {
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                int stepsGoal = 8000;
                if (userPreferences != null) {
                    stepsGoal = userPreferences.getStepsGoal();
                    if (!userPreferences.isEnableHomeMotivational2())
                        textViewMotivational.setVisibility(View.GONE);
                    else
                        textViewMotivational.setVisibility(View.VISIBLE);
                }
                // Example with a goal of 8000: 2000 then 2030 keeps the message, 2000 then 2050
                // changes it, and 990 then 1010 changes it because the count crosses 1000.
                boolean textChanged = false;
                // A new message is drawn only when none exists yet, steps went down, they rose
                // by more than 40 since the last bind or the phase changed; small gains keep the
                // same message.
                if (MainActivity.motivationalTextId == 0) {
                    textChanged = true;
                } else if (MainActivity.motivationalLastSteps > currentSteps
                        || currentSteps - MainActivity.motivationalLastSteps > 40
                        || (MainActivity.motivationalLastSteps < 1000) != (currentSteps < 1000)
                        || (MainActivity.motivationalLastSteps < stepsGoal) != (currentSteps < stepsGoal)) {
                    // Steps went backwards, jumped too far or changed phase: pick a new message
                    textChanged = true;
                }
                // Stored on every call, not only when the message changes, so a series of gains of
                // 40 or less never replaces the message.
                MainActivity.motivationalLastSteps = currentSteps;
                try {
                    if (currentSteps < 1000) {
                        if (textChanged) {
                            // Message IDs are looked up by resource name from a prefix and a
                            // random suffix; under 1000 steps the start set is used, with a suffix
                            // from randomInRange(1, 9).
                            int choice = AppUtils.randomInRange(1, 9);
                            MainActivity.motivationalTextId = AppUtils.getStringResourceId(context,
                                    "steps_motivational_start_" + choice);
                        }
                        textViewMotivational.setText(context.getString(MainActivity.motivationalTextId));
                    } else if (currentSteps < stepsGoal) {
                        if (textChanged) {
                            // avgMinuteSteps1000 is minutes per 1000 steps, so a value under 80
                            // means a quicker pace and picks the fast set; otherwise the middle
                            // set is used.
                            if (avgMinuteSteps1000 < 80) {
                                int choice = AppUtils.randomInRange(1, 4);
                                MainActivity.motivationalTextId = AppUtils.getStringResourceId(context,
                                        "steps_motivational_fast_" + choice);
                            } else {
                                int choice = AppUtils.randomInRange(1, 5);
                                MainActivity.motivationalTextId = AppUtils.getStringResourceId(context,
                                        "steps_motivational_middle_" + choice);
                            }
                        }
                        textViewMotivational.setText(context.getString(MainActivity.motivationalTextId));
                        // Add minutes to goal
                        long dif = (int) (stepsGoalReach - System.currentTimeMillis());
                        // dif is the remaining time until stepsGoalReach, trimmed down to a
                        // multiple of 15 before use.
                        dif = dif - dif % 15;
                        int timeGoal = (int) dif;
                        // A non-positive remainder means the projected time has passed, so no time
                        // phrase is added.
                        if (timeGoal > 0) {
                            String currentMessage = textViewMotivational.getText().toString().trim();
                            // A comma is appended unless the message already ends in punctuation,
                            // so the added phrase reads as a continuation.
                            if (!currentMessage.endsWith("!")
                                    && !currentMessage.endsWith(",")
                                    && !currentMessage.endsWith(".")
                                    && !currentMessage.endsWith("?")
                                    && !currentMessage.endsWith(";")
                                    && !currentMessage.endsWith(":"))
                                currentMessage = currentMessage + ",";
                            // Milliseconds become whole minutes by integer division; for example,
                            // 1,850,000 ms gives 30.
                            long timeGoalMinutes = timeGoal / (60 * 1000);
                            currentMessage = currentMessage + " " +
                                    String.format(context.getString(R.string.steps_motivational_progress_time), String.valueOf(stepsReference),
                                            String.valueOf(AppUtils.formatDurationMinutes(context, (int) timeGoalMinutes))
                                    );
                            textViewMotivational.setText(currentMessage);
                        }
                    } else {
                        if (textChanged) {
                            int choice = AppUtils.randomInRange(1, 7);
                            MainActivity.motivationalTextId = AppUtils.getStringResourceId(context,
                                    "steps_motivational_done_" + choice);
                        }
                        textViewMotivational.setText(context.getString(MainActivity.motivationalTextId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    textViewMotivational.setText("");
                }
            }
        });
    }

    /**
     * Turns today's cumulative step samples into chart series, with x measured in 10-minute units
     * from the first sample. The steps curve sums the increases per interval, accent spikes mark
     * each 1000 steps passed, and a green spike marks the projected time of the next 1000. It also
     * derives the pace behind that projection, calls showMotivation, and posts the chart update to
     * the handler.
     */
    public final void drawChart(final List<StepsData> original, int currentSteps) {
        final LineChart chart = itemView.findViewById(R.id.stepsChart);

        if (chart == null)
            return;

        boolean empty = false;
        List<StepsData> values = original;
        // No records: placeholder data is drawn, and empty suppresses milestones, projection and
        // motivation.
        if (original.size() == 0) {
            values = buildPlaceholderSteps();
            empty = true;
        } else if (original.size() == 1) {
            StepsData stepsData = original.get(0);
            StepsData duplicate = new StepsData(stepsData.getDateTime() + 1, stepsData.getSteps(), false);
            original.add(duplicate);
        }

        FallbackList<Entry> allEntries = new FallbackList(new Entry());
        FallbackList<Entry> allGoals = new FallbackList(new Entry());
        FallbackList<Entry> allGoal2 = new FallbackList(new Entry());

        long startTimestamp = 0;
        long endTimestamp = 0;
        long graphEnd = 0;

        if (values.size() > 0) {
            startTimestamp = values.get(0).getDateTime();
            endTimestamp = values.get(values.size() - 1).getDateTime();
        }
        graphEnd = endTimestamp;

        // lastCompare ends as the largest interval total (the y peak), firstBig as the x of the
        // first interval over 30 steps, and stepsReference as a count of minutes, which stays -1
        // until set.
        long lastPos = 0;
        int lastSteps = 0;
        int intervalSteps = 0;
        int lastCompare = 0;
        int firstBig = 0;
        int avgMinuteSteps1000 = 0;
        int stepsReference = -1;
        long stepsGoalReach = 0;

        List<Integer> list1000Minutes = new ArrayList();

        if (values.size() > 0) {
            StepsData stepsData1st = values.get(0);
            int x0 = (int) ((stepsData1st.getDateTime() - startTimestamp) / (60 * 1000 * 10));
            int y0 = stepsData1st.getSteps();
            lastSteps = y0;
            lastPos = stepsData1st.getDateTime();
            lastCompare = Math.max(-1, y0);
            allEntries.add(new Entry(x0, stepsData1st.getSteps()));
        }

        for (StepsData stepsData : values) {
            // Samples are cumulative, so each delta is the steps taken since the previous sample;
            // deltas add up until more than 10 minutes separate this sample from the last emitted
            // point.
            intervalSteps += stepsData.getSteps() - lastSteps;

            if (stepsData.getDateTime() - lastPos > (60 * 1000 * 10)) {
                // The interval total is placed midway between the last emitted time and this
                // sample; with placeholder data, samples at 8 h and 12 h with 500 more steps give
                // an entry at x 12 (10 h) with y 500.
                int posX = (int) (((stepsData.getDateTime() + lastPos) / 2 - startTimestamp) / (60 * 1000 * 10));
                allEntries.add(new Entry(posX, intervalSteps));
                lastCompare = Math.max(lastCompare, intervalSteps);
                // firstBig later sets the zoom and the start of the marker spacing span; 0 means
                // no interval has passed 30 steps.
                if (firstBig == 0 && intervalSteps > 30) {
                    firstBig = posX;
                }
                lastPos = stepsData.getDateTime();
                intervalSteps = 0;
            }

            lastSteps = stepsData.getSteps();
        }

        if (values.size() > 0) {
            StepsData stepsData2nd = values.get(values.size() - 1);
            int x0 = (int) (((stepsData2nd.getDateTime() + lastPos) / 2 - startTimestamp) / (60 * 1000 * 10));
            // The closing entry holds the steps counted since the last emitted point, placed
            // midway to the last sample.
            int y0 = intervalSteps + (stepsData2nd.getSteps() - lastSteps);
            allEntries.add(new Entry(x0, y0));
        }

        // Hide intervals with just zeroes between
        if (allEntries.size() > 2) {
            {
                // Example: y values 5, 0, 0, 0, 7 lose only the third; the second has a non-zero
                // left neighbour and the fourth a non-zero right one.
                ArrayList<Entry> toRemove = new FallbackList(new Entry());
                int previousY = -1;
                // Ignore first entry
                for (int i = 1; i < allEntries.size()-1; i++) {
                    // previousY holds the previous entry's y, so an entry is dropped only when it
                    // and its neighbours on both sides are zero; the first and last entries are
                    // always kept.
                    if (allEntries.get(i).getY() == 0
                            && allEntries.get(i+1).getY() == 0) {
                        if (previousY == 0) {
                            toRemove.add(allEntries.get(i));
                        }
                    }
                    previousY = (int) allEntries.get(i).getY();
                }
                allEntries.removeAll(toRemove);
            }
        }

        if (!empty && values.size() > 0) {
            int markerHeight;
            // Marker spikes are 30% taller than the highest steps entry, or 100 when every
            // interval is zero, so they rise above the curve.
            if (lastCompare == 0)
                markerHeight = 100;
            else
                markerHeight = (int) (lastCompare * 1.3f);

            // The second pass restarts from 0, so the first sample's own count goes towards the
            // first milestone; lastPos restarts at the first sample time to time each 1000 steps.
            lastSteps = 0;

            lastPos = values.get(0).getDateTime();

            intervalSteps = 0;
            int factor = 1;
            int plannedGoalMinutes = 0;
            for (StepsData stepsData : values) {
                // Intervals along steps (every 1000)
                intervalSteps += stepsData.getSteps() - lastSteps;
                // A single sample that adds several thousand steps emits several milestones at the
                // same x, the later ones timed at 0 minutes.
                while (intervalSteps >= 1000) {
                    int posX = (int) ((stepsData.getDateTime() - startTimestamp) / (60 * 1000 * 10));
                    // Each milestone is three entries at one x (y -1, markerHeight, -1), forming a
                    // spike, with the milestone count (1000, 2000, ...) as the peak's entry data.
                    allGoals.add(new Entry(posX, -1f, 0));
                    allGoals.add(new Entry(posX, markerHeight, factor * 1000));
                    allGoals.add(new Entry(posX, -1f, 0));
                    // The first milestone's minutes, measured from the first sample, go to
                    // plannedGoalMinutes; each later one is measured from the previous milestone
                    // and collected for the average. Example: milestones at 50, then 20 and 30
                    // minutes apart, give 50 and the list [20, 30].
                    if (plannedGoalMinutes == 0) {
                        plannedGoalMinutes = (int) ((stepsData.getDateTime() - lastPos) / (60 * 1000));
                    } else {
                        list1000Minutes.add((int) ((stepsData.getDateTime() - lastPos) / (60 * 1000)));
                    }
                    intervalSteps -= 1000;
                    factor++;
                    lastPos = stepsData.getDateTime();
                }
                lastSteps = stepsData.getSteps();

                // Minutes since the steps count first came within 300 of the current total
                if (currentSteps - lastSteps <= 300 && stepsReference == -1) {
                    // Samples are ascending, so this is the earliest one within 300 steps of the
                    // current total; with 5000 now and a 4750 sample taken 20 minutes ago, it
                    // gives 20.
                    stepsReference = (int) ((System.currentTimeMillis() - stepsData.getDateTime()) / (1000 * 60));
                }
            }

            if (allGoals.size() > 1) {
                // Remove repeated points (too close to each other)
                try {
                    // Marker positions are scaled by the x span from firstBig to the last marker,
                    // then walked from the end; a point closer than minDiff to the last kept
                    // position is dropped. Points of one spike share an x, so their diff of 0
                    // keeps them.
                    int graphStart = firstBig;
                    int graphEndCalc = (int) allGoals.get(allGoals.size() - 1).getX();

                    float graphEndRel = allGoals.get(allGoals.size() - 1).getX() / (float) (graphEndCalc - graphStart);

                    ArrayList<Entry> removePoints = new ArrayList<>();
                    // Denser screens allow closer markers: 0.06 up to density 1, 0.05 up to 2,
                    // otherwise 0.04. Example: a span of 50 with the last marker at 60 (1.2) and a
                    // point at 58 (1.16) gives a diff of 0.04, which is dropped at density 1.
                    float minDiff = AppUtils.getDensity(getContext()) <= 1 ? 0.06f : AppUtils.getDensity(getContext()) <= 2 ? 0.05f : 0.04f;
                    for (int i = allGoals.size() - 2; i >= 0; i--) {
                        float pointPos = allGoals.get(i).getX() / (float) (graphEndCalc - graphStart);
                        float diff = graphEndRel - pointPos;
                        if (diff > 0 && diff < minDiff) {
                            // Point is too close
                            removePoints.add(allGoals.get(i));
                        } else {
                            graphEndRel = pointPos;
                        }
                    }
                    if (removePoints.size() > 0) {
                        allGoals.removeAll(removePoints);
                    }
                } catch (Exception e) {
                }
            }

            // Average minutes taken per 1000 steps
            int avg = plannedGoalMinutes;
            if (list1000Minutes.size() > 0) {
                int sum = 0;
                for (int b : list1000Minutes) {
                    sum += b;
                }
                // Integer average of the later milestone gaps; with only one milestone, the first
                // gap stands alone.
                avg = sum / list1000Minutes.size();
            }

            // Averages under 4 or over 240 minutes per 1000 steps are replaced by 120.
            if (avg < 4 || avg > 240) {
                avg = 2 * 60; // 2 hours
            }

            // A stepsReference of 2 to 79 minutes for the most recent 300 steps overrides the
            // average, scaled to 1000 steps: 24 minutes gives round(1000 * 24 / 300) = 80.
            if (stepsReference >= 2 && stepsReference < 80)
                avg = (int) Math.round((1000 * stepsReference) / (double) 300);
            avgMinuteSteps1000 = avg;

            Date currentDate = new Date();
            long currentTimestamp = currentDate.getTime();
            // Projects the next milestone from the steps still missing from the current 1000 (1000
            // - intervalSteps) at avg minutes per 1000. Example: intervalSteps 400 and avg 60 give
            // 600 * 60 / 1000 = 36 minutes from now, computed in integer steps.
            currentTimestamp = currentTimestamp + (1000 - intervalSteps) * avg / 1000 * 60 * 1000;
            // The projection is capped at one minute before the end of today, so it stays on
            // today's chart.
            if (currentTimestamp > AppUtils.endOfDayMillis(System.currentTimeMillis())) {
                currentTimestamp = AppUtils.endOfDayMillis(System.currentTimeMillis()) - (60 * 1000);
            }

            stepsGoalReach = currentTimestamp;

            int posXGoalTry = (int) ((currentTimestamp - startTimestamp) / (60 * 1000 * 10));

            // factor has already moved past the last milestone reached, so this spike is labelled
            // with the next one.
            allGoal2.add(new Entry(posXGoalTry, -1f, 0));
            allGoal2.add(new Entry(posXGoalTry, markerHeight, factor * 1000));
            allGoal2.add(new Entry(posXGoalTry, -1f, 0));

            // Leave a bit of space after goal try
            graphEnd = Math.max(endTimestamp, currentTimestamp + (60 * 1000 * 10 * 2));

            // A final zero entry at graphEnd takes the steps curve down to the axis end, which
            // leaves room for the projection spike.
            int posX0 = (int) ((graphEnd - startTimestamp) / (60 * 1000 * 10));
            allEntries.add(new Entry(posX0, 0));

            // Motivational card
            showMotivation(currentSteps, avgMinuteSteps1000, factor * 1000, stepsGoalReach);
        }

        Context context = getContext();
        if (context == null)
            return;

        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(context, startTimestamp, graphEnd, 1000 * 60 * 10);

        XAxis xAxis = chart.getXAxis();
        float maxVal = (graphEnd - startTimestamp) / (60 * 1000 * 10);

        Typeface typefaceData = null;
        try {
            typefaceData = ResourcesCompat.getFont(context, R.font.carter_one);
        } catch (Exception e) {
        }

        LineDataSet stepsDataSet = new LineDataSet(allEntries, "DataSet");
        stepsDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        stepsDataSet.setCubicIntensity(0.1f);
        stepsDataSet.setColor(ContextCompat.getColor(context, R.color.steps));
        stepsDataSet.setFillColor(ContextCompat.getColor(context, R.color.steps));
        stepsDataSet.setCircleColor(ContextCompat.getColor(context, R.color.steps));
        stepsDataSet.setFillAlpha(240);
        stepsDataSet.setDrawFilled(true);
        stepsDataSet.setLineWidth(1.6f);
        stepsDataSet.setCircleRadius(2f);
        stepsDataSet.setCircleHoleRadius(1f);
        stepsDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.graph_steps_fill_fade));
        stepsDataSet.setDrawValues(true);
        stepsDataSet.setValueTextSize(10f);
        stepsDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        LineDataSet goalDataSet = new LineDataSet(allGoals, "DataSetGoals");
        if (typefaceData != null)
            goalDataSet.setValueTypeface(typefaceData);
        int colorAccent = StringTable.accentColor;
        goalDataSet.setColor(colorAccent);
        goalDataSet.setFillColor(colorAccent);
        goalDataSet.setFillAlpha(240);
        goalDataSet.setDrawFilled(true);
        goalDataSet.setLineWidth(2.2f);
        goalDataSet.setDrawCircles(false);
        goalDataSet.setDrawValues(true);
        goalDataSet.setValueTextSize(12f);
        goalDataSet.setValueTextColor(colorAccent);

        LineDataSet goal2DataSet = new LineDataSet(allGoal2, "DataSetGoalNext");
        if (typefaceData != null)
            goal2DataSet.setValueTypeface(typefaceData);
        int colorAccentGreen = StringTable.greenColor;
        goal2DataSet.setColor(colorAccentGreen);
        goal2DataSet.setFillColor(colorAccentGreen);
        goal2DataSet.setFillAlpha(240);
        goal2DataSet.setDrawFilled(true);
        goal2DataSet.setLineWidth(2.4f);
        goal2DataSet.setDrawCircles(false);
        goal2DataSet.setDrawValues(true);
        goal2DataSet.setValueTextSize(12f);
        goal2DataSet.setValueTextColor(colorAccentGreen);

        // create a data object with the data sets
        LineData data;
        // stepsPos is the index of the steps dataset inside LineData (0, 2 or 1 by branch) and is
        // passed to GoalLineRenderer.configure.
        int stepsPos = 0;

        if (empty) {
            data = new LineData(stepsDataSet);
            stepsPos = 0;
        } else if (allGoals.size() > 0) {
            data = new LineData(goalDataSet, goal2DataSet, stepsDataSet);
            stepsPos = 2;
        } else {
            data = new LineData(goal2DataSet, stepsDataSet);
            stepsPos = 1;
        }

        float centerX = ((int) maxVal + firstBig) / 2f;

        float xZoom = 1;
        float yZoom = 1;

        if (firstBig != 0 && maxVal != 0 && !empty) {
            // When some interval passed 30 steps, the x zoom is maxVal / (maxVal - firstBig) *
            // 0.8, capped at 8 and centred between firstBig and the end; maxVal 72 and firstBig 36
            // give 1.6. If firstBig equals maxVal, the float division gives infinity and the cap
            // applies.
            xZoom = Math.min(8, (maxVal / ((maxVal - firstBig) / 1)) * 0.8f);
        }

        // Display on UI thread
        float finalXZoom = xZoom;
        final boolean finalEmpty = empty;
        final int finalLastCompare = lastCompare;
        final int finalStepsPos = stepsPos;
        // drawChart runs on LoadStepsRunnable's thread, so all chart changes happen inside this
        // posted runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each renderer type is configured only if the installed renderer is of that type;
                // setupChart installs GoalLineRenderer.
                if (chart.getRenderer() instanceof LineValueRenderer) {
                    LineValueRenderer chartRenderer = (LineValueRenderer) chart.getRenderer();
                    chartRenderer.configureDefault(finalEmpty, 0, finalLastCompare,
                            AppUtils.dpToPx(context, 14), 0, true, true
                    );
                }

                xAxis.setValueFormatter(dateAxisFormatter);
                xAxis.setAxisMaximum(maxVal);

                if (chart.getRenderer() instanceof GoalLineRenderer) {
                    GoalLineRenderer chartRenderer = (GoalLineRenderer) chart.getRenderer();
                    chartRenderer.configure(finalEmpty, finalStepsPos, 0, finalLastCompare, AppUtils.dpToPx(context, 14), 0);
                }

                // set data
                chart.setData(data);

                // Trigger render and zoom
                chart.fitScreen();
                // fitScreen first resets any earlier zoom, because zoom scales relative to the
                // current state and would otherwise compound across rebinds.
                chart.zoom(finalXZoom, yZoom, centerX, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());

                chart.setVisibility(View.VISIBLE);
                chart.invalidate();
            }
        });
    }

    /**
     * Runs on the handler thread from bindItem. It fills the step count, progress bar, distance,
     * energy and percentage for the given count, then starts LoadStepsRunnable for the slower
     * minutes, calories and chart work.
     */
    public final void bindSteps(View view, int currentSteps) {
        Context context = getContext();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (view == null || context == null || userPreferences == null)
            return;

        final StepsData stepsData = new StepsData(new Date().getTime(), currentSteps);
        TextView textViewHomeSteps = view.findViewById(R.id.textViewHomeSteps);
        if (textViewHomeSteps != null) {
            // Leading spaces at 0.4 size, one per character of the steps label, mirror the
            // trailing small label.
            StringBuilder strS = new StringBuilder();
            for (int i = 0; i < context.getString(R.string.steps).length(); i++)
                strS.append(" ");
            textViewHomeSteps.setText(new SpanTextBuilder()
                    .append(strS.toString(), new RelativeSizeSpan(0.4f))
                    .append(String.valueOf(currentSteps))
                    .append(context.getString(R.string.steps).toLowerCase(), new RelativeSizeSpan(0.4f))
            );
        }
        RoundCornerProgressBar chart = view.findViewById(R.id.stepsProgressBar);
        if (chart != null) {
            // Progress is capped at 100: 6000 of 8000 gives 75, and 10000 of 8000 gives 100.
            int progress = Math.min(100, (int) (((double) currentSteps) * 100d / (double) userPreferences.getStepsGoal()));

            int old = (int) chart.getProgress();

            // Only increases of at least 4 points are animated, and only with UI effects enabled;
            // smaller changes and decreases are set directly.
            if (!userPreferences.isDisableUIEffects() && progress - old >= 4)
                chart.postDelayed(new ProgressAnimator(this, chart, progress), 100);
            else
                chart.setProgress(progress);
        }
        final TextView textViewHomeStepsDistance = view.findViewById(R.id.textViewHomeStepsDistance);
        if (textViewHomeStepsDistance != null) {
            textViewHomeStepsDistance.setText(AppUtils.formatDistanceWithPattern(stepsData.calcDistanceSteps(userPreferences),
                    userPreferences.getDistanceUnit(), getContext(), Locale.getDefault(), true, false, true, 0.5f,
                    true));
        }

        final TextView small = view.findViewById(R.id.textViewStepsCalories);
        if (small != null) {
            small.setText(AppUtils.buildEnergyTextDefault(stepsData.calcCalories(getContext()), getContext(), true, 0.7f));
        }
        TextView textViewStepsProgress = view.findViewById(R.id.textViewStepsProgress);
        if (textViewStepsProgress != null) {
            // The percentage text is not capped: 10000 of 8000 shows 125%.
            int progressP = (int) Math.round(((double) currentSteps) * 100d / (double) userPreferences.getStepsGoal());
            textViewStepsProgress.setText(String.valueOf(progressP) + "%");
        }
        // Calculate active minutes
        new Thread(new LoadStepsRunnable(this, currentSteps, context, view, stepsData, userPreferences)).start();
    }

    /**
     * Shows the container without checking the preference; bindItem calls this only when the
     * average is above 0.
     */
    public final void bindLastWeek(View view, int stepsAvgLastWeek) {
        if (view == null)
            return;

        if (view.findViewById(R.id.containerStepsLastWeek) != null)
            view.findViewById(R.id.containerStepsLastWeek).setVisibility(View.VISIBLE);

        final TextView textViewHomeStepsLastWeek = view.findViewById(R.id.textViewHomeStepsLastWeek);
        if (textViewHomeStepsLastWeek != null)
            textViewHomeStepsLastWeek.setText(String.valueOf(stepsAvgLastWeek));
    }
}
