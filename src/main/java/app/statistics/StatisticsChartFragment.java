/*
 * Base for the screens that chart per-app notification counts. onCreateView inflates the shared
 * layout. Each subclass then fills statistics in onViewCreated and calls setupChart. setupChart
 * styles a horizontal bar chart and calls bindStatistics to build the bars and counter texts. It
 * then animates the bars unless UI effects are turned off, sets up the legend and wires the share
 * button. bindStatistics takes one total and one unique bar per app, as ordered by
 * StatisticsManager. It also writes the total and unique counts, the day count and the period to
 * the text views.
 */
package app.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.AppStatistics;
import com.mc.miband1.model2.Statistics;
import com.mc.mibandlite1.R;

import app.text2.StatisticsManager;
import app.tables39.ListAxisFormatter;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class StatisticsChartFragment extends Fragment {

    public HorizontalBarChart chart;
    /**
     * Subclasses must set this before calling setupChart; while it is null bindStatistics leaves
     * the chart empty.
     */
    public Statistics statistics;

    public void setupChart(View rootView) {
        chart = rootView.findViewById(R.id.stat_chart);
        chart.setBackgroundColor(Color.rgb(61, 67, 90));
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridLineWidth(0.3f);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.WHITE);
        // The labels are tilted because app names can run to several lines.
        xAxis.setLabelRotationAngle(-45f);

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridLineWidth(0.3f);
        axisLeft.setGridColor(Color.WHITE);
        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setAxisLineColor(Color.WHITE);
        // Both value axes start at zero so that bar lengths compare directly.
        axisLeft.setAxisMinimum(0f);

        YAxis axisRight = chart.getAxisRight();
        axisRight.setDrawAxisLine(true);
        axisRight.setDrawGridLines(false);
        axisRight.setGridColor(Color.WHITE);
        axisRight.setTextColor(Color.WHITE);
        axisRight.setAxisLineColor(Color.WHITE);
        axisRight.setAxisMinimum(0f);

        // Data is bound before animateY so that the animation plays over the bars. The legend set
        // below takes its entries from the labels of the two data sets.
        bindStatistics(rootView);
        if (!UserPreferences.getInstance(getContext()).isDisableUIEffects())
            chart.animateY(2500);


        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
        l.setTextColor(Color.WHITE);


        rootView.findViewById(R.id.relativeShareResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareView(rootView.findViewById(R.id.containerShareResult), getActivity());
            }
        });
    }

    public final void bindStatistics(View rootView) {
        ArrayList<BarEntry> uniqueValues = new ArrayList<>();
        ArrayList<BarEntry> totalValues = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();


        // On any early return the chart keeps no data and the counter texts stay as the layout has
        // them.
        if (getContext() == null || statistics == null) {
            return;
        }

        List<AppStatistics> appStatisticsList = StatisticsManager.getInstance().getSortedApps(getContext(), statistics);
        if (appStatisticsList.size() == 0) {
            return;
        }

        for(int i = 0; i < appStatisticsList.size(); ++i) {
            String appName = AppUtils.getAppLabel(getContext(), appStatisticsList.get(i).getNameApp());
            // Long names are cut to 18 characters plus "...". For example, "Very Long Application
            // Name" becomes "Very Long Applicat...".
            if (appName.length() > 18) {
                appName = appName.substring(0, 18) + "...";
            }
            // Spaces become line breaks so that multi-word labels stack, for example
            // "Very\nLong\nApplicat...".
            appName = appName.replace(" ", "\n");
            keys.add(appName);
            // The list index is the x value, which lets ListAxisFormatter map each bar back to its
            // entry in keys.
            uniqueValues.add(new BarEntry(i, appStatisticsList.get(i).getNotificationCounter()));
            totalValues.add(new BarEntry(i, appStatisticsList.get(i).getNotificationTotalCounter()));
        }

        AxisBase xAxis = chart.getXAxis();
        // The label count is one more than the number of apps and is forced.
        xAxis.setLabelCount(appStatisticsList.size() + 1, true);
        xAxis.setValueFormatter(new ListAxisFormatter(keys));

        BarDataSet uniqueSet = new BarDataSet(uniqueValues, getContext().getString(R.string.stats_unique));
        uniqueSet.setColor( Color.rgb(255, 119, 115));

        uniqueSet.setValueFormatter(new DefaultValueFormatter(0));
        uniqueSet.setValueTextColor(Color.WHITE);

        BarDataSet totalSet = new BarDataSet(totalValues, getContext().getString(R.string.stats_total));
        totalSet.setColor( Color.rgb(3, 169, 244));

        totalSet.setValueFormatter(new DefaultValueFormatter(0));
        totalSet.setValueTextColor(Color.WHITE);

        // The total set is added first, then the unique set.
        BarData barData = new BarData(totalSet, uniqueSet);

        barData.setValueTextSize(10f);
        chart.setData(barData);

        String days = AppUtils.daysBetween(statistics.getPeriodStart(), statistics.getPeriodEnd()) + " " + getString(R.string.days);

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, getResources().getConfiguration().locale);
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, getResources().getConfiguration().locale);

        String period = dateFormat.format(statistics.getPeriodStart()) + " " + timeFormat.format(statistics.getPeriodStart());
        // An end more than 10 seconds before now shows the full start–end range; a more recent
        // end, such as 5 seconds ago, shows only the start.
        if ((new Date().getTime() - statistics.getPeriodEnd()) > 10000)
            period = period + " - " + dateFormat.format(statistics.getPeriodEnd()) + " " + timeFormat.format(statistics.getPeriodEnd());

        ((TextView)rootView.findViewById(R.id.textView_stats_total_counter)).setText(String.valueOf(statistics.getTotalNotifications()));
        ((TextView)rootView.findViewById(R.id.textView_stats_unique_counter)).setText(String.valueOf(statistics.getUniqueNotifications()));
        ((TextView)rootView.findViewById(R.id.textView_stats_period_days)).setText(days);
        ((TextView)rootView.findViewById(R.id.textViewPeriodHint)).setText(period);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_statistics_fragment, container, false);
    }
}
