/*
 * StatsDataLoader that reports type 4, no data and no cache, and does nothing in any of its chart,
 * view or date callbacks, so nothing is drawn through it. It inherits the base class hooks,
 * including hiding the settings menu item.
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

public class NoOpChartHandler extends ChartPageBase {
    @Override
    public int getType() {
        // A fixed code; what 4 selects is decided by whoever calls getType.
        return 4;
    }

    @Override
    public boolean hasData() {
        // Always false, since this handler holds no data at all.
        return false;
    }

    @Override
    public boolean isCached() {
        // Always false, since nothing is ever loaded and so nothing can be cached.
        return false;
    }

    @Override
    public void attachSummaryViews(Context context, WeekStatsFragment fragment, ViewGroup container) {
    }

    @Override
    public void updateSummary(Context context, MonthNavigator navigator, CombinedChart chart) {
    }

    @Override
    public void bindLineChart(Context context, ChartCallback chartInteraction, View root, LineChart chart) {
    }

    @Override
    public void prepareChart(Context context, CombinedChart chart) {
    }

    @Override
    public void attachItemViews(Context context, YearStatsFragment fragment, ViewGroup container) {
    }

    @Override
    public void createLegend(Context context, ViewGroup container) {
    }

    @Override
    public void setupAxes(Context context, CombinedChart chart) {
    }

    @Override
    public void addDetailViews(Context context, MonthNavigator navigator, ViewGroup container) {
    }

    @Override
    public void refreshChart(Context context, WeekStatsFragment fragment, CombinedChart chart) {
    }

    @Override
    public void updateChartData(Context context, YearStatsFragment fragment, CombinedChart chart) {
    }

    @Override
    public void clearChart(Context context, CombinedChart chart) {
    }

    /**
     * Date selections are ignored and nothing is stored, so later calls see no range.
     */
    @Override
    public void onStartDateSet(Context context, Calendar calendar) {
    }

    @Override
    public void onEndDateSet(Context context, Calendar calendar) {
    }

    /**
     * The selected timestamp is discarded without any effect.
     */
    @Override
    public void onawayTimestampSelected(Context context, long timestamp) {
    }

    @Override
    public void onDateChanged(Context context, Calendar date) {
    }

    @Override
    public void onLineChartReady(Context context, View root, LineChart chart) {
    }
}
