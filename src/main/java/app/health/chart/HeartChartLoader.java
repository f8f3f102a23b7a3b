/*
 * Builds the eight-day heart-rate chart. On the calling thread it fetches DailyStat rows from the
 * content provider and turns each day into a stacked bar spanning its minimum to maximum rate,
 * plus an average-line point, then styles both data sets. All chart mutation is posted to the
 * fragment's main handler, followed by a second post that fills and shows the goal hints; both use
 * the same handler in order, so the chart is set before the hints appear. buildZoneValues supplies
 * each bar's stack values.
 */
package app.health.chart;

import android.os.Bundle;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.summary.SmileIndicator;
import app.tables39.IndexedValueFormatter;
import app.tables39.ListAxisFormatter;
import app.tables39.RoundedBarRenderer;
import app.text2.HeartHelper;
import app.text2.SafeRunnable;
import androidx.core.content.ContextCompat;
import stats.DailyStat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class HeartChartLoader extends SafeRunnable {
    public final FitnessFragment host;
    public final UserPreferences preferences;
    public final CombinedChart chart;
    /**
     * axis is the X axis that receives the weekday labels; group and runnable are only passed on
     * to HeartChartRefreshRunnable.
     */
    public final XAxis axis;
    public final ViewGroup group;
    public final Runnable runnable;

    public HeartChartLoader(FitnessFragment host, UserPreferences preferences, CombinedChart chart, XAxis axis, ViewGroup group, Runnable runnable) {
        this.host = host;
        this.preferences = preferences;
        this.chart = chart;
        this.axis = axis;
        this.group = group;
        this.runnable = runnable;
    }

    @Override
    public void execute() {
            // The query starts at the current time and asks for 8 days; the method name passed to
            // callWithRetry is a fixed key string.
            long currentTimestamp = System.currentTimeMillis();
            Bundle args = new Bundle();
            args.putLong("startDay", currentTimestamp);
            args.putInt("days", 8);
            List<DailyStat> stats = ContentProviderDB.parcelableListFromBundle(
                    ContentProviderDB.callWithRetry(host.getContext(), ContentProviderDB.contentUri,
                            "308e1f3a-410f-432d-9361-e8cd036b05c7", null, args),
                    DailyStat.class);
            GregorianCalendar.getInstance();
            // Reversing flips the provider's order before positions are handed out, so the element
            // returned last gets x = 0.
            Collections.reverse(stats);
            final ArrayList<BarEntry> barEntries = new ArrayList<>();
            ArrayList<Entry> entriesGraphAverageStepsHeart = new ArrayList<>();
            final ArrayList<String> labelsString = new ArrayList<>();
            Calendar calTemp = GregorianCalendar.getInstance();
            // pos is the shared x index of a day's bar, its average point and its label.
            int pos = 0;
            for (DailyStat stat : stats) {
                calTemp.setTimeInMillis(stat.getTimestamp());
                Entry barEntry;
                // Days without a positive average get no line point, so the average line links the
                // neighbouring days directly instead of dropping to zero.
                if (stat.getAverage() > 0) {
                    entriesGraphAverageStepsHeart.add(new Entry(pos, (float) (stat.getAverage())));
                }
                // Empty days still get a bar of seven zero segments, which keeps the x positions
                // and labels aligned with the stats list.
                if (stat.isEmpty()) {
                    barEntry = new BarEntry(pos, new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f}, stat);
                } else {
                    barEntry = new BarEntry(pos, buildZoneValues(preferences, stat), stat);
                }
                barEntry.setData(stat);
                barEntries.add((BarEntry) barEntry);
                pos++;
                // Labels are appended in the same loop, so labelsString index i matches the bar at
                // x = i for ListAxisFormatter.
                labelsString.add(AppUtils.formatWeekdayShort(host.getContext(), stat.getTimestamp(), true));
            }
            LineDataSet lineDataSet = new LineDataSet(entriesGraphAverageStepsHeart, host.getString(R.string.average));
            BarDataSet set = new BarDataSet(barEntries, host.getString(R.string.main_tab_heart_monitor));
            // There are seven colors for the seven stack segments, in order. The first segment,
            // from zero up to the day's minimum, takes the background color, so only the min..max
            // part stands out. The remaining segments take zone 6 down to zone 1.
            set.setColors(ContextCompat.getColor(host.getContext(), R.color.background),
                    preferences.getHeartZone6Color(host.getContext()),
                    preferences.getHeartZone5Color(host.getContext()),
                    preferences.getHeartZone4Color(host.getContext()),
                    preferences.getHeartZone3Color(host.getContext()),
                    preferences.getHeartZone2Color(host.getContext()), preferences.getHeartZone1Color(host.getContext()));
            set.setValueTextSize(11);
            set.setValueTextColor(ContextCompat.getColor(host.getContext(), R.color.primaryTextHighContrastColor));
            // Bar values are not drawn; only the average line shows its numbers.
            set.setDrawValues(false);

            lineDataSet.setDrawValues(true);
            lineDataSet.setValueTextSize(11);
            lineDataSet.setValueTextColor(ContextCompat.getColor(host.getContext(), R.color.primaryTextHighContrastColor));
            lineDataSet.setColors(ContextCompat.getColor(host.getContext(), R.color.steps));
            lineDataSet.setLineWidth(3.5f);
            lineDataSet.setCircleColor(ContextCompat.getColor(host.getContext(), R.color.steps));
            lineDataSet.setCircleRadius(6f);
            lineDataSet.setFillColor(ContextCompat.getColor(host.getContext(), R.color.steps));
            lineDataSet.setHighlightEnabled(false);

            final BarData barData = new BarData(set);
            // The bar width of 0.6 also drives the X-axis padding set in the posted block.
            barData.setBarWidth(0.6f);

            LineData lineData = new LineData(lineDataSet);
            final CombinedData combinedData = new CombinedData();
            // Everything that touches chart views runs on the main handler; the data objects are
            // built here and only captured by the block.
            FitnessFragment.getMainHandler(host).post(new Runnable() {
                @Override
                public void run() {
                    // With width 0.6 and eight bars, the X range runs from -0.4 to 7.7, so the
                    // first and last bars are not cut off at the edges.
                    chart.getXAxis().setAxisMinimum(-barData.getBarWidth() * 2f / 3f);
                    chart.getXAxis().setAxisMaximum((barEntries.size()) - barData.getBarWidth() / 2);

                    // CombinedData holds one data object per type, so the bars and the average
                    // line are drawn together.
                    combinedData.setData(barData);
                    combinedData.setData(lineData);
                    // For a bar entry, the label is the running total of stack values up to the
                    // segment index. Each value is truncated into an int as it is added, so stack
                    // {60,10,20} at index 2 shows "90". A zero total gives an empty label. Any
                    // other entry shows its value cut to an int.
                    combinedData.setValueFormatter(new IndexedValueFormatter() {
                        @Override
                        public String formatIndexedValue(float value, int index, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            if (entry instanceof BarEntry) {
                                float[] vals = ((BarEntry) entry).getYVals();
                                if (vals.length >= index) {
                                    int sums = 0;
                                    for (int i = 0; i <= index; i++) {
                                        sums += vals[i];
                                    }
                                    if (sums == 0) {
                                        return "";
                                    } else {
                                        return String.valueOf(sums);
                                    }
                                }
                            }
                            return String.valueOf((int) value);
                        }

                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            return String.valueOf((int) value);
                        }
                    });
                    axis.setValueFormatter(new ListAxisFormatter(labelsString));
                    chart.setData(combinedData);

                    // The renderer is built from the chart, its animator and its viewport, then
                    // attached to the combined chart; postInvalidate queues a redraw.
                    RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), 100, true, true);
                    renderer.attachToCombinedChart();
                    chart.postInvalidate();
                }
            });

            // Goal hints are built from the same reversed stats on the calling thread. The refresh
            // runnable is posted after the chart block, so it runs after it.
            List<SmileIndicator> indicators = HeartHelper.getInstance().buildGoalHints(host.getContext(), stats);

            FitnessFragment.getMainHandler(host).post(
                    new HeartChartRefreshRunnable(this, indicators)
            );
    }

    // Splits the day's min..max heart rate into stacked segments at the zone thresholds
    public final float[] buildZoneValues(UserPreferences userPreferences, DailyStat stat) {
        // min and max are the day's rounded lowest and highest values; the stacked segments add up
        // to reach max.
        int min = stat.getMinRounded();
        int max = stat.getMaxRounded();
        // By default, segment 0 is the base and segments 1..6 are the full widths between
        // consecutive boundaries, read in the order getTargetCount, getWidth, getVisibleCount,
        // getWeight, getChannelCount, getKind. Both branch chains below assume these rise in that
        // order.
        float[] vals = new float[]{0, userPreferences.getTargetCount(), userPreferences.getWidth() - userPreferences.getTargetCount(), userPreferences.getVisibleCount() - userPreferences.getWidth(), userPreferences.getWeight() - userPreferences.getVisibleCount(), userPreferences.getChannelCount() - userPreferences.getWeight(), userPreferences.getKind() - userPreferences.getChannelCount()};
        // The base segment is the minimum itself, so the coloured part of the stack starts at min.
        vals[0] = min;
        // This chain finds the band holding min, zeroes the bands below it and trims that band to
        // end at its upper boundary; bands above keep their full widths. When min is at or above
        // getKind, no branch matches and the defaults stay.
        if (min < userPreferences.getTargetCount()) {
            vals[1] = Math.max(userPreferences.getTargetCount() - min, 0);
        }
        else if (min >= userPreferences.getTargetCount() && min < userPreferences.getWidth()) {
            vals[1] = 0;
            vals[2] = Math.max(userPreferences.getWidth() - min, 0);
        }
        else if (min >= userPreferences.getWidth() && min < userPreferences.getVisibleCount()) {
            vals[1] = 0;
            vals[2] = 0;
            vals[3] = Math.max(userPreferences.getVisibleCount() - min, 0);
        } else if (min >= userPreferences.getVisibleCount() && min < userPreferences.getWeight()) {
            vals[1] = 0;
            vals[2] = 0;
            vals[3] = 0;
            vals[4] = Math.max(userPreferences.getWeight() - min, 0);
        } else if (min >= userPreferences.getWeight() && min < userPreferences.getChannelCount()) {
            vals[1] = 0;
            vals[2] = 0;
            vals[3] = 0;
            vals[4] = 0;
            vals[5] = Math.max(userPreferences.getChannelCount() - min, 0);
        } else if (min >= userPreferences.getChannelCount() && min < userPreferences.getKind()) {
            vals[1] = 0;
            vals[2] = 0;
            vals[3] = 0;
            vals[4] = 0;
            vals[5] = 0;
            vals[6] = Math.max(userPreferences.getKind() - min, 0);
        }
        // This chain finds the band holding max, zeroes every band above it, and sets that band to
        // run from the larger of min and its lower boundary up to max, clamped at zero. For
        // example, with boundaries 100,120,140,160,180,200, min 110 and max 150, the first chain
        // gives {110,0,10,20,20,20,20}. Here max is at or above 140, so segments 6 and 5 become 0
        // and segment 4 becomes 150-140 = 10, giving {110,0,10,20,10,0,0}, which stacks to 150.
        if (max >= userPreferences.getChannelCount()) {
            vals[6] = Math.max(0, max - Math.max(min, userPreferences.getChannelCount()));
        } else if (max >= userPreferences.getWeight()) {
            vals[6] = 0;
            vals[5] = Math.max(0, max - Math.max(min, userPreferences.getWeight()));
        } else if (max >= userPreferences.getVisibleCount()) {
            vals[6] = 0;
            vals[5] = 0;
            vals[4] = Math.max(0, max - Math.max(min, userPreferences.getVisibleCount()));
        } else if (max >= userPreferences.getWidth()) {
            vals[6] = 0;
            vals[5] = 0;
            vals[4] = 0;
            vals[3] = Math.max(0, max - Math.max(min, userPreferences.getWidth()));
        } else if (max >= userPreferences.getTargetCount()) {
            vals[6] = 0;
            vals[5] = 0;
            vals[4] = 0;
            vals[3] = 0;
            vals[2] = Math.max(0, max - Math.max(min, userPreferences.getTargetCount()));
        } else if (max >= 0) {
            vals[6] = 0;
            vals[5] = 0;
            vals[4] = 0;
            vals[3] = 0;
            vals[2] = 0;
            vals[1] = Math.max(0, max - min);
        } else {
            vals[6] = 0;
            vals[5] = 0;
            vals[4] = 0;
            vals[3] = 0;
            vals[2] = 0;
            vals[1] = 0;
        }
        return vals;
    }
}
