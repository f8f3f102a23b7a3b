/*
 * Contract for a statistics chart page. An implementation reports a type code and whether data
 * exists or is cached, builds summary, item, detail and legend views into given containers, and
 * prepares, fills, refreshes and clears CombinedCharts for week, month and year screens. It also
 * binds a LineChart and receives date-range, date and timestamp selections. Every method is handed
 * the Context to use.
 */
package app.tables24;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Calendar;

import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;

public interface StatsDataLoader {
    int getType();

    boolean hasData();

    boolean isCached();

    void attachSummaryViews(Context ctx, WeekStatsFragment fragment, ViewGroup container);

    void updateSummary(Context ctx, MonthNavigator session, CombinedChart chart);

    void bindLineChart(Context ctx, ChartCallback interaction, View container, LineChart legendChart);

    void prepareChart(Context ctx, CombinedChart chart);

    void attachItemViews(Context ctx, YearStatsFragment fragment, ViewGroup container);

    void createLegend(Context ctx, ViewGroup container);

    void setupAxes(Context ctx, CombinedChart chart);

    void addDetailViews(Context ctx, MonthNavigator session, ViewGroup container);

    void refreshChart(Context ctx, WeekStatsFragment fragment, CombinedChart chart);

    void updateChartData(Context ctx, YearStatsFragment fragment, CombinedChart chart);

    void clearChart(Context ctx, CombinedChart chart);

    /**
     * The start and end of a date range arrive through separate calls, so an implementation may
     * see one without the other.
     */
    void onStartDateSet(Context ctx, Calendar start);

    void onEndDateSet(Context ctx, Calendar end);

    void onawayTimestampSelected(Context ctx, long timestamp);

    void onDateChanged(Context ctx, Calendar date);

    void onLineChartReady(Context ctx, View container, LineChart legendChart);

}
