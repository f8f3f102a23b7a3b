/*
 * Builds the eight-day weight bar chart. For each day from today back seven days, it fetches that
 * day's weight rows page by page from the content provider and lets WeightManager reduce them to
 * one DailyStat. Each day becomes one bar holding the day's average. Days without data still get a
 * zero bar, whose label the value formatter hides. After the data is set, goal hints from the same
 * list are posted to the main handler as a WeightChartUpdater, which reads fragment, group and
 * runnable from this loader.
 */
package app.health.chart;

import android.view.ViewGroup;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.Weight;
import com.mc.mibandlite1.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import app.tables39.IndexedValueFormatter;
import app.tables39.ListAxisFormatter;
import app.query.SelectQuery;
import app.summary.SmileIndicator;
import app.text2.SafeRunnable;
import app.text2.WeightManager;
import app.util.AppUtils;
import stats.DailyStat;
import androidx.core.content.ContextCompat;

public class WeightChartLoader extends SafeRunnable {
    public final FitnessFragment fragment;
    public final CombinedChart chart;
    /**
     * The axis passed in gets the label formatter, while the range below is set through
     * chart.getXAxis().
     */
    public final XAxis xAxis;
    public final ViewGroup group;
    public final Runnable runnable;

    public WeightChartLoader(FitnessFragment fragment, CombinedChart chart, XAxis xAxis, ViewGroup group, Runnable runnable) {
        this.fragment = fragment;
        this.chart = chart;
        this.xAxis = xAxis;
        this.group = group;
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        ArrayList<DailyStat> list = new ArrayList<>();
        // Starts from the current moment. Each pass takes that day's bounds from AppUtils and then
        // steps back one calendar day.
        Calendar dayCalendar = GregorianCalendar.getInstance();
        long timeStamp = dayCalendar.getTimeInMillis();
        for (int i = 0; i < 8; i++) {
            long timestampDayStart = AppUtils.startOfDayMillis(timeStamp);
            long timestampDayEnd = AppUtils.endOfDayMillis(timeStamp);

            // Fetches only rows strictly inside the day bounds whose value is above 1, sorted by
            // ascending timestamp before computeDayStats sees them.
            ArrayList<Weight> rows = ContentProviderDB.queryAllPaged(
                    this.fragment.getContext(),
                    "614524bf-5ea9-4ac9-8a8f-7f650aac334e",
                    new SelectQuery()
                            .whereGreaterThan("timestamp", timestampDayStart)
                            .and()
                            .whereLessThan("timestamp", timestampDayEnd)
                            .and()
                            .whereGreaterThan("value", 1)
                            .orderByAsc("timestamp"),
                    Weight.class
            );

            DailyStat stat = WeightManager.getInstance().computeDayStats(fragment.getContext(), timestampDayStart, rows);

            list.add(stat);

            dayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            timeStamp = dayCalendar.getTimeInMillis();
        }
        // Reversed so the oldest day becomes entry 0 and is drawn leftmost.
        Collections.reverse(list);

        ArrayList<BarEntry> entries = new ArrayList<>();

        int count = 0;
        ArrayList<String> labels = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        for (DailyStat stat : list) {
            calendar.setTimeInMillis(stat.getTimestamp());
            BarEntry entry;
            // An empty day is drawn as a zero-height bar. Its DailyStat is still attached, so the
            // select listener still receives it when the bar is tapped.
            if (stat.isEmpty()) {
                entry = new BarEntry(count++, new float[]{0f}, stat);
            } else {
                entry = new BarEntry(count++, new float[]{(float) stat.getAverage()}, stat);
            }
            entry.setData(stat);
            entries.add(entry);
            labels.add(AppUtils.formatWeekdayShort(fragment.getContext(), stat.getTimestamp(), true));
        }

        BarDataSet set1 = new BarDataSet(entries, fragment.getString(R.string.main_tab_weight));
        set1.setColors(ContextCompat.getColor(fragment.getContext(), R.color.weightBg));
        set1.setValueTextSize(11);
        set1.setValueTextColor(ContextCompat.getColor(fragment.getContext(), R.color.primaryTextHighContrastColor));

        BarData data = new BarData(set1);
        // With the bar width fixed at 0.6, the axis runs from -0.4 to entries.size() minus 0.3,
        // which is 7.7 for eight days. This leaves room for the first and last bars.
        data.setBarWidth(0.6f);
        CombinedData mergedData = new CombinedData();

        mergedData.setData(data);
        // Both formatter entry points apply the same rule, so labels look alike whichever one the
        // chart calls.
        mergedData.setValueFormatter(new IndexedValueFormatter() {
            private final DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance();

            @Override
            public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                formatter.setMaximumFractionDigits(1);
                formatter.setMinimumFractionDigits(1);
                // Values of 1 or less, including an empty day's zero, get no label. Any other
                // value prints with exactly one decimal, so 70 shows as 70.0 in the locale's
                // number format.
                if (value <= 1f) return "";
                return formatter.format(AppUtils.roundOneDecimalF(value));
            }

            @Override
            public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPortHandler) {
                formatter.setMaximumFractionDigits(1);
                formatter.setMinimumFractionDigits(1);
                if (value <= 1f) return "";
                return formatter.format(AppUtils.roundOneDecimalF(value));
            }
        });

        ListAxisFormatter axisFormatter = new ListAxisFormatter(labels);
        xAxis.setValueFormatter(axisFormatter);

        // The chart is changed on the main thread, where it is drawn.
        FitnessFragment.getMainHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                chart.getXAxis().setAxisMinimum(-data.getBarWidth() * 2f / 3f);
                chart.getXAxis().setAxisMaximum(entries.size() - data.getBarWidth() / 2f);
                chart.setData(mergedData);
                chart.postInvalidate();
            }
        });

        // Hints come from the chronological list and are applied on the main thread by
        // WeightChartUpdater.
        List<SmileIndicator> indicators = WeightManager.getInstance().buildGoalHints(fragment.getContext(), list);
        FitnessFragment.getMainHandler(fragment).post(new WeightChartUpdater(this, indicators));
    }

}
