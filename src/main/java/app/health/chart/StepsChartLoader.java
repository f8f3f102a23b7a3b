/*
 * Turns a ready list of StepsData, one per day, into a two-slot stacked bar chart, and scales the
 * y axis so the steps goal stays visible. Nothing is queried here, and the bars follow the list's
 * order. Once the data is set, StepsManager builds goal hints from the same list. A
 * StepsChartUpdater then applies them on the fragment's main handler, reading group and runnable
 * back from this loader.
 */
package app.health.chart;

import android.content.Context;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.tables39.ListAxisFormatter;
import app.summary.SmileIndicator;
import app.text2.SafeRunnable;
import app.text2.StepsManager;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

public class StepsChartLoader extends SafeRunnable {
    public final FitnessFragment fragment;
    public final List stepsList;
    public final BarChart chart;
    public final ViewGroup group;
    public final Runnable runnable;

    public StepsChartLoader(FitnessFragment fragment, List stepsList, BarChart chart, ViewGroup group, Runnable runnable) {
        this.fragment = fragment;
        this.stepsList = stepsList;
        this.chart = chart;
        this.group = group;
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        Context context = fragment.getContext();
        // Returns while the fragment is detached or its view is gone, leaving the previous chart
        // in place.
        if (context == null || FitnessFragment.viewForRoot(fragment) == null) return;

        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        int count = 0;
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        int maxSteps = 0;
        for (StepsData stat : (List<StepsData>) stepsList) {
            int steps = stat.getSteps();
            // maxSteps tracks the highest day so the axis code below can tell whether the goal
            // lies above every bar.
            maxSteps = Math.max(maxSteps, steps);
            calendar.setTimeInMillis(stat.getDateTime());
            BarEntry entry;
            // With weekend highlighting on and the day accepted by AppUtils.isDayEnabled, steps go
            // into the second slot and take the steps_progr_week colour. Otherwise they go into
            // the first slot and take steps_progr.
            if (userPreferences.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(calendar)) {
                entry = new BarEntry(count++, new float[]{0f, steps});
            } else {
                entry = new BarEntry(count++, new float[]{steps, 0f});
            }
            entry.setData(stat);
            entries.add(entry);

            labels.add(AppUtils.formatWeekdayShort(fragment.getContext(), stat.getDateTime(), true));
        }

        ListAxisFormatter axisFormatter = new ListAxisFormatter(labels);
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(axisFormatter);

        int colorGoalInt = ContextCompat.getColor(context, R.color.steps_progr);
        int colorGoalOpaqueInt = ContextCompat.getColor(context, R.color.steps_progr_week);

        BarDataSet set1 = new BarDataSet(entries, context.getString(R.string.main_tab_steps));
        set1.setColors(colorGoalInt, colorGoalOpaqueInt);
        set1.setValueTextSize(11);
        set1.setValueTextColor(ContextCompat.getColor(fragment.getContext(), R.color.primaryTextHighContrastColor));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof BarEntry) {
                    BarEntry barEntry = (BarEntry) entry;
                    // Entries built above hold two values, one of them zero, and the zero slot
                    // prints blank. Each value prints as its integer part, for example 8421.0 as 8421.
                    if (barEntry.getYVals() != null && barEntry.getYVals().length >= 2 && value == 0f) {
                        return "";
                    } else {
                        return String.valueOf((int) value);
                    }
                }
                return String.valueOf((int) value);
            }
        });

        int yAxisMax = 0;
        // When the goal exceeds every day's steps, the axis top is the goal plus 10%, rounded: a
        // goal of 10000 with a best day of 7000 gives 11000. Otherwise the maximum stays reset and
        // the chart scales to the data.
        if (userPreferences.getStepsGoal() > maxSteps) {
            yAxisMax = Math.round(userPreferences.getStepsGoal() * 1.1f);
        }
        // The reset runs first so that a maximum set by an earlier load doesn't stay once the goal
        // has been reached. The chart is changed on the main thread, where it is drawn.
        final int axisMaximum = yAxisMax;
        FitnessFragment.getMainHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                chart.getAxisLeft().resetAxisMaximum();
                if (axisMaximum > 0) {
                    chart.getAxisLeft().setAxisMaximum(axisMaximum);
                }
                chart.setData(data);
                chart.postInvalidate();
            }
        });

        // Hints are built from the caller's list and applied on the main thread by
        // StepsChartUpdater.
        List<SmileIndicator> indicators = StepsManager.getInstance().buildGoalHints(fragment.getContext(), stepsList);
        FitnessFragment.getMainHandler(fragment).post(new StepsChartUpdater(this, indicators));
    }


}
