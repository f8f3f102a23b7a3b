/*
 * Shows the user's daily energy use as a stacked bar chart, with a summary panel below it that
 * shows either range averages and totals or one day's breakdown. prepareView binds every control
 * and posts the first load. onDataChanged and reloadChart then move the work to a background
 * thread, where drawChart queries the content provider for the stored interval, builds the records
 * and bar entries, and hands the finished data back to the UI thread. The records, selectedRecord
 * and customStart/customEnd fields are shared by these steps. The broadcast receiver is registered
 * in onResume and removed in onPause, and each broadcast it accepts triggers a reload without
 * animation.
 */
package app.tables45;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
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
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.text2.CaloriesCalculator;
import app.text2.ViewClickHandler;
import app.tables39.ListAxisFormatter;
import app.tables39.NumberAxisFormatter;
import androidx.core.content.ContextCompat;
import app.text.StringTable;
import app.datetime.DateRangeDialog;
import app.battery.EnergyRecord;
import app.util.AppUtils;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.file.PrefsStore;

/**
 * The fragment serves both as the calories screen and as a color provider through getCount2. Most
 * methods first check that contentView or the context is still present, because background threads
 * and posted runnables can run after the view is gone.
 */
public class CaloriesFragment extends BaseListFragment implements ViewCallback, IntProvider {
    /**
     * Holds the record last shown in the day-details panel. When drawChart runs with
     * chartAnimation false, it uses this record's day to reselect the same day from the freshly
     * loaded records.
     */
    public EnergyRecord selectedRecord;
    /**
     * Replaced on a worker thread each time drawChart runs. It is then read on the UI thread by
     * bindAverages and bindDayDetails, and on the export thread, so its order is the order
     * returned by buildDailySummaries.
     */
    public List<EnergyRecord> records;
    /**
     * Set in onAttach and cleared in onDetach, so every use is guarded by a null check.
     */
    public MessageSink host;
    /**
     * Computed once in prepareView from the stored tap counter. While it is false, the hint text
     * stays visible and each bar tap increments the counter, but the hint disappears only after a
     * later prepareView reads a count above 3.
     */
    public boolean tapHintDismissed;
    /**
     * One receiver serves two registrations, the local broadcast manager and the context, so
     * onPause has to unregister it from both.
     */
    public final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils reports as coming from outside this app are ignored before the
            // action is read.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }

            String action = intent.getAction();
            // Both accepted actions end in the same call with the first action string, because
            // onDataChanged reloads only for that string.
            if ("3f272837-22e9-4726-b412-ecd628e6823c".equals(action)) {
                onDataChanged("3f272837-22e9-4726-b412-ecd628e6823c");
            } else if ("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)) {
                onDataChanged("3f272837-22e9-4726-b412-ecd628e6823c");
            }
        }
    };
    /**
     * These dates are handed to DateRangeDialog and are read by drawChart only when the interval
     * code is 100. Both start as the creation time, which gives a one-day range.
     */
    public Date customStart = new Date();
    public Date customEnd = new Date();

    /**
     * Attaches an empty arguments bundle, which onCreate later reads.
     */
    public static CaloriesFragment newInstance() {
        CaloriesFragment fragment = new CaloriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Styles the bar chart and sets its tap listener. A tap on a bar shows that day's total
     * through the host and switches the summary panel to that day.
     */
    public final void setupChart(Context context, BarChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // The data comes from drawChart, which attaches each bar's EnergyRecord with
                // setData. Entries without a record are ignored.
                EnergyRecord energyRecord = (EnergyRecord) entry.getData();
                if (energyRecord == null) {
                    return;
                }
                if (contentView == null) {
                    return;
                }
                // Taps count toward hiding the hint only while it is still shown. The count is
                // compared with its threshold in prepareView.
                if (!tapHintDismissed) {
                    PrefsStore.getInstance().incrementInt(getContext(), "chartTapBarHint");
                }
                if (host != null) {
                    host.showMessage(energyRecord.getDateText(getContext()) + ":  " + energyRecord.getEnergyTotal() + " " + CaloriesCalculator.getCaloriesUnit(getContext()), Toast.LENGTH_SHORT);
                }
                bindDayDetails(energyRecord);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // The chart hides its description and legend, and shows the loading text until drawChart
        // sets data.
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(
                context.getString(R.string.loading));
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        yAxis.setDrawGridLines(false);
        // Both value axes start at zero so stacked segments grow from the baseline. Only the left
        // axis is drawn, and it uses whole-number labels.
        yAxis.setAxisMinimum(0f);
        yAxis.setValueFormatter(new NumberAxisFormatter(0));
        YAxis yAxis2 = chart.getAxisRight();
        yAxis2.setEnabled(false);
        yAxis2.setAxisMinimum(0f);
        chart.setExtraBottomOffset(4f);
    }

    /**
     * Binds every control on the screen: the chart, four interval buttons, a popup with the longer
     * intervals and toggles, share and export actions, and the BMR formula picker. The initial
     * interval highlight is styling only, because the first data load comes from the runnable
     * posted in prepareView.
     */
    public void bindViews() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (contentView == null) {
            return;
        }
        // The chart's styling and listener are reapplied on every bindViews call.
        final BarChart chart = (BarChart) contentView.findViewById(R.id.calories_day_chart);
        setupChart(getContext(), chart);
        contentView.findViewById(R.id.textViewCaloriesChartHint).setVisibility(tapHintDismissed ? View.GONE : View.VISIBLE);
        // The handler plays two roles. handleClick only restyles the four interval buttons.
        // onClick goes through applyInterval, which shows a loading toast, restyles the buttons,
        // saves the button's interval code (5 to 8) and starts a reload.
        final ViewClickHandler handler = new ViewClickHandler() {
            public void applyInterval(View v, boolean directCall, boolean doUpdate) {
                // directCall false marks a user-driven change, so the loading toast appears only
                // then.
                if (!directCall) {
                    Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                }
                if (contentView == null) {
                    return;
                }
                handleClick(v);
                // A null view matches none of the buttons. In that case no interval is saved here,
                // and the code already stored by the caller, such as 100 for a custom range or a
                // popup item id, stays in effect.
                if (v != null) {
                    if (v.getId() == R.id.calories_chart_interval_1w) {
                        UserPreferences.getInstance(getContext()).setCaloriesGraphInterval(5);
                    } else if (v.getId() == R.id.calories_chart_interval_2w) {
                        UserPreferences.getInstance(getContext()).setCaloriesGraphInterval(6);
                    } else if (v.getId() == R.id.calories_chart_interval_1m) {
                        UserPreferences.getInstance(getContext()).setCaloriesGraphInterval(7);
                    } else if (v.getId() == R.id.calories_chart_interval_2m) {
                        UserPreferences.getInstance(getContext()).setCaloriesGraphInterval(8);
                    }
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
                // onClick passes false for doUpdate, so every click starts a reload. reloadChart
                // itself starts a second worker thread for drawChart.
                if (!doUpdate) {
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    reloadChart(true);
                                }
                            }
                    ).start();
                }
            }

            @Override
            public void handleClick(View v) {
                if (contentView == null) {
                    return;
                }
                // All four backgrounds are cleared first, so at most one button, the one passed
                // in, is marked. A null view leaves all four plain.
                contentView.findViewById(R.id.calories_chart_interval_1w).setBackgroundResource(0);
                contentView.findViewById(R.id.calories_chart_interval_2w).setBackgroundResource(0);
                contentView.findViewById(R.id.calories_chart_interval_1m).setBackgroundResource(0);
                contentView.findViewById(R.id.calories_chart_interval_2m).setBackgroundResource(0);
                if (v != null) {
                    v.setBackgroundResource(R.drawable.calories_graph_time_interval_back);
                }
                // API 23 and later use setTextAppearance(int). Older versions need the overload
                // that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_1w)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_2w)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_1m)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_2m)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    if (v != null) {
                        ((TextView) v).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                    }
                } else {
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_1w)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_2w)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_1m)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.calories_chart_interval_2m)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    if (v != null) {
                        ((TextView) v).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                applyInterval(v, false, false);
            }
        };

        ImageView imageView = (ImageView) contentView.findViewById(R.id.caloriesChartMoreIntervalsButton);
        // The popup is anchored to the "more intervals" icon. It holds the menu resource's fixed
        // items plus one item for each longer interval label.
        final androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(getContext(), imageView);
        //inflating menu from xml resource
        String[] intervals = getResources().getStringArray(R.array.steps_filter);
        popup.inflate(R.menu.menu_popup_calories);
        // Each added item's id is its index in the label array, and that id is later stored
        // directly as the interval code. For example, index 9 becomes code 9, which drawChart
        // turns into 180 days, and index 10 becomes 365 days.
        for (int i = 5; i < intervals.length; i++) {
            String interval = intervals[i];
            popup.getMenu().add(0, i, 0, interval);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //displaying the popup
                popup.show();
            }
        });
        // The checkbox states are the inverse of the stored hide flags, so a checked item means
        // the segment is shown.
        popup.getMenu().findItem(R.id.menu_calories_bmr_show).setChecked(!userPreferences.isCaloriesBMRHide());
        popup.getMenu().findItem(R.id.menu_calories_steps_show).setChecked(!userPreferences.isCaloriesStepsHide());

        //adding click listener
        popup.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_calories_bmr_show) {
                    // The check state is flipped by hand, and the new hide flag is its opposite,
                    // which keeps the menu and the preference in step.
                    item.setChecked(!item.isChecked());
                    UserPreferences.getInstance(getContext()).setCaloriesBMRHide(!item.isChecked());
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                } else if (item.getItemId() == R.id.menu_calories_steps_show) {
                    item.setChecked(!item.isChecked());
                    UserPreferences.getInstance(getContext()).setCaloriesStepsHide(!item.isChecked());
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                } else if (item.getItemId() == R.id.menu_steps_share) {
                    Toast.makeText(getContext(), getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
                    AppUtils.shareView((ViewGroup) contentView.findViewById(R.id.caloriesDayChartContainer), getActivity());
                } else if (item.getItemId() == R.id.menu_steps_custom_interval) {
                    // The dialog receives the customStart and customEnd objects. On confirm, the
                    // code stores interval 100, calls handler.onClick(null) to clear the button
                    // highlights, show the loading toast and reload, and then reloads once more.
                    DateRangeDialog rangeDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, customStart, customEnd);
                    rangeDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserPreferences.getInstance(getContext()).setCaloriesGraphInterval(100);
                            UserPreferences.getInstance(getContext()).savePreferences(getContext());
                            handler.onClick(null);
                            reloadChart(true);
                        }
                    });
                    rangeDialog.show();
                } else {
                    // Any other item is a long interval whose id is its code. highlightInterval
                    // with directCall false routes through onClick, which also starts a reload.
                    int itemId = item.getItemId();
                    UserPreferences.getInstance(getContext()).setCaloriesGraphInterval(itemId);
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                    highlightInterval(contentView, handler, itemId, false);
                }
                // Every branch ends in an animated reload, so toggling a hidden segment redraws
                // the chart at once. For the custom interval, this reload runs when the dialog
                // opens and still uses the previous interval.
                reloadChart(true);
                return true;
            }
        });

        // directCall true only restyles the buttons to match the stored interval, with no toast
        // and no reload.
        highlightInterval(contentView, handler, UserPreferences.getInstance(getContext()).getCaloriesGraphInterval(), true);
        ((TextView) contentView.findViewById(R.id.calories_chart_interval_1w)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_1w), getString(R.string.graph_interval_1w_local)));
        ((TextView) contentView.findViewById(R.id.calories_chart_interval_2w)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_2weeks), getString(R.string.graph_interval_2weeks_local)));
        ((TextView) contentView.findViewById(R.id.calories_chart_interval_1m)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_1month), getString(R.string.graph_interval_1month_local)));
        ((TextView) contentView.findViewById(R.id.calories_chart_interval_2m)).setText(AppUtils.chooseUnitLabel(getString(R.string.graph_interval_2months), getString(R.string.graph_interval_2months_local)));
        contentView.findViewById(R.id.calories_chart_interval_1w).setOnClickListener(handler);
        contentView.findViewById(R.id.calories_chart_interval_2w).setOnClickListener(handler);
        contentView.findViewById(R.id.calories_chart_interval_1m).setOnClickListener(handler);
        contentView.findViewById(R.id.calories_chart_interval_2m).setOnClickListener(handler);

        // Shares the list container through AppUtils once the host has shown the "generating"
        // message. Nothing happens if the fragment has no activity.
        contentView.findViewById(R.id.caloriesShareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (host != null) {
                        host.showMessage(getString(R.string.send_app_logreport_generating), -1);
                    }
                    AppUtils.shareView((ViewGroup) contentView.findViewById(R.id.containerCaloriesList), getActivity());
                }
            }
        });

        // The extra options start collapsed. Tapping their header row toggles them and switches
        // the arrow icon between down and left.
        DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.caloriesMoreOptionsContainer), View.GONE);
        DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.relativeCaloriesMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.findViewById(R.id.caloriesMoreOptionsContainer).getVisibility() == View.GONE) {
                    contentView.findViewById(R.id.caloriesMoreOptionsContainer).setVisibility(View.VISIBLE);
                    ((ImageView)contentView.findViewById(R.id.imageViewIconCaloriesMoreArrow)).setImageResource(R.drawable.drawer_down);

                    final View target = contentView.findViewById(R.id.relativeCaloriesMoreOptions);
                    final View scrollParent = AppUtils.findScrollParent(target);
                    if (scrollParent != null) {
                        // The scroll is posted so it runs after the container, which has just
                        // become visible, is laid out, so target.getTop() reflects the new layout.
                        scrollParent.post(new Runnable() {
                            @Override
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
                    contentView.findViewById(R.id.caloriesMoreOptionsContainer).setVisibility(View.GONE);
                    ((ImageView)contentView.findViewById(R.id.imageViewIconCaloriesMoreArrow)).setImageResource(R.drawable.drawer_left);
                }
            }
        });
        // Exports the records from the last drawChart on a background thread.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeCaloriesExportData), new Runnable() {
            @Override
            public void run() {
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                CaloriesCalculator.getInstance().exportCalories(getContext(), records);
                            }
                        }
                ).start();
            }
        });

        // The getter reads the stored formula index each time it is called, so the picker always
        // shows the current choice.
        IntGetter calFormulaGetter = new IntGetter() {
            @Override
            public int compute() {
                return UserPreferences.getInstance(getContext()).getCaloriesBMRFormula();
            }
        };
        // When the user picks a formula, its index is saved and the chart reloads with animation,
        // which also refreshes the averages panel.
        DialogHelper.getInstance().bindStringChoiceDefault(
                getContext(), contentView.findViewById(R.id.relativeCaloriesBMRFormula),
                calFormulaGetter,
                CaloriesCalculator.getInstance().getEncodedLabels(),
                contentView.findViewById(R.id.textViewCaloriesBMRFormulaValue),
                new IndexCallback() {
                    @Override
                    public void onIndexSelected(int index) {
                        UserPreferences.getInstance(getContext()).setCaloriesBMRFormula(index);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                        reloadChart(true);
                    }
                });


        // Simple UI mode hides the whole extra-options row.
        if (userPreferences.isSimpleUIMode()) {
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeCaloriesMoreOptions), View.GONE);
        }
    }

    /**
     * Fills the averages and totals panel and hides the day panel. The title runs from the first
     * record's date to the last record's date, so the list order sets the range shown. An empty
     * list leaves the panel unchanged.
     */
    public final void bindAverages(List<EnergyRecord> records) {
        if (contentView == null || getContext() == null) {
            return;
        }
        if (records.size() < 1) {
            return;
        }
        contentView.findViewById(R.id.containerCaloriesDayDetails).setVisibility(View.GONE);
        contentView.findViewById(R.id.containerCaloriesAverage).setVisibility(View.VISIBLE);
        // The average and the sum both come from CaloriesCalculator over the same list. Their four
        // energy parts are shown in the same order: BMR, steps, workouts and total.
        EnergyRecord avg = CaloriesCalculator.getInstance().getAverageSummary(records);
        EnergyRecord sum = CaloriesCalculator.getInstance().sumSummaries(records);
        ((TextView) contentView.findViewById(R.id.textViewCaloriesTitle)).setText(records.get(0).getDateText(getContext()) + " - " + records.get(records.size() - 1).getDateText(getContext()));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesBMRAvg)).setText(avg.getEnergyFirst() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.calories_bmr));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesStepsAvg)).setText(avg.getEnergySecond() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.steps));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesWorkoutsAvg)).setText(avg.getEnergyThird() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.workouts));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesTotalAvg)).setText(avg.getEnergyTotal() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.total));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesBMRTotal)).setText(sum.getEnergyFirst() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.calories_bmr));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesStepsTotal)).setText(sum.getEnergySecond() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.steps));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesWorkoutsTotal)).setText(sum.getEnergyThird() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.workouts));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesTotalTotal)).setText(sum.getEnergyTotal() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.total));

    }

    /**
     * Shows one day's breakdown and hides the averages panel. It stores the record so that a later
     * reload without animation can keep the same day selected.
     */
    public final void bindDayDetails(EnergyRecord energyRecord) {
        if (contentView == null) {
            return;
        }
        selectedRecord = energyRecord;
        contentView.findViewById(R.id.containerCaloriesAverage).setVisibility(View.GONE);
        contentView.findViewById(R.id.containerCaloriesDayDetails).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.textViewCaloriesTitle)).setText(energyRecord.getDayLabel(getContext(), true));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesDayTotal)).setText(energyRecord.getEnergyTotal() + " " + CaloriesCalculator.getCaloriesUnit(getContext()));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesDayBMR)).setText(energyRecord.getEnergyFirst() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.calories_bmr));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesDaySteps)).setText(energyRecord.getEnergySecond() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.steps));
        ((TextView) contentView.findViewById(R.id.textViewCaloriesDayWorkouts)).setText(energyRecord.getEnergyThird() + " " + CaloriesCalculator.getCaloriesUnit(getContext()) + " - " + getString(R.string.workouts));
    }

    /**
     * Queues drawChart on a new worker thread after checking that the view and chart exist. Any
     * exception from the query or the chart building is caught and dropped, so the chart keeps its
     * previous data. chartAnimation true ends in the averages panel, and false ends in day
     * details.
     */
    public void reloadChart(final boolean chartAnimation) {
        if (contentView == null) {
            return;
        }
        final BarChart chart = (BarChart) contentView.findViewById(R.id.calories_day_chart);
        if (chart == null) {
            return;
        }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            drawChart(chart, chartAnimation);
                        } catch (Exception ex) {
                        }
                    }
                }
        ).start();
    };

    /**
     * Maps interval codes 5 to 8 to their buttons. Any other code, such as a long interval or 100,
     * gives null, which clears every highlight. directCall true only restyles, while false goes
     * through onClick, which also saves the interval and reloads.
     */
    public final void highlightInterval(View contentView, ViewClickHandler viewClickHandler, int interval, boolean directCall) {
        View btn = null;
        if (interval == 5) {
            btn = contentView.findViewById(R.id.calories_chart_interval_1w);
        } else if (interval == 6) {
            btn = contentView.findViewById(R.id.calories_chart_interval_2w);
        } else if (interval == 7) {
            btn = contentView.findViewById(R.id.calories_chart_interval_1m);
        } else if (interval == 8) {
            btn = contentView.findViewById(R.id.calories_chart_interval_2m);
        }
        if (directCall) {
            viewClickHandler.handleClick(btn);
        } else {
            viewClickHandler.onClick(btn);
        }
    }

    /**
     * Runs off the UI thread. It turns the stored interval into a day count, fetches step data
     * from the content provider, builds the records and stacked bar entries, and posts the chart
     * update and panel binding to the UI thread.
     */
    public void drawChart(final BarChart chart, boolean chartAnimation) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Unknown interval codes fall back to a single day.
        int daysRange = 1;
        int interval = UserPreferences.getInstance(context).getCaloriesGraphInterval();
        if (interval == 5) {
            daysRange = 7;
        } else if (interval == 6) {
            daysRange = 14;
        } else if (interval == 7) {
            daysRange = 30;
        } else if (interval == 8) {
            daysRange = 60;
        } else if (interval == 9) {
            daysRange = 180;
        } else if (interval == 10) {
            daysRange = 365;
        } else if (interval == 100) {
            // The custom range counts whole days between the two dates plus one, and Math.abs
            // makes the order of the dates irrelevant. For example, an end time 60 hours after the
            // start gives 216,000,000 ms / 86,400,000 = 2 whole days, so 3 days.
            try {
                long diff = customEnd.getTime() - customStart.getTime();
                daysRange = Math.round(Math.abs(diff / (24 * 60 * 60 * 1000))) + 1;
            } catch (Exception ex) {
            }
        }
        // The provider receives the current time as its start day, or the custom range's end for
        // code 100, together with the day count.
        long startDate = (new Date()).getTime();
        if (interval == 100) {
            startDate = customEnd.getTime();
        }
        Bundle params = new Bundle();
        params.putLong("startDay", startDate);
        params.putInt("days", daysRange);
        Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                "c571859b-e078-479b-996b-d199e4ce6841", null, params);
        ArrayList<StepsData> stepDayList = ContentProviderDB.parcelableListFromBundle(bundle, StepsData.class);

        // The fetched list is reversed before it becomes records, and bindAverages and the default
        // selection below both depend on this order.
        Collections.reverse(stepDayList);
        records = CaloriesCalculator.getInstance().buildDailySummaries(context, stepDayList);

        ArrayList<String> xValsDateLabel = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        int k = 0;
        Calendar cal = GregorianCalendar.getInstance();

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The goal is the calorie estimate for the user's step goal. The gap segment fills the
        // rest of a bar up to that goal. For example, a goal of 2500 and a total of 2100 stack a
        // gap of 400, while a total of 2600 gives a gap of 0.
        int goalCalories = CaloriesCalculator.getInstance().estimateCalories(context, userPreferences.getStepsGoal());
        for (EnergyRecord energyRecord : records) {
            int energyFirst = energyRecord.getEnergyFirst();
            int energySecond = energyRecord.getEnergySecond();
            int energyThird = energyRecord.getEnergyThird();
            int total = energyRecord.getEnergyTotal();
            int diff = 0;
            if (total < goalCalories) {
                diff = goalCalories - total;
            }
            // Hiding BMR also removes the gap, so the bar shows only steps and workouts.
            if (userPreferences.isCaloriesBMRHide()) {
                energyFirst = 0;
                diff = 0;
            }
            if (userPreferences.isCaloriesStepsHide()) {
                energySecond = 0;
            }
            BarEntry barEntry;
            cal.setTimeInMillis(energyRecord.getTimestamp());
            // Highlighted days put their values into the last two stack slots, which use other colors
            if (userPreferences.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(cal)) {
                // Stack slots are 0 steps, 1 workouts, 2 BMR and 3 gap. Highlighted days leave
                // slots 2 and 3 empty and move BMR and the gap into slots 4 and 5.
                barEntry = new BarEntry(k, new float[]{energySecond, energyThird, 0, 0, energyFirst, diff});
            } else {
                barEntry = new BarEntry(k, new float[]{energySecond, energyThird, energyFirst, diff, 0, 0});
            }
            // Each bar keeps its record so the tap listener in setupChart can read it back.
            barEntry.setData(energyRecord);

            entries.add(barEntry);
            k++;
            // The x-axis label list grows in step with k, so the label at index k belongs to the
            // bar at x = k.
            xValsDateLabel.add(AppUtils.formatDateTimeDefault(context, energyRecord.getTimestamp()));
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ListAxisFormatter(xValsDateLabel));
        BarDataSet set1;
        set1 = new BarDataSet(entries, context.getString(R.string.home_calories));
        // There is one color for each stack slot, in slot order. Slots 4 and 5 are the
        // highlighted-day versions of the BMR and gap colors.
        set1.setColors(ContextCompat.getColor(context, R.color.steps),
                ContextCompat.getColor(context, R.color.distance),
                ContextCompat.getColor(context, R.color.calories_progr),
                ContextCompat.getColor(context, R.color.calories_progr_bg),
                ContextCompat.getColor(context, R.color.calories_progr_week),
                ContextCompat.getColor(context, R.color.calories_progr_bg_week)
        );
        // Label size shrinks as bars get narrower: 12 for up to 7 bars, 7 for 8 to 15 bars, and 5
        // for more.
        if (xValsDateLabel.size() <= 7) {
            set1.setValueTextSize(12f);
        } else if (xValsDateLabel.size() <= 15) {
            set1.setValueTextSize(7f);
        } else {
            set1.setValueTextSize(5f);
        }
        set1.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        // The formatter is called once per stack segment and finds the segment's slot by comparing
        // values. The BMR segment (slot 2 or 4) shows the running total of steps, workouts and
        // BMR. For example, 300, 200 and 1600 give the label "2100" at the top of the bar.
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof BarEntry) {
                    BarEntry barEntry = (BarEntry) entry;
                    // No label for empty segments and for the remaining gap to the goal
                    if (value == 0) {
                        return "";
                    }
                    if (barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[3]) {
                        return "";
                    }
                    if (value == barEntry.getYVals()[5]) {
                        return "";
                    }
                    if (value > 0 && barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[1]) {
                        return String.valueOf((int) (barEntry.getYVals()[1]));
                    }
                    if (value > 0 && barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[2]) {
                        return String.valueOf((int) (barEntry.getYVals()[0] + barEntry.getYVals()[1] + barEntry.getYVals()[2]));
                    }
                    if (value > 0 && barEntry.getYVals().length >= 6 && value == barEntry.getYVals()[4]) {
                        return String.valueOf((int) (barEntry.getYVals()[0] + barEntry.getYVals()[1] + barEntry.getYVals()[4]));
                    }
                }
                return String.valueOf((int) value);
            }
        });
        // Without an activity, the built data is dropped and the chart keeps its old content.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been removed or detached while the worker thread was
                    // running, so the chart is not touched in that case.
                    if (isRemoving() || isDetached()) {
                        return;
                    }
                    chart.setData(data);

                    // With UI effects disabled, the chart is redrawn at once. Otherwise it
                    // animates its bars in over 1000 ms.
                    if (UserPreferences.getInstance(getContext()).isDisableUIEffects()) {
                        chart.invalidate();
                    } else {
                        chart.animateY(1000);
                    }

                    // Old highlights are cleared because the entries have been replaced.
                    chart.highlightValues(null);
                    // An animated reload shows the range averages. Otherwise the previously
                    // selected day is found again with isSameDay, and the last match wins. If
                    // there is none, the last record is used, and an empty list leaves the panel
                    // unchanged.
                    if (chartAnimation) {
                        bindAverages(records);
                    } else {
                        EnergyRecord match = null;
                        if (selectedRecord != null) {
                            for (EnergyRecord r : records) {
                                if (AppUtils.isSameDay(r.getTimestamp(), selectedRecord.getTimestamp())) {
                                    match = r;
                                }
                            }
                        }
                        if (match != null) {
                            bindDayDetails(match);
                        } else {
                            if (records.size() > 0) {
                                bindDayDetails(records.get(records.size() - 1));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Hops to the UI thread. Only the one action string triggers a reload, which runs without
     * animation, so the day-details panel keeps its selected day.
     */
    public void onDataChanged(final String action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action.equals("3f272837-22e9-4726-b412-ecd628e6823c")) {
                        reloadChart(false);
                    }
                }
            });
        }
    }

    /**
     * A list item click reloads in the same way a data broadcast does.
     */
    @Override
    public void onItemClick(View view) {
        onDataChanged("3f272837-22e9-4726-b412-ecd628e6823c");
    }

    /**
     * Returns the calories progress color as an int, or Integer.MIN_VALUE when no context is
     * given.
     */
    @Override
    public int getCount2(Context context) {
        if (context == null) {
            return Integer.MIN_VALUE;
        }
        return ContextCompat.getColor(context, R.color.calories_progr);
    }

    /**
     * The host activity must implement MessageSink. Otherwise attaching fails with a
     * RuntimeException that carries the context's description.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MessageSink) {
            host = ((MessageSink) context);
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
        return inflater.inflate(R.layout.main_fragment_calories, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Unregisters the receiver from both the local manager and the context. Any exception from
     * either call is caught and ignored.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            LocalBroadcastManager.getInstance(getContext()).
                    unregisterReceiver(dataReceiver);
            getContext().unregisterReceiver(dataReceiver);
        } catch (Exception ex) {
        }

    }

    /**
     * Registers the same receiver locally and with the context. The context registration passes
     * StringTable.sourceToken as the required broadcast permission, so only senders holding that
     * permission reach it.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filterLocal = new IntentFilter();
        filterLocal.addAction("3f272837-22e9-4726-b412-ecd628e6823c");
        filterLocal.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dataReceiver, filterLocal);
        getContext().registerReceiver(dataReceiver, filterLocal, StringTable.sourceToken, null);
    }

    /**
     * Reads the tap counter first, because bindViews uses tapHintDismissed to show or hide the
     * hint. The first load is posted to run after the view is attached, and it reloads without
     * animation, so the panel starts on a day's details.
     */
    @Override
    public View prepareView(View view) {
        tapHintDismissed = PrefsStore.getInstance().getInt2(getContext(), "chartTapBarHint") > 3;
        bindViews();
        hideUnwantedViews();
        view.post(new Runnable() {
            @Override
            public void run() {
                onDataChanged("3f272837-22e9-4726-b412-ecd628e6823c");
            }
        });
        return view;
    }

}
