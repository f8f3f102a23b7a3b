/*
 * Fragment screen for step data: a per-day bar chart, an intraday bar chart with a list of
 * activity intervals for the chosen day, and a settings panel for goals, step length, sync, export
 * and reset. prepareView wires everything through setupViews and posts a refresh. reloadDayChart
 * then runs loadDayChartData on a worker thread, which posts chart data back and picks a day for
 * showStepsDetail. showStepsDetail starts StepsLoadTask, which feeds updateChartData,
 * buildChartEntries and showStepsInfoList. selectedSteps, rangeStart, rangeEnd and chartHintShown
 * are shared across these steps. updateReceiver, registered in onResume and removed in onPause,
 * triggers the same refresh.
 */
package app.tables28;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;


import app.battery.ProviderStore;
import app.battery.StepsInterval;

import app.file.PrefsStore;

import com.mc.miband1.helper.ByteTables;

import app.tables22.ByteTables2;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.ListAxisFormatter;
import app.tables39.NumberAxisFormatter;

import app.tables9.ResourceLoader;

import app.tables45.BaseListFragment;
import app.tables45.IntProvider;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;

import app.text.StringTable;

import app.text2.CompanionAppHelper;
import app.text2.GoogleFitSync;
import app.text2.RunOnceTask;
import app.text2.StepsManager;
import app.text2.ViewClickHandler;

import androidx.core.content.ContextCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.datetime.DateRangeDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class StepsFragment extends BaseListFragment implements ViewCallback, IntProvider {
    /**
     * Host activity seen as a MessageSink, assigned in onAttach and cleared in onDetach. The
     * handlers below use it to show short messages and status text and to hide progress, and most
     * of them test it for null first.
     */
    public MessageSink callback;
    /**
     * Start and end of the custom interval. Both begin as the creation time and are handed to the
     * date range dialog from the popup menu. loadDayChartData reads them only when the stored
     * interval type is 100.
     */
    public Date rangeStart = new Date();
    public Date rangeEnd = new Date();
    /**
     * Day last picked on the day chart, or chosen automatically after a reload. loadDayChartData
     * shows it again after later reloads, and the total-steps editor changes its count but does
     * nothing while it is null.
     */
    public StepsData selectedSteps;
    /**
     * True once the tap counter in PrefsStore exceeds 3 at the time prepareView runs. It hides the
     * chart hint and stops the day chart listener from counting further taps.
     */
    public boolean chartHintShown = false;

    public StepsFragment() {
    }

    public static StepsFragment newInstance() {
        StepsFragment fragment = new StepsFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    // Lets the helper classes outside the fragment reach its protected root view.
    public static View contentViewOf(StepsFragment fragment) {
        return fragment.contentView;
    }

    /**
     * Entry point for StepsLoadTask on its worker thread. It builds the intraday chart from one
     * day's records and then fills the interval list, and does nothing once the view or the chart
     * is gone. isRange is passed straight on to showStepsInfoList.
     */
    public final void updateChartData(List<StepsData> list, boolean isRange) {
        if (contentView == null)
            return;
        BarChart chart = contentView.findViewById(R.id.stepsB_chart);
        if (chart == null)
            return;
        // Works on a copy because buildChartEntries appends padding records to the list it
        // receives, which would otherwise change the caller's list.
        List<StepsInterval> intervals = buildChartEntries(chart, new ArrayList<>(list));
        showStepsInfoList(intervals, isRange);
    }

    /**
     * Shows the stored daily goal. setupViews calls it once at setup and again after the goal
     * dialog saves a new value.
     */
    public final void showStepsGoal(View rootView) {
        TextView textViewStepsGoalValue = rootView.findViewById(R.id.textViewStepsGoalValue);
        textViewStepsGoalValue.setText(String.valueOf(UserPreferences.getInstance(getContext()).getStepsGoal()));
    }

    public final void showStepsGoalProgress(View rootView) {
        TextView textViewStepsGoalProgressValue = rootView.findViewById(R.id.textViewStepsGoalProgressValue);
        textViewStepsGoalProgressValue.setText(String.valueOf(UserPreferences.getInstance(getContext()).getStepsGoalProgressiveValue()));
    }

    /**
     * Fills the range summary card with the span, average and total of the given days.
     * resetChartVisibility runs first, so even an empty list switches the screen to the summary
     * layout before returning. Average and total come from StepsManager, and distance and calories
     * are computed from those two results rather than added up per day.
     */
    public final void showStepsSummary(List<StepsData> list) {
        if (contentView == null || getContext() == null)
            return;
        resetChartVisibility();
        if (list.size() < 1)
            return;
        StepsData avg = StepsManager.getInstance().averageSteps(list);
        StepsData total = StepsManager.getInstance().sumSteps(list);

        TextView stepsTitle = contentView.findViewById(R.id.textViewStepsTitle);
        // The title runs from the first to the last entry in list order, and loadDayChartData has
        // already reversed that order.
        stepsTitle.setText(list.get(0).getDateShort(getContext()) + " - " + list.get(list.size() - 1).getDateShort(getContext()));

        TextView stepsAvg = contentView.findViewById(R.id.textViewStepsAvg);
        stepsAvg.setText(avg.getSteps() + " " + getString(R.string.steps).toLowerCase());

        TextView stepsTotal = contentView.findViewById(R.id.textViewStepsTotal);
        stepsTotal.setText(total.getSteps() + " " + getString(R.string.steps).toLowerCase());

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences != null) {
            TextView distanceAvg = contentView.findViewById(R.id.textViewDistanceAvg);
            CharSequence distanceString = AppUtils.formatDistance(avg.calcDistanceSteps(UserPreferences.getInstance(getContext())),
                    UserPreferences.getInstance(getContext()).getCountA(), getContext(), Locale.getDefault());
            distanceAvg.setText(distanceString);

            TextView caloriesAvg = contentView.findViewById(R.id.textViewCaloriesAvg);
            CharSequence caloriesString = AppUtils.formatIntWithUnit(avg.calcCalories(getContext()), getContext());
            caloriesAvg.setText(caloriesString);

            TextView distanceTotal = contentView.findViewById(R.id.textViewDistanceTotal);
            CharSequence distanceTotalString = AppUtils.formatDistance(total.calcDistanceSteps(UserPreferences.getInstance(getContext())),
                    UserPreferences.getInstance(getContext()).getCountA(), getContext(), Locale.getDefault());
            distanceTotal.setText(distanceTotalString);

            TextView caloriesTotal = contentView.findViewById(R.id.textViewCaloriesTotal);
            CharSequence caloriesTotalString = AppUtils.formatIntWithUnit(total.calcCalories(getContext()), getContext());
            caloriesTotal.setText(caloriesTotalString);
        }
    }

    /**
     * Selects a day, fills its totals card, then loads the day's intraday data on a worker thread.
     * calledByChart is false when the day chart listener reports a tap, and true when
     * loadDayChartData picks the day after a reload. Only the false case shows a message. The same
     * flag reaches StepsLoadTask as silent, so only taps scroll to the interval list.
     */
    public void showStepsDetail(StepsData steps, boolean calledByChart) {
        selectedSteps = steps;

        if (!calledByChart && callback != null)
            callback.showMessage(steps.getDateShort(getContext()) + ":  " + steps.getSteps() + " " + getString(R.string.steps), 0);

        View rootView = contentView;
        Context context = getContext();

        // selectedSteps and the message are set before this check, so a later reload still shows
        // the day again even if the view is gone now.
        if (rootView == null || context == null)
            return;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        TextView textViewInfoStepsTotal = rootView.findViewById(R.id.textViewInfoStepsTotal);
        textViewInfoStepsTotal.setText(String.valueOf(steps.getSteps()));

        TextView textViewInfoDistanceTotal = rootView.findViewById(R.id.textViewInfoDistanceTotal);
        CharSequence distanceString = AppUtils.formatDistanceSpannable(steps.calcDistanceSteps(userPreferences),
                userPreferences.getCountA(), context, Locale.getDefault(), true, false, false, 1f);
        textViewInfoDistanceTotal.setText(distanceString);

        TextView textViewInfoCaloriesTotal = rootView.findViewById(R.id.textViewInfoCaloriesTotal);
        CharSequence caloriesString = AppUtils.buildEnergyTextDefault(steps.calcCalories(context), context, false, 1f);
        textViewInfoCaloriesTotal.setText(caloriesString);

        // The query runs off the UI thread, and StepsLoadTask posts the chart and list updates
        // back on its own.
        new Thread(new StepsLoadTask(this, steps, calledByChart)).start();
    }

    /**
     * Maps interval types 5, 6 and 7 to the 1w, 2w and 1m buttons; any other type leaves the
     * target null, which clears all three highlights. With changeConfig true only the highlight
     * changes. With false, the click path also shows a loading toast, stores the type of a known
     * button and starts a reload. For example, type 8 from the popup gives null, so no button is
     * lit and the stored type stays 8.
     */
    public final void setIntervalSelected(View rootView, ViewClickHandler viewClickHandler, int type, boolean changeConfig) {
        View toSelect = null;
        if (type == 5) {
            toSelect = rootView.findViewById(R.id.steps_chart_interval_1w);
        } else if (type == 6) {
            toSelect = rootView.findViewById(R.id.steps_chart_interval_2w);
        } else if (type == 7) {
            toSelect = rootView.findViewById(R.id.steps_chart_interval_1m);
        }
        if (changeConfig) {
            viewClickHandler.handleClick(toSelect);
        } else {
            viewClickHandler.onClick(toSelect);
        }
    }

    /**
     * Runs loadDayChartData on a new thread so the provider query stays off the UI thread. The
     * flag arrives there as isRange: true ends in the range summary, false in the detail of one
     * day. Any exception replaces the chart's empty-state text with no_data_found, posted through
     * the chart to the UI thread.
     */
    public void reloadDayChart(boolean showMessage) {
        if (contentView == null)
            return;
        BarChart dayChart = contentView.findViewById(R.id.steps_day_chart);
        if (dayChart == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadDayChartData(dayChart, showMessage);
                } catch (Exception ex) {
                    dayChart.post(new Runnable() {
                        @Override
                        public void run() {
                            dayChart.setNoDataText(dayChart.getContext().getString(R.string.no_data_found));
                            dayChart.invalidate();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Turns the stored interval type into a day count, asks the content provider for that many
     * daily records and builds the per-day bar chart. It then installs the data on the UI thread
     * and chooses what the lower panels show. Types 5 to 10 give 7, 14, 30, 60, 180 and 365 days,
     * 100 means the custom range, and any other value gives one day.
     */
    public void loadDayChartData(BarChart dayChart, boolean isRange) {
        Context context = getContext();
        if (context == null)
            return;
        int days = 1;
        int type = UserPreferences.getInstance(context).getStepsGraphInterval();
        if (type == 5) {
            days = 7;
        } else if (type == 6) {
            days = 14;
        } else if (type == 7) {
            days = 30;
        } else if (type == 8) {
            days = 60;
        } else if (type == 9) {
            days = 180;
        } else if (type == 10) {
            days = 365;
        } else if (type == 100) {
            try {
                // Whole days between the custom bounds plus one, so both ends count. For example,
                // an end 60 hours after the start gives 60 / 24 = 2 by long division, then 3 days.
                // Math.abs lets the bounds arrive in either order.
                long timeDiff = Math.abs((rangeEnd.getTime() - rangeStart.getTime()) / (1000L * 60L * 60L * 24L));
                days = Math.round(timeDiff) + 1;
            } catch (Exception ex) {
                days = 1;
            }
        }

        // The provider gets an anchor time and a day count; the anchor is now, or rangeEnd for the
        // custom interval.
        long begin = System.currentTimeMillis();
        if (type == 100) {
            begin = rangeEnd.getTime();
        }

        Bundle params = new Bundle();
        params.putLong("startDay", begin);
        params.putInt("days", days);
        Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "c571859b-e078-479b-996b-d199e4ce6841", null, params);
        List<StepsData> stepsList = ContentProviderDB.parcelableListFromBundle(bundle, StepsData.class);

        // Bar x positions 0, 1, 2 and so on follow the list in this reversed order. The last
        // element after the reversal is also the default selection further down.
        Collections.reverse(stepsList);
        int stepsPeak = 0;
        ArrayList<String> xEntries = new ArrayList<>();
        ArrayList<BarEntry> yEntries = new ArrayList<>();
        int i = 0;
        Calendar c = GregorianCalendar.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // stepsPeak tracks the highest daily count, which the axis limit below uses.
        for (StepsData steps : stepsList) {
            stepsPeak = Math.max(stepsPeak, steps.getSteps());
            BarEntry barEntry;
            c.setTimeInMillis(steps.getDateTime());
            // setColors below gives stack slot 0 the steps_progr colour and slot 1 the
            // steps_progr_week colour. Putting the count in slot 1 therefore colours that day
            // differently when weekend highlighting is on and AppUtils.isDayEnabled accepts the
            // day.
            if (userPreferences.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(c)) {
                barEntry = new BarEntry(i, new float[]{0f, (float) steps.getSteps()});
            } else // Each day needs array of two items to allow coloring them individually
            {
                barEntry = new BarEntry(i, new float[]{(float) steps.getSteps(), 0f});
            }
            // The StepsData travels on the entry so the day chart's selection listener can cast it
            // back and open that day.
            barEntry.setData(steps);
            yEntries.add(barEntry);
            i++;
            // Up to seven bars get short weekday labels; longer spans get a date label. This check
            // uses the list size while the text size below uses the label count, and the two are
            // the same number.
            if (stepsList.size() <= 7)
                xEntries.add(AppUtils.formatWeekdayShort(getContext(),
                        steps.getDateTime(),
                        true));
            else
                xEntries.add(AppUtils.formatDateTimeDefault(getContext(),
                        steps.getDateTime()));
        }

        dayChart.getXAxis().setValueFormatter(new ListAxisFormatter(xEntries));

        BarDataSet barDataSet = new BarDataSet(yEntries, context.getString(R.string.main_tab_steps));
        barDataSet.setColors(new int[]{ContextCompat.getColor(context, R.color.steps_progr), ContextCompat.getColor(context, R.color.steps_progr_week)});

        // Value text shrinks as bars are added: up to 7 bars use size 12, 8 to 15 use 7, and more
        // use 5.
        if (xEntries.size() <= 7)
            barDataSet.setValueTextSize(12f);
        else if (xEntries.size() <= 15)
            barDataSet.setValueTextSize(7f);
        else
            barDataSet.setValueTextSize(5f);

        barDataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData barData = new BarData(dataSets);
        // Every entry built here has two stack values, so it takes the first branch and prints the
        // value as a whole number. The later branch, for stacks of four or more, blanks values
        // equal to slot 1 or slot 3. Entries that are not bars also print as whole numbers.
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof BarEntry) {
                    BarEntry barEntry = (BarEntry) entry;
                    if (barEntry.getYVals().length < 4)
                        return String.valueOf((int) value);
                    if (value != barEntry.getYVals()[1] && value != barEntry.getYVals()[3])
                        return String.valueOf((int) value);
                    else
                        return "";
                }
                return String.valueOf((int) value);
            }
        });

        // When the goal exceeds every day's count, the axis top becomes 110% of the goal, which
        // keeps the goal inside the axis. For example, a goal of 8000 with a peak of 6500 gives
        // 8800. Otherwise the value stays 0 and the axis keeps its automatic maximum.
        int stepsPeakInt = 0;
        if (userPreferences.getStepsGoal() > stepsPeak) {
            stepsPeakInt = Math.round(userPreferences.getStepsGoal() * 1.1f);
        }

        // Without an activity the loaded data is dropped and the chart keeps its previous state.
        Activity activity = getActivity();
        if (activity != null) {
            final int finalStepsPeakInt = stepsPeakInt;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dayChart.setData(barData);

                    // The maximum is reset before the optional override so that a limit from an
                    // earlier load does not carry over.
                    dayChart.getAxisLeft().resetAxisMaximum();
                    if (finalStepsPeakInt > 0)
                        dayChart.getAxisLeft().setAxisMaximum((float) finalStepsPeakInt);

                    if (!UserPreferences.getInstance(getContext()).isDisableUIEffects())
                        dayChart.animateY(500);
                    else
                        dayChart.invalidate();
                    // Clears any bar highlight left over from before the data changed.
                    dayChart.highlightValues(null);
                    // The order of choice is: the range summary when isRange is set, else the day
                    // selected earlier, else the last day in the list, else the summary layout
                    // with nothing selected. The chosen day goes to showStepsDetail with true, so
                    // no message appears.
                    if (isRange) {
                        showStepsSummary(stepsList);
                    } else if (selectedSteps != null) {
                        showStepsDetail(selectedSteps, true);
                    } else if (stepsList.size() > 0) {
                        showStepsDetail(stepsList.get(stepsList.size() - 1), true);
                    } else {
                        resetChartVisibility();
                    }
                }
            });
        }
    }

    /**
     * Builds the intraday chart for one day's records and returns the activity intervals from
     * StepsManager, scheduling the chart change on the UI thread. The list passed in is padded in
     * place so it has at least two records. An empty list gets two zero records 1 ms apart at the
     * current time, and a single record gets a copy 1 ms later. Without an activity the chart is
     * left untouched, but the intervals are still returned.
     */
    public final List<StepsInterval> buildChartEntries(final BarChart chart, List<StepsData> currentSteps) {
        final Context context = getContext();
        if (context == null)
            return new ArrayList<>();
        if (currentSteps.size() == 0) {
            currentSteps.add(new StepsData(new Date().getTime(),
                    0,
                    false));
            currentSteps.add(new StepsData(new Date().getTime() + 1,
                    0,
                    false));
        }
        if (currentSteps.size() == 1) {
            StepsData step = currentSteps.get(0);
            currentSteps.add(new StepsData(step.getDateTime() + 1,
                    step.getSteps(),
                    false));
        }

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        List<StepsInterval> intervals = new ArrayList<>();
        // isEmpty stays true only when the records span 26 hours or more. In that case no
        // intervals are built, an empty list is returned, and the chart and day info are hidden.
        boolean isEmpty = true;
        long firstDate = 0;
        long lastDate = 0;
        long rangeDate = 0;
        // Axis sample step handed to DateAxisFormatter: one hour when the chart is hidden, ten
        // minutes when it is shown.
        int sampleTime = 1000 * 60 * 60;

        if (currentSteps.size() > 0) {
            firstDate = currentSteps.get(0).getDateTime();
            lastDate = currentSteps.get(currentSteps.size() - 1).getDateTime();
        }
        rangeDate = lastDate - firstDate;
        // The intraday chart is only shown when the data spans less than 26 hours
        if (rangeDate < 1000 * 60 * 60 * 26)
            isEmpty = false;

        if (!isEmpty) {
            sampleTime = 1000 * 60 * 10;
            intervals = StepsManager.getInstance().groupStepsIntoIntervals(context, currentSteps);
            for (StepsInterval interval : intervals) {
                long intervalTime = interval.getMidTime();
                // Each interval lands in the 10-minute slot of its midpoint, counted from the
                // first record. For example, a midpoint 95 minutes after the first record gives 95
                // / 10 = slot 9.
                int slotIndex = (int) ((intervalTime - firstDate) / (1000 * 60 * 10));
                // The interval is kept on the entry so the listener from setupWeekChart can show
                // its time range on tap.
                BarEntry barEntry = new BarEntry(slotIndex,
                        interval.getSteps(),
                        interval);
                barEntries.add(barEntry);
            }
        }

        // The axis formatter spans the first to the last record time and also sets the label
        // count, which is forced so labels fall on even steps.
        DateAxisFormatter formatter = new DateAxisFormatter(context, firstDate, lastDate, sampleTime, true, false, false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(context), true);
        xAxis.setValueFormatter(formatter);

        // A renderer built from the chart's view port and left-axis transformer draws the X labels
        // with the formatter above.
        chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));

        BarDataSet barDataSetHeartRate = new BarDataSet(barEntries, "DataSet");
        barDataSetHeartRate.setColor(ContextCompat.getColor(context, R.color.steps));
        barDataSetHeartRate.setBarBorderWidth(0.1f);
        barDataSetHeartRate.setBarBorderColor(ContextCompat.getColor(context, R.color.steps_progr_bg));
        List<IBarDataSet> dataSetsBars = new ArrayList<>();
        dataSetsBars.add(barDataSetHeartRate);

        final BarData barDataList = new BarData(dataSetsBars);
        barDataList.setValueTextSize(9f);
        barDataList.setDrawValues(false);

        // Each bar takes 0.85 of its 10-minute slot, which leaves a gap between neighbouring bars.
        barDataList.setBarWidth(0.85f);

        long timeDiff = 0;
        if (currentSteps.size() > 0) {
            timeDiff = rangeDate / (1000 * 60 * 10);
        }

        float centerX = (float) 0 / 2f;

        final boolean finalIsEmpty = isEmpty;

        Activity activity = getActivity();
        if (activity != null) {
            // Chart changes are posted to the UI thread because this method runs on
            // StepsLoadTask's worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View v = null;
                    if (contentView != null)
                        v = contentView.findViewById(R.id.containerStepsDayInfo);
                    if (finalIsEmpty) {
                        chart.setVisibility(View.GONE);
                        if (v != null)
                            v.setVisibility(View.GONE);
                    } else {
                        // fitScreen drops any zoom or pan left from the previous day before the
                        // new data is shown.
                        chart.setData(barDataList);
                        chart.fitScreen();
                        chart.zoom(1f, 1f, centerX, chart.getCenterOfView().getY(), chart.getAxisLeft().getAxisDependency());

                        chart.setVisibility(View.VISIBLE);
                        if (v != null)
                            v.setVisibility(View.VISIBLE);

                        chart.invalidate();
                    }
                }
            });
        }
        return intervals;
    }

    /**
     * Puts the panels into the summary layout: the average card is shown, and the day info,
     * intraday chart and interval list are hidden. buildChartEntries and StepsLoadUiUpdate reverse
     * this when a single day loads.
     */
    public final void resetChartVisibility() {
        if (contentView == null || getContext() == null)
            return;
        contentView.findViewById(R.id.containerStepsAverage).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.containerStepsDayInfo).setVisibility(View.GONE);

        View chart = contentView.findViewById(R.id.stepsB_chart);
        chart.setVisibility(View.GONE);

        contentView.findViewById(R.id.containerStepsInfo).setVisibility(View.GONE);
    }

    /**
     * Rebuilds the interval list on the UI thread from the intervals of buildChartEntries, merged
     * by StepsManager and skipping those it marks invalid. With isRange set, the title shows the
     * date of the first raw interval; otherwise the page scrolls back to the top.
     */
    public void showStepsInfoList(final List<StepsInterval> rawIntervals, final boolean isRange) {
        if (getContext() == null)
            return;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View rootView = contentView;
                    Context context = getContext();

                    if (rootView == null || context == null)
                        return;

                    UserPreferences userPreferences = UserPreferences.getInstance(context);

                    ViewGroup container = rootView.findViewById(R.id.containerStepsInfo);
                    if (container == null)
                        return;
                    // Old rows are removed first so repeated loads do not pile rows from earlier
                    // days onto the list.
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    List<StepsInterval> intervals = rawIntervals;
                    intervals = StepsManager.getInstance().mergeIntervals(context, intervals);
                    for (StepsInterval interval : intervals) {
                        if (interval.isInvalid())
                            continue;

                        final View row = View.inflate(context, R.layout.list_row_steps_info, null);

                        TextView textViewTimeStart = row.findViewById(R.id.textViewTimeStart);
                        TextView textViewTimeEnd = row.findViewById(R.id.textViewTimeEnd);
                        TextView textViewSteps = row.findViewById(R.id.textViewSteps);
                        TextView textViewDistance = row.findViewById(R.id.textViewDistance);
                        TextView textViewCalories = row.findViewById(R.id.textViewCalories);

                        textViewTimeStart.setText(interval.formatStartTime(context));
                        textViewTimeEnd.setText(interval.formatEndTime(context));
                        textViewSteps.setText(String.valueOf(interval.getSteps()));
                        textViewDistance.setText(AppUtils.formatDistanceString(interval.getDistance(),
                                userPreferences.getCountA(), context, Locale.getDefault(), true, false));
                        textViewCalories.setText(AppUtils.formatIntWithUnit(interval.getCalories(), getContext()));

                        container.addView(row);
                    }

                    if (isRange) {
                        TextView stepsTitle = rootView.findViewById(R.id.textViewStepsTitle);
                        // A temporary StepsData at the first interval's start time is built only
                        // to reuse its date title formatting. It reads element 0, so it needs at
                        // least one raw interval.
                        StepsData tempData = new StepsData(rawIntervals.get(0).getStartTime(), 0);
                        stepsTitle.setText(tempData.getDateTitle(context, true));
                    } else {
                        final ScrollView scrollView = rootView.findViewById(R.id.scrollViewStepsMonitorMain);
                        // The scroll is posted so that it runs after the new rows are laid out.
                        if (scrollView != null)
                            scrollView.post(new Runnable() {
                                public void run() {
                                    scrollView.scrollTo(0, 0);
                                }
                            });
                    }
                }
            });
        }
    }

    /**
     * Shows the progressive goal row only while the progressive goal preference is on. It is
     * called at setup and after the switch changes.
     */
    public final void updateProgressiveGoalVisibility(View rootView) {
        boolean value = UserPreferences.getInstance(getContext()).isStepsGoalProgressive();
        View view = rootView.findViewById(R.id.containerStepsGoalProgressive);
        view.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves to the UI thread and reloads the day chart in detail mode, but only for the refresh
     * action identifier; any other identifier is ignored.
     */
    public void onRefreshAction(final String actionUuid) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (actionUuid.equals("60bbfa90-a632-4424-b241-c968d4e8e9ec")) {
                        reloadDayChart(false);
                    }
                }
            });
        }
    }

    /**
     * A list item click counts as a request to refresh the day chart.
     */
    @Override
    public void onItemClick(View view) {
        onRefreshAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
    }

    /**
     * Supplies the steps colour as an int, or Integer.MIN_VALUE when there is no context.
     */
    @Override
    public int getCount2(Context context) {
        if (context == null)
            return Integer.MIN_VALUE;
        return ContextCompat.getColor(context, R.color.steps);
    }

    /**
     * Request code 10084 matches the vibration editor launched from the goal vibration button. On
     * RESULT_OK the preferences are saved and a broadcast flagged goalOnly is sent through the
     * app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10084 && resultCode == Activity.RESULT_OK) {
            UserPreferences.getInstance(getContext()).savePreferences(getContext());
            Intent myIntent = new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
            myIntent.putExtra("goalOnly", true);
            AppUtils.sendAppBroadcast(getContext(), myIntent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement MessageSink; any other host fails at attach time with a
        // RuntimeException carrying the context's description.
        if (context instanceof MessageSink) {
            callback = (MessageSink) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.main_fragment_steps, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Undoes both registrations made in onResume. Each unregister can throw when the receiver is
     * not registered there, and because both share one try block, a failure in the first skips the
     * second.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Listens for two actions that both end in the same day chart refresh. It registers through
     * the local broadcast manager and through the context, with StringTable.sourceToken as the
     * permission a sender must hold. Failures are swallowed, so a missing registration only means
     * no live updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
        updateFilter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        try {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, updateFilter);
            getContext().registerReceiver(updateReceiver, updateFilter, StringTable.sourceToken, null);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the hint counter, then wires every view through setupViews, which works on contentView
     * rather than on rootView. The first refresh is posted to the root view, so the data load
     * starts from its message queue after setup. Returns rootView unchanged.
     */
    public View prepareView(View rootView) {

        int shownHintTime = PrefsStore.getInstance().getInt2(getContext(), "chartTapBarHint");
        chartHintShown = shownHintTime > 3;

        setupViews();
        hideUnwantedViews();
        rootView.post(new Runnable() {
            public void run() {
                onRefreshAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
            }
        });

        return rootView;
    }

    /**
     * Stores a manually entered count as a new StepsData through the provider. When the timestamp
     * falls on today, the cached live count is also replaced by the entered value. Two actions are
     * then sent, the first being the refresh this screen listens for.
     */
    public void showAddStepsDialog() {
        new AddStepsDialog(getContext(), new AddStepsDialog.StepAddCallback() {
            @Override
            public void onStepsAdded(long timestamp, int steps) {
                StepsData stepsData = new StepsData(timestamp, steps, false);
                ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(stepsData));

                if (AppUtils.isSameDay(System.currentTimeMillis(), timestamp))
                    ProviderStore.getInstance().saveStepsCached(getContext(), steps, false);

                AppUtils.sendAction(getContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");
                AppUtils.sendAction(getContext(), "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
            }
        }).show();
    }

    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents that AppUtils.isNotFromSelf rejects; both registered actions then
            // lead to the same refresh.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();
            if ("60bbfa90-a632-4424-b241-c968d4e8e9ec".equals(action)) {
                onRefreshAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
            } else if ("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                onRefreshAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
            }
        }
    };

    /**
     * Configures the intraday chart, stepsB_chart. Tapping a bar shows its interval's time range
     * as a message, and entries without a StepsInterval are ignored. Dragging and scaling are on
     * but pinch zoom is off. The left axis starts at 0 with whole-number labels, and the right
     * axis is disabled.
     */
    public final void setupWeekChart(Context context, BarChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            public void onValueSelected(Entry e, Highlight high) {
                if (e.getData() instanceof StepsInterval) {
                    StepsInterval interval = (StepsInterval) e.getData();
                    if (callback != null) {
                        callback.showMessage(interval.formatRange(context), 0);
                    }
                }
            }

            public void onNothingSelected() {

            }
        });

        chart.getDescription().setText("");
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data_found));
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(false);

        chart.getLegend().setEnabled(false);

        // X-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftYAxis.setDrawGridLines(false);

        leftYAxis.setAxisMinimum(0f);

        leftYAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setEnabled(false);
        chart.setExtraBottomOffset(4f);
    }

    /**
     * Configures the per-day chart in the same style, but with pinch zoom on. It shows a loading
     * text until reloadDayChart supplies data or the failure text.
     */
    public final void setupDayChart(Context context, BarChart chart) {
        if (context == null)
            return;

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            public void onValueSelected(Entry e, Highlight high) {
                // Entries without a StepsData are skipped, although loadDayChartData attaches one
                // to every bar. While chartHintShown is false, each tap bumps the hint counter.
                // The flag is re-read only in prepareView, so counting continues until the next
                // setup.
                StepsData steps = (StepsData) e.getData();
                if (steps == null)
                    return;
                if (!chartHintShown) {
                    PrefsStore.getInstance().incrementInt(getContext(), "chartTapBarHint");
                }
                showStepsDetail(steps, false);
            }

            public void onNothingSelected() {

            }
        });

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);

        chart.getLegend().setEnabled(false);

        // X-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        leftYAxis.setDrawGridLines(false);

        leftYAxis.setAxisMinimum(0f);

        leftYAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setEnabled(false);
        rightYAxis.setAxisMinimum(0f);
        chart.setExtraBottomOffset(4f);
    }

    /**
     * Wires every control of the screen. It reads contentView without a null check. It returns
     * before wiring anything else when the intraday chart is missing from the layout.
     */
    public void setupViews() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        final BarChart chart = contentView.findViewById(R.id.stepsB_chart);

        if (chart == null)
            return;
        setupWeekChart(getContext(), chart);

        contentView.findViewById(R.id.imageViewStepsStatistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent newpage = new Intent(getContext(), StatisticsHealthActivity.class);
                newpage.putExtra("type", 0);
                startActivity(newpage);
            }
        });

        final TextView textViewStepsChartHint = contentView.findViewById(R.id.textViewStepsChartHint);
        if (chartHintShown) {
            textViewStepsChartHint.setVisibility(View.GONE);
        } else {
            textViewStepsChartHint.setVisibility(View.VISIBLE);
        }

        final BarChart dayChart = contentView.findViewById(R.id.steps_day_chart);
        setupDayChart(getContext(), dayChart);

        // Shared handler for the three interval buttons. selectInterval shows a loading toast
        // unless changeConfig is set, restyles the buttons and saves the type of a known button.
        // It starts a range-mode reload when reloadData is false, and onClick always takes that
        // full path. handleClick alone only restyles, which is how setIntervalSelected applies a
        // stored choice without reloading.
        final ViewClickHandler intervalClickHandler = new ViewClickHandler() {
            public void selectInterval(View selectedButton, boolean changeConfig, boolean reloadData) {
                if (!changeConfig) {
                    Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                }

                if (contentView == null)
                    return;

                handleClick(selectedButton);

                if (selectedButton != null) {
                    if (selectedButton.getId() == R.id.steps_chart_interval_1w) {
                        UserPreferences.getInstance(getContext()).setStepsGraphInterval(5);
                    } else if (selectedButton.getId() == R.id.steps_chart_interval_2w) {
                        UserPreferences.getInstance(getContext()).setStepsGraphInterval(6);
                    } else if (selectedButton.getId() == R.id.steps_chart_interval_1m) {
                        UserPreferences.getInstance(getContext()).setStepsGraphInterval(7);
                    }
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }

                // A thread is started here and reloadDayChart starts another one for the query, so
                // neither step blocks the caller.
                if (!reloadData)
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            reloadDayChart(true);
                        }
                    }).start();
            }

            // Resets the background and text style of all three buttons, then highlights the
            // clicked one. A null view leaves all three plain, which covers types without a
            // button.
            @Override
            public void handleClick(View viewClicked) {
                if (contentView == null)
                    return;
                contentView.findViewById(R.id.steps_chart_interval_1w).setBackgroundResource(0);
                contentView.findViewById(R.id.steps_chart_interval_2w).setBackgroundResource(0);
                contentView.findViewById(R.id.steps_chart_interval_1m).setBackgroundResource(0);

                if (viewClicked != null)
                    viewClicked.setBackgroundResource(R.drawable.steps_graph_time_interval_back);

                // API 23 added setTextAppearance(int); older versions need the overload that takes
                // a Context.
                if (Build.VERSION.SDK_INT >= 23) {
                    ((TextView) contentView.findViewById(R.id.steps_chart_interval_1w)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                } else {
                    ((TextView) contentView.findViewById(R.id.steps_chart_interval_1w)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                }

                if (Build.VERSION.SDK_INT >= 23) {
                    ((TextView) contentView.findViewById(R.id.steps_chart_interval_2w)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                } else {
                    ((TextView) contentView.findViewById(R.id.steps_chart_interval_2w)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                }

                if (Build.VERSION.SDK_INT >= 23) {
                    ((TextView) contentView.findViewById(R.id.steps_chart_interval_1m)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                } else {
                    ((TextView) contentView.findViewById(R.id.steps_chart_interval_1m)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                }

                if (viewClicked != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        ((TextView) viewClicked).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                    } else {
                        ((TextView) viewClicked).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                    }
                }
            }

            @Override
            public void onClick(View viewClicked) {
                selectInterval(viewClicked, false, false);
            }
        };

        final View.OnClickListener syncDisabledInfoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.alert_steps_gfit_sync))
                        .setCancelable(false)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        };

        // Opens a numeric editor for the selected day's total. Text that fails to parse, such as
        // an empty field, keeps the current count, and updateSteps is still called with it. With
        // no selected day the click does nothing.
        final View.OnClickListener stepsEditListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSteps == null)
                    return;
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
                alert.setTitle(getContext().getString(R.string.main_edit_value));
                final EditText editText = DialogHelper.newEditTextField(getContext(), String.valueOf(selectedSteps.getSteps()));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                alert.setView(DialogHelper.wrapInPaddedColumn(getContext(), editText));
                alert.setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = editText.getText().toString();
                        int newSteps = selectedSteps.getSteps();
                        try {
                            newSteps = Integer.parseInt(value);
                        } catch (Exception ex) {
                        }
                        StepsManager.getInstance().updateSteps(selectedSteps, newSteps, getContext());
                    }
                });

                alert.setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

                alert.show();
            }
        };

        contentView.findViewById(R.id.containerStepsTotal).setOnClickListener(stepsEditListener);

        // The more-options header can be hidden entirely by preference. The options container
        // below starts collapsed either way.
        if (userPreferences.isStepsMoreOptionsHidden()) {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeStepsMoreOptions), View.GONE);
        }

        DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.stepsMoreOptionsContainer), View.GONE);

        // Toggles the options container and its arrow icon. On expand, the scroll is posted so it
        // runs after the newly shown container is laid out. It moves the nearest scroll parent to
        // the header's top, smoothly when that parent is a ScrollView.
        DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.relativeStepsMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView == null)
                    return;
                if (contentView.findViewById(R.id.stepsMoreOptionsContainer).getVisibility() == View.GONE) {
                    contentView.findViewById(R.id.stepsMoreOptionsContainer).setVisibility(View.VISIBLE);
                    ((ImageView) contentView.findViewById(R.id.imageViewIconStepsMoreArrow)).setImageResource(R.drawable.drawer_down);
                    View target = contentView.findViewById(R.id.relativeStepsMoreOptions);
                    final View scrollParent = AppUtils.findScrollParent(target);
                    if (scrollParent != null) {
                        scrollParent.post(new Runnable() {
                            public void run() {
                                if (scrollParent instanceof ScrollView) {
                                    ((ScrollView) scrollParent).smoothScrollTo(0, target.getTop());
                                } else {
                                    scrollParent.scrollTo(0, target.getTop());
                                }
                            }
                        });
                    }
                } else {
                    contentView.findViewById(R.id.stepsMoreOptionsContainer).setVisibility(View.GONE);
                    ((ImageView) contentView.findViewById(R.id.imageViewIconStepsMoreArrow)).setImageResource(R.drawable.drawer_left);
                }
            }
        });

        // Edits the daily goal. A saved value refreshes the label, reloads the day chart so the
        // axis limit follows the goal, and broadcasts the new goal. Clicks whose view is a Button
        // are ignored.
        contentView.findViewById(R.id.relativeStepsGoal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof Button)
                    return;

                DialogHelper.getInstance().showIntInputDialog(getContext(),
                        getString(R.string.setting_steps_goal),
                        getString(R.string.steps),
                        UserPreferences.getInstance(getContext()).getStepsGoal(),
                        new IndexCallback() {
                            @Override
                            public void onIndexSelected(int value) {
                                UserPreferences.getInstance(getContext()).setStepsGoal(value);
                                UserPreferences.getInstance(getContext()).savePreferences(getContext());
                                showStepsGoal(contentView);
                                reloadDayChart(false);
                                Intent myIntent = AppUtils.buildActionIntent("227d42d5-9da0-4436-b838-caf2d599f2f9");
                                myIntent.putExtra("stepsGoal", value);
                                AppUtils.sendAppBroadcast(getContext(), myIntent);
                            }
                        });
            }
        });

        showStepsGoal(contentView);

        contentView.findViewById(R.id.buttonStepsGoalVibration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AppUtils.buildIntentWithPackage(getContext(), CustomVibrationBandActivity.class);
                // The current goal vibration is passed as a handle from putTransientObject, and
                // the result comes back through onActivityResult with request code 10084.
                intent.putExtra("customVibration", UserPreferences.getInstance(getContext()).putTransientObject(UserPreferences.getInstance(getContext()).getStepsGoalVibration()));
                startActivityForResult(intent, 10084);
            }
        });
        // The vibration button is offered only when vibration is enabled.
        if (!userPreferences.isVibrationEnabled())
            contentView.findViewById(R.id.buttonStepsGoalVibration).setVisibility(View.GONE);

        // The active and intensive minutes goals follow one pattern. The getter supplies the
        // current value for the picker and its label, and a chosen value is saved and announced
        // with the same action.
        DialogHelper.getInstance().bindIntPicker(contentView.findViewById(R.id.relativeStepsActiveGoal),
                getContext(),
                getString(R.string.steps_active_goal), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getStepsActiveGoal();
                    }
                }, new IndexCallback() {
                    @Override
                    public void onIndexSelected(int value) {
                        UserPreferences.getInstance(getContext()).setStepsActiveGoal(value);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                        AppUtils.sendAction(getContext(), "2f7cabe4-cab4-4b20-b4da-ee36ca08ec44");
                    }
                }, contentView.findViewById(R.id.textViewStepsActiveGoalValue),
                getString(R.string.minutes));

        DialogHelper.getInstance().bindIntPicker(contentView.findViewById(R.id.relativeStepsIntensiveGoal),
                getContext(),
                getString(R.string.steps_intensive_goal), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getStepsIntensiveGoal();
                    }
                }, new IndexCallback() {
                    @Override
                    public void onIndexSelected(int value) {
                        UserPreferences.getInstance(getContext()).setStepsIntensiveGoal(value);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                        AppUtils.sendAction(getContext(), "2f7cabe4-cab4-4b20-b4da-ee36ca08ec44");
                    }
                }, contentView.findViewById(R.id.textViewStepsIntensiveGoalValue),
                getString(R.string.minutes));

        // Saving the progressive flag also shows or hides its value row and broadcasts both the
        // flag and the current progressive value.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeStepsGoalProgressive),
                contentView.findViewById(R.id.switchStepsGoalProgressive),
                userPreferences.isStepsGoalProgressive(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setStepsGoalProgressive(isChecked);
                        userPreferences.savePreferences(getContext());
                        updateProgressiveGoalVisibility(contentView);
                        Intent myIntent = AppUtils.buildActionIntent("7c1675bd-6d19-4cf4-9d6e-366bb3efd255");
                        myIntent.putExtra("stepsGoalProgressive", isChecked);
                        myIntent.putExtra("stepsGoalProgressiveValue", userPreferences.getStepsGoalProgressiveValue());
                        AppUtils.sendAppBroadcast(getContext(), myIntent);
                    }
                });

        updateProgressiveGoalVisibility(contentView);

        // Editing the progressive value broadcasts it together with the current flag, the same
        // pair the switch sends.
        contentView.findViewById(R.id.textViewStepsGoalProgressValue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showIntInputDialog(getContext(),
                        getString(R.string.setting_steps_goal_progressive),
                        getString(R.string.steps),
                        UserPreferences.getInstance(getContext()).getStepsGoalProgressiveValue(),
                        new IndexCallback() {
                            @Override
                            public void onIndexSelected(int value) {
                                UserPreferences.getInstance(getContext()).setStepsGoalProgressiveValue(value);
                                UserPreferences.getInstance(getContext()).savePreferences(getContext());
                                showStepsGoalProgress(contentView);
                                Intent myIntent = AppUtils.buildActionIntent("7c1675bd-6d19-4cf4-9d6e-366bb3efd255");
                                myIntent.putExtra("stepsGoalProgressive", UserPreferences.getInstance(getContext()).isStepsGoalProgressive());
                                myIntent.putExtra("stepsGoalProgressiveValue", value);
                                AppUtils.sendAppBroadcast(getContext(), myIntent);
                            }
                        });
            }
        });

        showStepsGoalProgress(contentView);

        // Reset offers two scopes that use the same action: onlyBand true for the band only, false
        // for everything. Cancel does nothing.
        contentView.findViewById(R.id.relativeStepsReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.steps_reset_confirmation))
                        .setTitle(getString(R.string.are_you_sure))
                        .setPositiveButton(getString(R.string.only_band), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent myIntent = AppUtils.buildActionIntent("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e");
                                myIntent.putExtra("onlyBand", true);
                                AppUtils.sendAppBroadcast(getContext(), myIntent);
                            }
                        })
                        .setNeutralButton(getString(R.string.all), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent myIntent = AppUtils.buildActionIntent("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e");
                                myIntent.putExtra("onlyBand", false);
                                AppUtils.sendAppBroadcast(getContext(), myIntent);
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();
            }
        });

        // Recalculation defaults to yesterday, from the start to the end of the day. The same Date
        // objects given to the dialog are read on confirm. The sync runs on a worker thread and is
        // followed by the refresh action so the charts reload.
        contentView.findViewById(R.id.relativeStepsRecalcData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Date firstDateValue = new Date();
                firstDateValue.setTime(AppUtils.startOfDayMillis(System.currentTimeMillis() - (1000L * 60L * 60L * 24L)));

                final Date lastDateValue = new Date();
                lastDateValue.setTime(AppUtils.endOfDayMillis(System.currentTimeMillis() - (1000L * 60L * 60L * 24L)));

                DateRangeDialog datePickerDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, firstDateValue, lastDateValue);
                datePickerDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.showStatus(getString(R.string.loading));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                StepsManager.getInstance().syncActivityRange(getContext(), firstDateValue.getTime(), lastDateValue.getTime());
                                AppUtils.sendAction(getContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");
                            }
                        }).start();
                    }
                });
                datePickerDialog.show();
            }
        });

        // Deletion uses the same default range of yesterday, but calls resetStepsRange directly in
        // the confirm handler on the UI thread and sends no refresh.
        contentView.findViewById(R.id.relativeStepsDeleteData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Date firstDateValue = new Date();
                firstDateValue.setTime(AppUtils.startOfDayMillis(System.currentTimeMillis() - (1000L * 60L * 60L * 24L)));

                final Date lastDateValue = new Date();
                lastDateValue.setTime(AppUtils.endOfDayMillis(System.currentTimeMillis() - (1000L * 60L * 60L * 24L)));

                DateRangeDialog datePickerDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, firstDateValue, lastDateValue);
                datePickerDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StepsManager.getInstance().resetStepsRange(getContext(), firstDateValue.getTime(), lastDateValue.getTime());
                    }
                });
                datePickerDialog.show();
            }
        });

        // Export defaults to today, from 00:00:01 to 23:59:59. After confirm, the status text is
        // shown and the export runs on a worker thread. A confirm after the fragment has lost its
        // context does nothing.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeStepsExportData), new Runnable() {
            @Override
            public void run() {
                Calendar c = GregorianCalendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 1);

                final Date firstDateValue = new Date();
                firstDateValue.setTime(c.getTimeInMillis());

                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);

                final Date lastDateValue = new Date();
                lastDateValue.setTime(c.getTimeInMillis());

                DateRangeDialog datePickerDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, firstDateValue, lastDateValue);
                datePickerDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (getContext() == null)
                            return;
                        if (callback != null) {
                            callback.showStatus(getString(R.string.send_app_logreport_generating));
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                StepsManager.getInstance().exportSteps(getContext(), firstDateValue.getTime(), lastDateValue.getTime());
                            }
                        }).start();
                    }
                });
                datePickerDialog.show();
            }
        });

        // The switch and the length row's visibility start from isEnabled2. A change is written
        // with setStepLengthManual and shows or hides the row at once.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeStepLength),
                contentView.findViewById(R.id.switchStepLength),
                userPreferences.isEnabled2(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        contentView.findViewById(R.id.containerStepsLength).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setStepLengthManual(isChecked);
                        userPreferences.savePreferences(getContext());
                    }
                });

        contentView.findViewById(R.id.containerStepsLength).setVisibility(userPreferences.isEnabled2() ? View.VISIBLE : View.GONE);

        final String[] distanceUnits = getResources().getStringArray(R.array.length_unit_array);
        // The unit label is the first entry of length_unit_array, or cm when that array is empty.
        final String selectedUnit = distanceUnits != null && distanceUnits.length > 0 ? distanceUnits[0] : "cm";

        final TextView textViewStepsLengthUnit = contentView.findViewById(R.id.textViewStepLengthUnit);
        textViewStepsLengthUnit.setText(selectedUnit);

        final EditText stepLengthEdit = contentView.findViewById(R.id.editTextStepLength);
        stepLengthEdit.setText(String.valueOf(userPreferences.getStepLength()));
        // The Done action parses the length as a double, saves it and refreshes the day chart.
        // Text that does not parse is ignored, but the action is still consumed. Other editor
        // actions return false and keep their default handling.
        stepLengthEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        double newStepLength = Double.parseDouble(stepLengthEdit.getText().toString());
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setStepLength(newStepLength);
                        userPreferences.savePreferences(getContext());
                        onRefreshAction("60bbfa90-a632-4424-b241-c968d4e8e9ec");
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        });
        // Leaving the field saves a valid length the same way, but without a refresh.
        stepLengthEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        double newStepLength = Double.parseDouble(stepLengthEdit.getText().toString());
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setStepLength(newStepLength);
                        userPreferences.savePreferences(getContext());
                    } catch (Exception e) {
                    }
                }
            }
        });

        // When both table lookups equal their listed check entries, the button only hides
        // progress. Otherwise it offers today's range. On confirm it runs the Google Fit sync on a
        // worker thread, either at once when permissions are present or by handing the task to
        // requestFitPermissions.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeStepsSyncGFit), new Runnable() {
            @Override
            public void run() {
                UserPreferences.getInstance(getContext());
                if (new EncodedTables().fetchTimeInt(getContext()) == EncodedTables.checkValues[61]
                        && new ByteTables2().readVersion(getContext()) == ByteTables2.checkValues[119]) {
                    if (callback != null) {
                        callback.hideProgress();
                    }
                } else {
                    Calendar c = GregorianCalendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 1);

                    final Date firstDateValue = new Date();
                    firstDateValue.setTime(c.getTimeInMillis());

                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    c.set(Calendar.SECOND, 59);

                    final Date lastDateValue = new Date();
                    lastDateValue.setTime(c.getTimeInMillis());

                    DateRangeDialog datePickerDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, firstDateValue, lastDateValue);
                    datePickerDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            RunOnceTask runAfterPermissions = new RunOnceTask() {
                                @Override
                                public void execute() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GoogleFitSync.getInstance().syncSteps(getContext(), firstDateValue.getTime(), lastDateValue.getTime(), false, false);
                                        }
                                    }).start();
                                }
                            };
                            GoogleFitSync fitSync = GoogleFitSync.getInstance();
                            if (!fitSync.hasFitPermissions(getActivity())) {
                                fitSync.requestFitPermissions(getActivity(), runAfterPermissions);
                            } else {
                                runAfterPermissions.execute();
                            }
                        }
                    });
                    datePickerDialog.show();
                }
            }
        });


        // Uses the same kind of table check: on a match, the auto-sync preference is set off and
        // progress is hidden. Otherwise permissions are requested without a follow-up task, and
        // the choice is stored and saved. Switching on also broadcasts an action with a type
        // extra.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeStepsSyncGFitAuto),
                contentView.findViewById(R.id.switchStepsSyncGFitAuto),
                userPreferences.isStepsSyncGFitAuto(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences.getInstance(getContext());
                        if (new ByteTables().getValue(getContext()) == ByteTables.checkValues[70]
                                && new ResourceLoader().getCount(getContext()) == ResourceLoader.checkValues[91]) {
                            if (callback != null) {
                                callback.hideProgress();
                            }
                            UserPreferences.getInstance(getContext()).setStepsSyncGFitAuto(false);
                        } else {
                            GoogleFitSync.getInstance().requestFitPermissions(getActivity(), null);

                            if (isChecked) {
                                UserPreferences.getInstance(getContext()).setStepsSyncGFitAuto(true);
                                Intent myIntent = AppUtils.buildActionIntent("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
                                myIntent.putExtra("type", "e495f2e8-05b9-470b-9478-767bf3592d05");
                                AppUtils.sendAppBroadcast(getContext(), myIntent);
                            } else {
                                UserPreferences.getInstance(getContext()).setStepsSyncGFitAuto(false);
                            }
                            UserPreferences.getInstance(getContext()).savePreferences(getContext());
                        }
                    }
                });

        // Saving the daily maximum also copies it into ApplicationMC.maxDailySteps and broadcasts
        // the current goal again with the goal action.
        final View.OnClickListener onMaxStepsSet = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.getInstance().showIntInputDialog(getContext(),
                        getString(R.string.steps_max_daily_title),
                        getString(R.string.steps),
                        UserPreferences.getInstance(getContext()).getStepsMaxDaily(),
                        new IndexCallback() {
                            @Override
                            public void onIndexSelected(int value) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                                userPreferences.setStepsMaxDaily(value);
                                userPreferences.savePreferences(getContext());
                                ApplicationMC.maxDailySteps = userPreferences.getStepsMaxDaily();
                                Intent myIntent = AppUtils.buildActionIntent("227d42d5-9da0-4436-b838-caf2d599f2f9");
                                myIntent.putExtra("stepsGoal", userPreferences.getStepsGoal());
                                AppUtils.sendAppBroadcast(getContext(), myIntent);
                            }
                        });
            }
        };

        contentView.findViewById(R.id.relativeStepsMaxDaily).setOnClickListener(onMaxStepsSet);

        final TextView textViewStepsMaxDailyValue = contentView.findViewById(R.id.textViewStepsMaxDailyValue);
        if (textViewStepsMaxDailyValue != null) {
            textViewStepsMaxDailyValue.setText(userPreferences.getStepsMaxDaily() + " " + getString(R.string.steps));
        }

        // The switch shows the inverse of isGfitStepsSyncOnlyNumber and stores the inverse back,
        // so it is on when the only-number preference is off.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeStepsGFitAllData),
                contentView.findViewById(R.id.switchSyncGFitStepsAllData),
                !userPreferences.isGfitStepsSyncOnlyNumber(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGfitStepsSyncOnlyNumber(!isChecked);
                        userPreferences.savePreferences(getContext());
                    }
                });

        // The force checkbox uses the same inversion: checked means isGfitForceDataDisabled is
        // false.
        DialogHelper.getInstance().setCheckedWithListener(contentView.findViewById(R.id.checkBoxSyncGFitStepsForce),
                !userPreferences.isGfitForceDataDisabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setGfitForceDataDisabled(!isChecked);
                        userPreferences.savePreferences(getContext());
                    }
                });

        // Fetches the last sync time on a worker thread, and a null bundle counts as 0. Nothing
        // happens once the activity is gone or finishing. Otherwise the label is filled on the UI
        // thread with the date and time in the configured locale when auto sync is on and a time
        // exists. In any other case the label is hidden.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "1ea4b822-986f-4edf-86b1-94abf3cca094", null, null);
                long lastSync = 0;
                if (bundle != null)
                    lastSync = bundle.getLong("data");
                Activity activity = getActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing())
                    return;
                long finalLastSync = lastSync;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        TextView lastSyncTextView = contentView.findViewById(R.id.textViewStepsSyncGFitAutoLastSync);
                        if (lastSyncTextView != null) {
                            if (userPreferences.isStepsSyncGFitAuto() && finalLastSync > 0) {
                                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, getResources().getConfiguration().locale);
                                DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, getResources().getConfiguration().locale);
                                lastSyncTextView.setText(getString(R.string.sync_gfit_auto_lastsync) + " " + dateFormat.format(finalLastSync) + " " + timeFormat.format(finalLastSync));
                            } else {
                                lastSyncTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }).start();

        contentView.findViewById(R.id.stepsSyncGFitAlert1).setOnClickListener(syncDisabledInfoClickListener);
        contentView.findViewById(R.id.stepsSyncGFitAlert2).setOnClickListener(syncDisabledInfoClickListener);

        // The popup lists the steps_filter entries from index 5 onward, each with its array index
        // as the item id. That id is stored directly as the interval type: index 8 becomes type 8,
        // which loadDayChartData reads as 60 days. Entries 0 to 4 get no menu item.
        final ImageView moreIntervalsButton = contentView.findViewById(R.id.stepsChartMoreIntervalsButton);

        final PopupMenu popup = new PopupMenu(getContext(), moreIntervalsButton);

        String[] items = getResources().getStringArray(R.array.steps_filter);

        popup.inflate(R.menu.menu_popup_steps);

        for (int i = 5; i < items.length; i++) {
            String item = items[i];
            popup.getMenu().add(0, i, 0, item);
        }

        moreIntervalsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });

        // Every item ends in the range-mode reload at the bottom, including share and the custom
        // range before its dialog is confirmed. Custom range stores type 100 on confirm and clears
        // the button highlights through the click handler, which also reloads. A plain item stores
        // its id and lights a button only for types 5 to 7.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_steps_share) {
                    Toast.makeText(getContext(), getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
                    AppUtils.shareView(contentView.findViewById(R.id.stepsDayChartContainer), getActivity());
                } else if (item.getItemId() == R.id.menu_steps_custom_interval) {
                    DateRangeDialog datePickerDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, rangeStart, rangeEnd);
                    datePickerDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UserPreferences.getInstance(getContext()).setStepsGraphInterval(100);
                            UserPreferences.getInstance(getContext()).savePreferences(getContext());
                            intervalClickHandler.onClick(null);
                            reloadDayChart(true);

                        }
                    });
                    datePickerDialog.show();
                } else {
                    int i = item.getItemId();
                    UserPreferences.getInstance(getContext()).setStepsGraphInterval(i);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    setIntervalSelected(contentView, intervalClickHandler, i, false);

                }
                reloadDayChart(true);
                return true;
            }
        });

        // Shares a capture of the whole list container, showing a message first when the callback
        // is present.
        final View shareButton = contentView.findViewById(R.id.stepsShareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    if (callback != null)
                        callback.showMessage(getString(R.string.send_app_logreport_generating), -1);
                    AppUtils.shareView(contentView.findViewById(R.id.containerStepsList), getActivity());
                }
            }
        });

        // Applies the stored interval's highlight without a toast or reload. The first data load
        // comes from the refresh posted in prepareView.
        setIntervalSelected(contentView, intervalClickHandler, UserPreferences.getInstance(getContext()).getStepsGraphInterval(), true);
        setIntervalSelected(contentView, intervalClickHandler, UserPreferences.getInstance(getContext()).getStepsGraphInterval(), true);

        ((TextView) contentView.findViewById(R.id.steps_chart_interval_1w)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_1w), getString(R.string.graph_interval_1w_local)));
        ((TextView) contentView.findViewById(R.id.steps_chart_interval_2w)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_2weeks), getString(R.string.graph_interval_2weeks_local)));
        ((TextView) contentView.findViewById(R.id.steps_chart_interval_1m)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_1month), getString(R.string.graph_interval_1month_local)));

        // Button clicks go through onClick, so choosing an interval saves it and reloads in range
        // mode.
        contentView.findViewById(R.id.steps_chart_interval_1w).setOnClickListener(intervalClickHandler);
        contentView.findViewById(R.id.steps_chart_interval_2w).setOnClickListener(intervalClickHandler);
        contentView.findViewById(R.id.steps_chart_interval_1m).setOnClickListener(intervalClickHandler);

        // The two hints are hidden when the companion-app check returns false or isVisible is set.
        if (!CompanionAppHelper.isMiFitInstalled(getContext()) || userPreferences.isVisible()) {
            contentView.findViewById(R.id.textViewStepsMiFitHint).setVisibility(View.GONE);
            contentView.findViewById(R.id.textViewStepsMiFitHint2).setVisibility(View.GONE);
        }

        // With the smart feature on, the progressive goal row and its divider line are hidden.
        if (userPreferences.isSmartFeatureEnabled()) {
            contentView.findViewById(R.id.relativeStepsGoalProgressive).setVisibility(View.GONE);
            contentView.findViewById(R.id.lineStepsGoalProgressive).setVisibility(View.GONE);
        }
    }
}
