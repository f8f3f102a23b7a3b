/*
 * Shows one week of statistics as a chart with a title and summary views, and lets the user step
 * back and forward a week at a time. onCreate reads the stat type and week number from the
 * arguments, moves the shared weekCalendar to that week and gets a loader for the type.
 * onCreateView wires the previous and next buttons, styles the chart and runs the first loadChart.
 * loadChart clears the chart and summary container, sets the week-range title, then hands the week
 * to the loader on a background thread. The loading flag stays set until that thread finishes, and
 * the buttons and setWeekTime do nothing while it is set.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The host context must implement StatsListener, and onAttach throws otherwise.
 */
public class WeekStatsFragment extends LazyFragment implements Refreshable {
    // Store instance variables
    public int statType;
    /**
     * Created in onCreate from the stat type. onCreateView and the load thread call it, so it must
     * exist before the view is built.
     */
    public StatsDataLoader loader;
    /**
     * True from the start of loadChart until its background thread reaches the end of run. Button
     * clicks and setWeekTime return early while it is true.
     */
    public boolean loading;
    /**
     * The week shown. Its day of week and time of day come from when onCreate ran, and navigation
     * only moves it by whole weeks.
     */
    public Calendar weekCalendar;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    public StatsListener listener;

    public StatsListener getListener() {
        return listener;
    }

    // newInstance constructor for creating fragment with arguments
    public static WeekStatsFragment newInstance(int type, int week) {
        WeekStatsFragment fragment = new WeekStatsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("week", week);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title runs from the first to the last instant of the week containing time, as AppUtils
     * computes them, and uses abbreviated month names.
     */
    public final String formatWeekRange(Context context, long time) {
        Calendar startCalendar = GregorianCalendar.getInstance();
        startCalendar.setTimeInMillis(AppUtils.startOfWeekMillis(time));

        Calendar endCalendar = GregorianCalendar.getInstance();
        endCalendar.setTimeInMillis(AppUtils.endOfWeekMillis(time));

        return DateUtils.formatDateRange(context, startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH);
    }

    /**
     * Returns without doing anything if context or chart is null. The x axis labels positions with
     * day names, and the left axis starts at zero.
     */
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
            // One calendar is reused for every label, so each branch first resets it to the first
            // day of the week before adding the offset.
            public final Calendar calendar = GregorianCalendar.getInstance();

            public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is rounded to a day offset from the first day of the week. For
                // example, 2.4 rounds to 2, which labels the third day, Wednesday when weeks start
                // on Monday. An index outside 0 to 6 leaves the calendar where the previous label
                // put it, so that day's name repeats.
                int index = Math.round(value);
                if (index == 0) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                } else if (index == 1) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.DAY_OF_WEEK, 1);
                } else if (index == 2) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.DAY_OF_WEEK, 2);
                } else if (index == 3) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.DAY_OF_WEEK, 3);
                } else if (index == 4) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.DAY_OF_WEEK, 4);
                } else if (index == 5) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.DAY_OF_WEEK, 5);
                } else if (index == 6) {
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.DAY_OF_WEEK, 6);
                }
                String text = dayFormat.format(calendar.getTime());
                // Only names longer than four characters are cut, and the match is on any default
                // language code containing "pt".
                if(text.length() > 4 && Locale.getDefault().getLanguage().toLowerCase().contains("pt")) //Portuguese, long day name, shorten to three letters
                    text = text.substring(0, 3);
                return text;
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
     * Falls back to getView when v is null. If there is no view or no chart, nothing loads and
     * loading is not touched.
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
        // Old data is removed on the calling thread before the new week starts loading.
        chart.clear();
        container.removeAllViews();

        // Set before the thread starts so that clicks made during the load are ignored.
        loading = true;
        final TextView textViewTitle = (TextView)v.findViewById(R.id.textViewTitle);
        textViewTitle.setText(formatWeekRange(getContext(), weekCalendar.getTimeInMillis()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the fragment has lost its context by the time the thread runs, nothing loads.
                Context context = getContext();
                if(context == null)
                    return;

                //Load data for week
                loader.onStartDateSet(context, weekCalendar);
                loader.prepareChart(context, chart);
                loader.attachSummaryViews(context, WeekStatsFragment.this, container);

                loading = false;
            }
        }).start();
    }

    /**
     * Moves weekCalendar to the week containing time and keeps its own day of week and time of
     * day. For example, a day in December whose WEEK_OF_YEAR is 1 gives week 1 of the following
     * year through yearOfWeek. The call is ignored while a load is running.
     */
    public void setWeekTime(long time) {
        if(loading) return;
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(time);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        weekCalendar.set(Calendar.WEEK_OF_YEAR, week);
        weekCalendar.set(Calendar.YEAR, yearOfWeek(c, week));
        loadChart(getView());
    }

    @Override
    public void refresh() {
        // Reloads the current week into the view from getContentView. loadChart falls back to
        // getView if that is null.
        loadChart(getContentView());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement StatsListener fails at attach time rather than later,
        // when the listener would be used.
        if (context instanceof StatsListener) {
            listener = (StatsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + StatsListener.class.getSimpleName());
        }
    }

    /**
     * The year that week of the year belongs to, seen from the given day: week 1 in December is
     * the next year's, week 52 or 53 in January the year before's.
     */
    private static int yearOfWeek(Calendar day, int week) {
        // Week numbers from 2 to 51 always stay in the day's own year. Only the two edge cases
        // shift the year.
        if(week == 1 && day.get(Calendar.MONTH) == Calendar.DECEMBER)
            return day.get(Calendar.YEAR) + 1;
        if(week >= 52 && day.get(Calendar.MONTH) == Calendar.JANUARY)
            return day.get(Calendar.YEAR) - 1;
        return day.get(Calendar.YEAR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar starts at now, so the week argument moves it within the year that week
        // belongs to.
        weekCalendar = Calendar.getInstance();
        // Without arguments, or with a missing key, the fragment uses type 0 and the current week.
        int typeData = 0;
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        if(getArguments() != null) {
            typeData = getArguments().getInt("type", 0);
            week = getArguments().getInt("week", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR));
        }
        statType = typeData;
        // The year is set before the week so that the week number is applied inside the year it
        // belongs to. yearOfWeek reads weekCalendar while it still holds the current time.
        weekCalendar.set(Calendar.YEAR, yearOfWeek(weekCalendar, week));
        weekCalendar.set(Calendar.WEEK_OF_YEAR, week);

        Context context = getContext();
        // Without a context, loader stays null.
        if(context == null)
            return;
        loader = StatisticsHealthActivity.createController(context, this, typeData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_stat_week, container, false);

        // There is no lower bound, so the user can keep stepping back week by week.
        v.findViewById(R.id.imageViewPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loading) return;
                weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                loadChart(getView());
            }
        });
        v.findViewById(R.id.imageViewNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loading) return;
                Calendar today = GregorianCalendar.getInstance();
                // Forward navigation stops at the current week, judged by the year and
                // WEEK_OF_YEAR fields of weekCalendar and today.
                if(weekCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && weekCalendar.get(Calendar.WEEK_OF_YEAR) == today.get(Calendar.WEEK_OF_YEAR))
                    return;
                weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                loadChart(getView());
            }
        });

        CombinedChart chart = (CombinedChart)v.findViewById(R.id.chart);
        setupChart(getContext(), chart);
        // The loader sees the styled chart before any data is loaded into it.
        loader.refreshChart(getContext(), this, chart);

        // The freshly inflated view is passed in because getView still returns null while
        // onCreateView runs.
        loadChart(v);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that a detached fragment no longer points at its former host.
        listener = null;
    }

}
