/*
 * Shows a statistic for one month on a combined chart whose x axis counts the weeks of that month,
 * with arrows to step back any number of months and forward up to the current one. A Calendar
 * pinned to day 1 holds the shown month; the arrows and setDay change it and then reload. Each
 * load clears the chart and info area, sets the title and the week labels, then runs the
 * StatsDataLoader chosen in onCreate on a new thread while the loading flag blocks navigation.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.tables45.LazyFragment;
import app.tables24.StatsDataLoader;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MonthNavigator extends LazyFragment implements Refreshable {

    public int statType;
    public Calendar monthCalendar;
    public boolean loading;

    public StatsListener listener;
    public StatsDataLoader dataLoader;

    /**
     * Formats as the abbreviated month and four-digit year in the default locale; context is not
     * used.
     */
    public final String formatMonthYear(Context context, long targetMillis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy");
        return dateFormat.format(new Date(targetMillis));
    }

    /**
     * The month is a Calendar.MONTH value (0 for January), stored under "month" next to the
     * statistic "type".
     */
    public static MonthNavigator newInstance(int statType, int startingMonth) {
        MonthNavigator statNavigatorMonthFragment = new MonthNavigator();

        Bundle args = new Bundle();
        args.putInt("type", statType);
        args.putInt("month", startingMonth);
        statNavigatorMonthFragment.setArguments(args);

        return statNavigatorMonthFragment;
    }

    public StatsListener getListener() {
        return listener;
    }

    public final void styleChart(final Context context, CombinedChart chart) {
        if (context == null || chart == null) {
            return;
        }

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

        // Left axis starts at 0 and the right axis is hidden; unlike the day chart, no value
        // formatter or tap listener is set.
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setExtraBottomOffset(4);
    }

    public final void loadChart(final View rootView) {
        final View container = rootView != null ? rootView : getView();
        if (container == null) {
            return;
        }
        final CombinedChart mchart = container.findViewById(R.id.chart);
        if (mchart == null) {
            return;
        }
        final ViewGroup containerInfo = container.findViewById(R.id.containerInfo);
        // Old data and info rows are cleared before the thread starts.
        mchart.clear();
        containerInfo.removeAllViews();
        loading = true;
        TextView textViewTitle = container.findViewById(R.id.textViewTitle);
        textViewTitle.setText(formatMonthYear(getContext(), monthCalendar.getTimeInMillis()));

        XAxis xAxis = mchart.getXAxis();
        // X values are 0-based week indices, so a month spanning 5 calendar weeks gets an axis
        // from 0 to 4.
        xAxis.setAxisMaximum(monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH) - 1);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            public Calendar calendar = GregorianCalendar.getInstance();
            public SimpleDateFormat sdf = new SimpleDateFormat("MMM");

            /*
             * Return the text to display as X axis value, in this case a date
             */
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Example: 2.4 rounds to 2, so the copy moves to week 3 of the shown month, back
                // to that week's first day, then 6 days on. The label is that week's last day with
                // its abbreviated month, which can be the next month's.
                int week = Math.round(value);
                // Reset from monthCalendar on every call, because the same calendar is reused for
                // all labels.
                calendar.setTimeInMillis(monthCalendar.getTimeInMillis());
                calendar.set(Calendar.WEEK_OF_MONTH, week + 1);
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                calendar.add(Calendar.DAY_OF_YEAR, 6);
                String month = sdf.format(calendar.getTime());
                return calendar.get(Calendar.DAY_OF_MONTH) + " " + month;
            }

        });

        // The loader calls run in this order: switch to the month, set up the axes, then add the
        // detail views; loading clears only after all three return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null) {
                    return;
                }

                dataLoader.onDateChanged(context, monthCalendar);

                dataLoader.setupAxes(context, mchart);
                dataLoader.addDetailViews(context, MonthNavigator.this, containerInfo);

                loading = false;
            }
        }).start();
    }

    /**
     * Ignored while loading. Only the month and year of dayMillis are taken.
     */
    public void setDay(long dayMillis) {
        if (loading) {
            return;
        }

        Calendar dayCalendar = GregorianCalendar.getInstance();
        dayCalendar.setTimeInMillis(dayMillis);

        // The day of month stays at 1 from onCreate, so setting a month with fewer days cannot
        // roll over into the next one.
        this.monthCalendar.set(Calendar.MONTH, dayCalendar.get(Calendar.MONTH));
        this.monthCalendar.set(Calendar.YEAR, dayCalendar.get(Calendar.YEAR));
        loadChart(getView());
    }

    @Override
    public void refresh() {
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
        // The calendar starts at the current time, so only the day and month below differ and the
        // year is the current one.
        this.monthCalendar = GregorianCalendar.getInstance();
        int startingMonth;
        if (getArguments() != null) {
            this.statType = getArguments().getInt("type", 0);
            startingMonth = getArguments().getInt("month", Calendar.getInstance().get(Calendar.MONTH));
        } else {
            startingMonth = Calendar.getInstance().get(Calendar.MONTH);
            this.statType = 0;
        }
        // Pinning day 1 keeps later month changes from overflowing, e.g. a start on the 31st set
        // to a 30-day month.
        this.monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        this.monthCalendar.set(Calendar.MONTH, startingMonth);
        Context context = getContext();
        if (context == null) {
            return;
        }
        dataLoader = StatisticsHealthActivity.createController(context, this, this.statType);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_stat_week, container, false);

        rootView.findViewById(R.id.imageViewPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }

                // Steps back one month with no lower limit; day 1 is kept.
                monthCalendar.add(Calendar.MONTH, -1);

                loadChart(getView());
            }
        });

        rootView.findViewById(R.id.imageViewNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    return;
                }

                Calendar calendar = GregorianCalendar.getInstance();
                // Forward stops when the shown month and year match the current ones.
                if (monthCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                        && monthCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                    return;
                }

                monthCalendar.add(Calendar.MONTH, 1);

                loadChart(getView());
            }
        });

        CombinedChart chart = rootView.findViewById(R.id.chart);
        styleChart(getContext(),chart);
        // The summary is hooked to the chart after styling and before the first load.
        dataLoader.updateSummary(getContext(), this, chart);
        loadChart(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the detached host is not held.
        listener = null;
    }

}
