/*
 * Builds the eight-day sleep bar chart. It queries one sleep record per day from the content
 * provider, from today back to seven days ago, fills missing days with zero placeholders, and
 * turns each day into an eight-slot stacked bar. The chart data is set directly. A
 * SleepHeartRateLoader thread may be started to add heart-rate data to the same CombinedData. Goal
 * hints are built from the list and posted to the fragment's main handler as a
 * SleepChartRefreshRunnable.
 */
package app.health.chart;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import app.tables39.ListAxisFormatter;
import app.query.SelectQuery;
import app.summary.SmileIndicator;
import app.text2.SafeRunnable;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import androidx.core.content.ContextCompat;

public class SleepChartLoader extends SafeRunnable {

    /**
     * These fields are public and final because SleepValueFormatter, SleepHeartRateLoader and
     * SleepChartRefreshRunnable all receive this loader and can read them from it.
     */
    public final FitnessFragment host;
    public final CombinedChart chart;
    public final ViewGroup group;
    public final Runnable runnable;

    public SleepChartLoader(FitnessFragment fragment, CombinedChart chart, ViewGroup group, Runnable runnable) {
        this.host = fragment;
        this.chart = chart;
        this.group = group;
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        // gmtDay is set to midnight plus 1 ms in GMT, and the query below searches a window around
        // it. For a time T of 00:00:00.001 GMT, the window excludes both ends and runs from
        // 12:00:00.003 on the previous day to 11:59:59.999 on this day.
        Calendar gmtDay = GregorianCalendar.getInstance();
        gmtDay.setTimeZone(TimeZone.getTimeZone("GMT"));
        gmtDay.set(Calendar.HOUR_OF_DAY, 0);
        gmtDay.set(Calendar.MINUTE, 0);
        gmtDay.set(Calendar.SECOND, 0);
        gmtDay.set(Calendar.MILLISECOND, 1);

        // localDay keeps the device's default zone, so its midnight plus 1 ms matches exactly a
        // dayDate stored at that local instant. The query ORs this exact match with the GMT
        // window.
        Calendar localDay = GregorianCalendar.getInstance();
        localDay.set(Calendar.HOUR_OF_DAY, 0);
        localDay.set(Calendar.MINUTE, 0);
        localDay.set(Calendar.SECOND, 0);
        localDay.set(Calendar.MILLISECOND, 1);

        List<SleepDayData> list = new ArrayList<>();

        // Returns before any query while the fragment has no context, so the chart keeps whatever
        // it showed before.
        Context context = host.getContext();
        if (context == null) return;

        try {
            // Eight passes, newest day first. Both calendars step back one day at the end of each
            // pass, so the list holds today and the seven days before it.
            for (int i = 0; i < 8; i++) {
                Bundle queryArgs = ContentProviderDB
                        .queryBundle(new SelectQuery()
                                .openGroup()
                                .whereGreaterThan("dayDate", gmtDay.getTimeInMillis() - 12L * 60L * 60L * 1000L + 2L)
                                .and()
                                .whereLessThan("dayDate", gmtDay.getTimeInMillis() + 12L * 60L * 60L * 1000L - 2L)
                                .closeGroup()
                                .or()
                                .openGroup()
                                .whereEquals("dayDate", localDay.getTimeInMillis())
                                .closeGroup());

                Bundle resultsBundle =
                        ContentProviderDB.callWithRetry(context,
                                ContentProviderDB.contentUri,
                                "e5627bef-e288-401a-bdcf-a5e12f43226d",
                                null,
                                queryArgs);

                SleepDayData sleepDayData = ContentProviderDB.extractData(resultsBundle, SleepDayData.class);
                if (sleepDayData != null) {
                    list.add(sleepDayData);
                } else {
                    // A day with no row still gets a bar. The placeholder carries the local
                    // midnight as its date and zero in every total, so the labels stay one per
                    // day.
                    list.add(new SleepDayData(localDay.getTimeInMillis(), localDay.getTimeInMillis(), 0, 0, 0, 0));
                }

                gmtDay.add(Calendar.DAY_OF_MONTH, -1);
                localDay.add(Calendar.DAY_OF_MONTH, -1);
            }
        } catch (Exception ex) {
            // Any failure in the loop throws away the partial results, and the chart is then built
            // with no bars at all.
            Log.e("SleepChartLoader", "Failed to load sleep days", ex);
            list = new ArrayList<>();
        }

        // Reversed so that index 0 is the oldest day and bars run left to right in date order.
        Collections.reverse(list);

        ArrayList<String> labels = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        Calendar calendar = GregorianCalendar.getInstance();
        int count = 0;
        UserPreferences userPreferences = UserPreferences.getInstance(host.getContext());
        for (SleepDayData stat : list) {
            calendar.setTimeInMillis(stat.getDayDate());
            BarEntry entry;
            // Each bar has eight stack slots: deep, REM, awake and light, then the same four
            // again. When weekend highlighting is on and AppUtils.isDayEnabled accepts the day,
            // the values fill the last four slots so they take the _week colours. The unused half
            // is always zero.
            if (userPreferences.isHighlightWeekendsDayCharts() && AppUtils.isDayEnabled(calendar)) {
                entry = new BarEntry(count++, new float[]{0f, 0f, 0f, 0f, stat.getTotalDeep(), stat.getTotalREM(), stat.getAwake(), stat.getTotalLight()});
            } else {
                entry = new BarEntry(count++, new float[]{stat.getTotalDeep(), stat.getTotalREM(), stat.getAwake(), stat.getTotalLight(), 0f, 0f, 0f, 0f});
            }
            // The day object is attached to the entry so that formatters and selection handlers
            // working with this chart can read it back.
            entry.setData(stat);
            entries.add(entry);

            labels.add(AppUtils.formatWeekdayShort(host.getContext(), stat.getDayDate(), true));
        }

        ListAxisFormatter axisFormatter = new ListAxisFormatter(labels);
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(axisFormatter);

        int colorBackgroundInt = ContextCompat.getColor(host.getContext(), R.color.deep_sleep);
        int colorBackgroundOpaqueInt = ContextCompat.getColor(host.getContext(), R.color.rem_sleep);
        int colorProgressInt = ContextCompat.getColor(host.getContext(), R.color.light_sleep);
        int goalColor = ContextCompat.getColor(host.getContext(), R.color.awake_sleep);
        ContextCompat.getColor(host.getContext(), R.color.walking_sleep);

        int colorBackgroundIntBg = ContextCompat.getColor(host.getContext(), R.color.deep_sleep_week);
        int colorBackgroundOpaqueIntBg = ContextCompat.getColor(host.getContext(), R.color.rem_sleep_week);
        int colorProgressIntBg = ContextCompat.getColor(host.getContext(), R.color.light_sleep_week);
        int goalColorBg = ContextCompat.getColor(host.getContext(), R.color.awake_sleep_week);


        BarDataSet set1 = new BarDataSet(entries, host.getString(R.string.main_tab_sleep));
        // Colour order mirrors the slot order: four normal colours, then the four _week variants,
        // each in the order deep, REM, awake, light.
        set1.setColors(
                colorBackgroundInt,
                colorBackgroundOpaqueInt,
                goalColor,
                colorProgressInt,
                colorBackgroundIntBg,
                colorBackgroundOpaqueIntBg,
                goalColorBg,
                colorProgressIntBg);
        set1.setValueTextSize(11);
        set1.setValueTextColor(ContextCompat.getColor(host.getContext(), R.color.primaryTextHighContrastColor));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);

        CombinedData mergedData = new CombinedData();
        mergedData.setData(data);

        data.setValueFormatter(new SleepValueFormatter(this));

        // The heart-rate loader gets the same day list and CombinedData and runs on its own
        // thread. It starts unless the day heart-rate setting is disabled, and always when the
        // minimum heart-rate setting is on.
        if (!userPreferences.isSleepGraphDayHeartDisable() || userPreferences.isSleepGraphDayHeartMin()) {
            new Thread(new SleepHeartRateLoader(this, list, mergedData)).start();
        }

        // Pads the x range by two thirds of a bar width. With 8 labels and a bar width of 0.6, the
        // axis runs from -0.4 to 7.6. The chart is changed on the main thread, where it is drawn.
        FitnessFragment.getMainHandler(host).post(new Runnable() {
            @Override
            public void run() {
                chart.setData(mergedData);
                chart.getXAxis().setAxisMinimum(-mergedData.getBarData().getBarWidth() / 1.5f);
                chart.getXAxis().setAxisMaximum(labels.size() - mergedData.getBarData().getBarWidth() / 1.5f);

                // notifyDataSetChanged recomputes the chart's ranges for the new data, and
                // postInvalidate queues a redraw.
                chart.notifyDataSetChanged();
                chart.postInvalidate();
            }
        });

        // Hints come from the chronological list and are applied on the main thread by
        // SleepChartRefreshRunnable.
        List<SmileIndicator> indicators = SleepHelper.getInstance().buildGoalHints(host.getContext(), list);
        FitnessFragment.getMainHandler(host).post(new SleepChartRefreshRunnable(this, indicators));
    }

}
