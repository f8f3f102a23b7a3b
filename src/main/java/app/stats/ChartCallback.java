/*
 * Shows one day of a statistic on a line chart and lets the user step back one day at a time, but
 * not past today. The statistic type and the day come from the fragment arguments, and onCreate
 * turns the type into a StatsDataLoader that loads data, fills the legend and binds the chart.
 * Each load clears the chart and the info area, sets the title, then runs the loader on a new
 * thread. The loading flag blocks the arrows and setDay until that thread ends.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.battery.TextInfoSource;
import app.tables39.NumberAxisFormatter;
import androidx.core.content.ContextCompat;
import app.tables45.LazyFragment;
import app.tables24.StatsDataLoader;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

public class ChartCallback extends LazyFragment implements Refreshable {

    /**
     * Chosen from statType in onCreate; every load and the choice of chart style go through it.
     */
    public StatsDataLoader dataLoader;

    /**
     * Millis of the shown day. onCreate sets it to the start of a day, and each arrow moves it by
     * exactly 86,400,000 ms.
     */
    public long dayMillis;
    /**
     * Set on the UI thread before a load and cleared by the worker thread, so it is volatile for
     * the UI thread to see the clear.
     */
    public volatile boolean loading;
    public int statType;

    public StatsListener listener;

    /**
     * The values go into the argument bundle under "type" and "day"; onCreate reads them back
     * under the same keys.
     */
    public static ChartCallback newInstance(int statType, long dayMillis) {
        ChartCallback statDayLineChartFragment = new ChartCallback();

        Bundle args = new Bundle();
        args.putInt("type", statType);
        args.putLong("day", dayMillis);
        statDayLineChartFragment.setArguments(args);

        return statDayLineChartFragment;
    }

    /**
     * Style for ordinary day charts: the left axis starts at 0 with whole-number labels, the right
     * axis is hidden, and tapping an entry shows a toast.
     */
    public final void styleDayChart(final Context context, LineChart chart) {
        if (context == null || chart == null) {
            return;
        }

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries whose data is not a TextInfoSource are ignored on tap.
                if (e.getData() instanceof TextInfoSource) {
                    TextInfoSource textInfoSource = (TextInfoSource) e.getData();
                    Toast.makeText(context, textInfoSource.getTextInfo(context), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        chart.getDescription().setText("");
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data_found));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);

        chart.setExtraBottomOffset(4);
    }

    /**
     * Used when the loader type is 1. Both y axes are hidden with a floor of 1, double-tap zoom is
     * off, and side offsets are added. Unlike styleDayChart, it sets no tap listener and has no
     * null check on chart.
     */
    public final void styleEmptyDayChart(Context context, LineChart chart) {
        if (context == null) {
            return;
        }

        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setExtraBottomOffset(4);
        chart.setExtraLeftOffset(8);
        chart.setExtraRightOffset(8);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(1f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(1f);
    }

    public final void loadChart(final View rootView) {
        // Falls back to getView() only when rootView is null; onCreateView passes its new view
        // because getView() has none yet at that point.
        final View container = rootView != null ? rootView : getView();
        if (container == null) {
            return;
        }
        final LineChart chart = container.findViewById(R.id.chart);
        if (chart == null) {
            return;
        }
        final ViewGroup containerInfo = container.findViewById(R.id.containerInfo);
        // Old data and info rows are cleared before the thread starts, so the previous day is not
        // shown while the new one loads.
        chart.clear();
        containerInfo.removeAllViews();
        loading = true;
        TextView textViewTitle = container.findViewById(R.id.textViewTitle);
        textViewTitle.setText(AppUtils.formatWeekdayWithDate(getContext(), dayMillis));

        // The three loader calls run in this order: load the day, fill the info area, then hand
        // the chart its data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }

                    dataLoader.onawayTimestampSelected(context, dayMillis);
                    dataLoader.createLegend(context, containerInfo);

                    dataLoader.onLineChartReady(context, container, chart);
                } finally {
                    // Inside finally, so the flag clears even if the context is gone or a loader
                    // call throws, and the arrows do not stay locked.
                    loading = false;
                }
            }
        }).start();
    }

    /**
     * Ignored while a load runs, so a day chosen during loading is dropped rather than queued.
     */
    public void setDay(long dayMillis) {
        if (loading) {
            return;
        }

        this.dayMillis = dayMillis;
        loadChart(getView());
    }

    @Override
    public void refresh() {
        // getContentView comes from LazyFragment; if it is null, loadChart falls back to
        // getView().
        loadChart(getContentView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement StatsListener fails here with a RuntimeException.
        if (context instanceof StatsListener) {
            listener = (StatsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + StatsListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.statType = getArguments().getInt("type", 0);
            // Without a "day" argument, the fragment opens on the start of today.
            this.dayMillis = getArguments().getLong("day", AppUtils.startOfDayMillis(System.currentTimeMillis()));
        } else {
            this.dayMillis = AppUtils.startOfDayMillis(System.currentTimeMillis());
            this.statType = 0;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The loader is built once per fragment instance, from statType.
        dataLoader = StatisticsHealthActivity.createController(context, this, this.statType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stat_day, container, false);

        rootView.findViewById(R.id.imageViewPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }

                // Steps back 24*60*60*1000 = 86,400,000 ms; no lower limit is checked.
                dayMillis -= 24 * 60 * 60 * 1000;

                loadChart(getView());
            }
        });

        rootView.findViewById(R.id.imageViewNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }

                // Forward stops when the shown day is the current day.
                if (AppUtils.isSameDay(dayMillis, System.currentTimeMillis())) {
                    return;
                }

                dayMillis += 24 * 60 * 60 * 1000;

                loadChart(getView());
            }
        });


        LineChart chart = rootView.findViewById(R.id.chart);
        // Loader type 1 gets the empty-style chart; any other type gets the day style.
        if (dataLoader.getType() == 1) {
            styleEmptyDayChart(getContext(), chart);
        } else {
            styleDayChart(getContext(), chart);
        }
        // Binding runs after styling and before the first load.
        dataLoader.bindLineChart(getContext(), this, rootView, chart);
        loadChart(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
