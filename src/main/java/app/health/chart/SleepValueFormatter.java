/*
 * Labels sleep chart values as minute durations. For stacked bars of eight or more segments, only
 * the segments whose value equals the fourth or eighth stack value get a label. That label shows
 * the bar's whole positive sum rather than the segment's own value.
 */
package app.health.chart;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

public class SleepValueFormatter implements IValueFormatter {
    public final SleepChartLoader loader;

    public SleepValueFormatter(SleepChartLoader loader) {
        this.loader = loader;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Zero values get an empty label, which also hides empty stack segments.
        if (value == 0) {
            return "";
        }
        if (entry instanceof BarEntry) {
            UserPreferences userPreferences = UserPreferences.getInstance(loader.host.getContext());
            BarEntry barEntry = ((BarEntry) entry);
            // Matching is by value, so any other segment equal to index 3 or 7 is labelled too.
            if (barEntry.getYVals().length >= 8) {
                if (!userPreferences.isSleepGraphDayHeartDisable()) {
                    if (value == barEntry.getYVals()[3]
                            || value == barEntry.getYVals()[7]) {
                        float sum = 0;
                        // Unless isSleepIncludeAwakeMinutes is set, segments 2 and 6 are
                        // subtracted: stack {0,0,30,200,0,0,15,100} gives 345 - 45 = 300 minutes.
                        if (!userPreferences.isSleepIncludeAwakeMinutes()) {
                            sum = barEntry.getYVals()[2]
                                    + barEntry.getYVals()[6];
                        }
                        return AppUtils.formatMinutes(loader.host.getContext(), (int) (barEntry.getPositiveSum() - sum));
                    } else {
                        return "";
                    }
                } else {
                    // When isSleepGraphDayHeartDisable is true, segments that don't match fall
                    // through and show their own value in minutes.
                    if (value == barEntry.getYVals()[3]
                            || value == barEntry.getYVals()[7]) {
                        float sum = 0;
                        if (!userPreferences.isSleepIncludeAwakeMinutes()) {
                            sum = barEntry.getYVals()[2]
                                    + barEntry.getYVals()[6];
                        }
                        return AppUtils.formatMinutes(loader.host.getContext(), (int) (barEntry.getPositiveSum() - sum));
                    }
                }
            }
        }
        // Non-bar entries and shorter stacks show the value itself as minutes, cut to an int.
        return AppUtils.formatMinutes(loader.host.getContext(), (int) value);
    }
}
