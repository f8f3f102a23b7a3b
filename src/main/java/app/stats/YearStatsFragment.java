/*
 * Shows one year of statistics as a chart with month labels and item views below it, stepping a
 * year at a time. onCreate sets yearCalendar to the current time with its year replaced by the
 * "year" argument, and gets the loader for the stat type. onCreateView wires the buttons, styles
 * the chart and runs the first loadChart. loadChart clears the chart and container, sets the
 * four-digit year as the title, then passes yearCalendar to the loader on a background thread. The
 * loading flag blocks the buttons during that load.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

import app.tables24.StatsDataLoader;
import app.tables45.LazyFragment;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YearStatsFragment extends LazyFragment implements Refreshable {
    // Store instance variables
    public int statType;
    public StatsDataLoader loader;
    public boolean loading;
    /**
     * Only its year changes after onCreate. Month, day and time of day stay as they were when the
     * fragment was created.
     */
    public Calendar yearCalendar;

    public StatsListener listener;

    public StatsListener getListener() {
        return listener;
    }

    // newInstance constructor for creating fragment with arguments
    public static YearStatsFragment newInstance(int type, int year) {
        YearStatsFragment fragment = new YearStatsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("year", year);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title is only the four-digit year of time in the default time zone.
     */
    public final String formatYear(Context context, long time) {
        return new SimpleDateFormat("yyyy").format(new Date(time));
    }

    public final void setupChart(Context context, CombinedChart chart) {
        if(context == null || chart == null)
            return;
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

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            // The labels use a copy of yearCalendar taken when setupChart runs, so later year
            // changes do not reach it. Only the month name is printed.
            public Calendar calendar = (Calendar)yearCalendar.clone();
            public DateFormat monthFormat = new SimpleDateFormat("MMM");
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is rounded to a zero-based month: 0 gives January and 11 gives
                // December. The day is set to 1 first so that a day such as 31 does not roll
                // February over into March.
                int index = Math.round(value);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, index);
                return monthFormat.format(calendar.getTime());
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setExtraBottomOffset(4f);
    }

    /**
     * It follows the same steps as the week view: it falls back to getView, returns early if there
     * is no view or chart, and clears the old content before loading.
     */
    public final void loadChart(View v) {
        if(v == null) {
            v = getView();
        }
        if(v == null)
            return;
        final CombinedChart chart = (CombinedChart)v.findViewById(R.id.chart);
        if(chart == null)
            return;
        final ViewGroup container = (ViewGroup)v.findViewById(R.id.containerInfo);
        chart.clear();
        container.removeAllViews();

        // Set before the thread starts so the buttons ignore clicks until the load finishes.
        loading = true;
        final TextView textViewTitle = (TextView)v.findViewById(R.id.textViewTitle);
        textViewTitle.setText(formatYear(getContext(), yearCalendar.getTimeInMillis()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if(context == null)
                    return;

                //Load data for year
                loader.onEndDateSet(context, yearCalendar);
                loader.clearChart(context, chart);
                loader.attachItemViews(context, YearStatsFragment.this, container);

                loading = false;
            }
        }).start();
    }

    @Override
    public void refresh() {
        loadChart(getContentView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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
        yearCalendar = GregorianCalendar.getInstance();
        int typeData = 0;
        // Without arguments, or with a missing key, the fragment uses type 0 and the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if(getArguments() != null) {
            typeData = getArguments().getInt("type", 0);
            year = getArguments().getInt("year", Calendar.getInstance().get(Calendar.YEAR));
        }
        statType = typeData;
        yearCalendar.set(Calendar.YEAR, year);

        Context context = getContext();
        if(context == null)
            return;
        // Without a context, loader stays null, and onCreateView needs it to be set.
        loader = StatisticsHealthActivity.createController(context, this, typeData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_stat_week, container, false);

        v.findViewById(R.id.imageViewPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loading) return;
                // There is no lower bound on going back.
                yearCalendar.add(Calendar.YEAR, -1);
                loadChart(getView());
            }
        });
        v.findViewById(R.id.imageViewNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loading) return;
                Calendar today = GregorianCalendar.getInstance();
                // Forward navigation stops at the current year.
                if(yearCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    return;
                yearCalendar.add(Calendar.YEAR, 1);
                loadChart(getView());
            }
        });

        CombinedChart chart = (CombinedChart)v.findViewById(R.id.chart);
        setupChart(getContext(), chart);
        // The loader sees the styled chart before the first load.
        loader.updateChartData(getContext(), this, chart);

        // getView is still null during onCreateView, so the inflated view is passed in directly.
        loadChart(v);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that a detached fragment holds no reference to its former host.
        listener = null;
    }

}
