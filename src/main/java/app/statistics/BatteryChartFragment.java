/*
 * Shows battery level over the last 90 days as a line chart. onCreateView inflates the layout and
 * calls initChart, which styles the chart through setupChart, wires the share button and starts a
 * worker thread. On that thread loadBatteryData reads the stored battery logs and appends the
 * current level. It thins them with filterLogs and turns them into chart entries. The finished
 * LineData is posted back to the chart's UI thread. The chart field is set before the thread
 * starts and is shared by both threads.
 */
package app.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StatLogs;
import com.mc.mibandlite1.R;

import app.battery.ProviderStore;
import app.query.SelectQuery;
import app.tables39.DateAxisFormatter;
import app.tables39.NumberAxisFormatter;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BatteryChartFragment extends Fragment {
    /**
     * Assigned in initChart before the loader thread starts; loadBatteryData configures its x axis
     * from that thread and hands the data back through its post.
     */
    public LineChart chart;

    /**
     * White is used for the axis labels and also for the line and fill of the data set, while
     * circleColor colours the point dots.
     */
    public final int textColor = Color.parseColor("#FFFFFF");
    public final int circleColor = Color.parseColor("#FFFFFF");

    public void setupChart(LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only entries built in loadBatteryData carry a StatLogs payload, so the toast
                // shows that log's formatted time and its level, for example "... - 80%".
                if (e.getData() instanceof StatLogs) {
                    StatLogs statLogs = (StatLogs) e.getData();
                    Toast.makeText(getActivity(),
                            statLogs.getAddedFormatted(getContext()) + " - " + statLogs.getBatteryLevel() + "%", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // no description text
        chart.getDescription().setEnabled(false);
        // This text stays visible until the background load posts data, and it stays for good if
        // the load fails.
        chart.setNoDataText(getString(R.string.no_data_found));

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable dragging/scaling in both directions
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(false);


        Legend l = chart.getLegend();
        // The chart has a single data set, so no legend is drawn.
        l.setEnabled(false);
        chart.setExtraBottomOffset(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(textColor);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#4d5471"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(textColor);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.parseColor("#4d5471"));
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis labels battery levels.
        rightAxis.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.activity_statistics_battery_fragment, container, false);

        initChart(rootView);

        return rootView;
    }

    public void initChart(final View rootView) {
        chart = rootView.findViewById(R.id.stat_chart);
        chart.setBackgroundColor(Color.rgb(61, 67, 90));
        setupChart(chart);
        rootView.findViewById(R.id.relativeShareResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult(rootView.findViewById(R.id.containerShareResult));
            }
        });

        // loadBatteryData queries the content provider, so it runs off the UI thread. Any
        // exception it throws ends the thread without a report, and the chart keeps its no-data
        // text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ensure GUI thread is not blocked
                    loadBatteryAsync(BatteryChartFragment.this, rootView);
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Keeps a log unless it falls on the same day as the last kept log and its level is within one
     * percent of that log's level. This drops flat stretches while keeping real changes and one
     * point per new day.
     */
    public final ArrayList<StatLogs> filterLogs(ArrayList<StatLogs> logs) {
        ArrayList<StatLogs> result = new ArrayList<>();

        Calendar calendarLast = GregorianCalendar.getInstance();
        // Starting at epoch time with level -1 means the first log normally differs from this
        // state and is kept.
        calendarLast.setTimeInMillis(0);

        int lastBattery = -1;

        for(StatLogs statLogs : logs) {
            if (AppUtils.isSameDayAs(calendarLast, statLogs.getAdded())) {
                // The comparison is against the last kept log, not the last one seen, so a slow
                // drift still adds points. On one day the levels 80, 79, 81, 77 keep 80 and 77.
                if (lastBattery == statLogs.getBatteryLevel() ||
                        lastBattery == (statLogs.getBatteryLevel() - 1) ||
                        lastBattery == (statLogs.getBatteryLevel() + 1))
                    continue;
            }
            // A log on a new day resets the reference, even at an unchanged level.
            calendarLast.setTimeInMillis(statLogs.getAdded());
            lastBattery = statLogs.getBatteryLevel();
            result.add(statLogs);
        }
        return result;
    }

    public final void loadBatteryData(View rootView) {
        // The fragment may be detached by the time the worker thread runs.
        if (getContext() == null || rootView == null) {
            return;
        }

        // The window is 86400 × 1000 × 90 = 7,776,000,000 ms, computed as a long because of the L
        // suffix. Ascending order makes the first and last entries the ends of the range.
        ArrayList<StatLogs> statLogs = ContentProviderDB.queryAllPaged(getContext(),
                "2896f67e-6c35-4dd2-a33e-5469d30ee972",
                new SelectQuery()
                        .whereGreaterThan("added", System.currentTimeMillis() - (86400L * 1000 * 90))
                        .orderByAsc("added"),
                StatLogs.class);

        // now value
        statLogs.add(new StatLogs("now", ProviderStore.getInstance().getLevel(getContext())));

        // Filtering comes after the current reading is appended, so that reading is thinned like
        // the stored logs.
        statLogs = filterLogs(statLogs);

        ArrayList<Entry> values = new ArrayList<>();
        long start = 0;
        long end = 0;
        if (statLogs.size() > 0) {
            start = statLogs.get(0).getAdded();
            end = statLogs.get(statLogs.size() - 1).getAdded();
        }
        for(StatLogs statLog : statLogs) {
            // X is whole minutes since the first kept log; a log 90 minutes later gets 5,400,000 /
            // 60000 = 90. Ninety days is 129,600 minutes, well inside an int. Each entry carries
            // its StatLogs for the selection toast.
            int x = (int)((statLog.getAdded() - start) / 60000);
            values.add(new Entry(x, statLog.getBatteryLevel(), statLog));
        }

        // The formatter gets the same 60000 ms unit as the x values so that it can turn minutes
        // back into times.
        DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(getContext(), start, end, 60000);

        AxisBase xAxis = chart.getXAxis();
        // The true flag forces exactly the formatter's label count.
        xAxis.setLabelCount(dateAxisFormatter.getLabelCount(getContext()), true);
        xAxis.setValueFormatter(dateAxisFormatter);

        LineDataSet set1 = new LineDataSet(values, "Battery");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.1f);
        set1.setDrawCircles(true);
        set1.setLineWidth(1.1f);
        set1.setCircleRadius(1.8f);
        set1.setCircleColor(circleColor);
        set1.setColor(textColor);
        set1.setFillColor(textColor);
        set1.setFillAlpha(220);
        set1.setDrawFilled(true);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setHighLightColor(Color.WHITE);
        set1.setFillDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.graph_stats_battery_fill_fade));

        UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        // create a data object with all data sets
        final LineData data = new LineData(set1);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        // Handed to the UI thread, where the chart is drawn and touched, before the redraw.
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.setData(data);
                chart.invalidate();
            }
        });
    }

    /**
     * This static wrapper is the worker thread's only entry into loading.
     */
    public static void loadBatteryAsync(BatteryChartFragment fragment, View rootView) {
        fragment.loadBatteryData(rootView);
    }

    public void shareResult(View view) {
        // Sharing needs an attached activity.
        if (getActivity() == null) {
            return;
        }

        AppUtils.shareView(view, getActivity());
    }
}
