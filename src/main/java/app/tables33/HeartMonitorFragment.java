/*
 * Builds and runs the heart-rate screen: a line chart and a zone pie chart of stored readings, a
 * list of those readings, and a block of switches and fields that edit UserPreferences and
 * broadcast monitor settings. prepareView calls setupViews, which wires every control and then
 * triggers the first load through onItemClick. Loading goes refreshChart, then loadAndDrawChart,
 * which on a worker thread queries the content provider in loadHeartData, plots a copy in
 * drawChart2 and passes the original to populateHeartList, which reverses it for the list and
 * computes zone statistics on another thread. View changes are posted back to the main thread. The
 * receiver registered in onResume and removed in onPause, and the results of the settings
 * activities, all come back into this same refresh path.
 */
package app.tables33;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.miband1.ui.heartmonitor.HeartChartSettingsActivity;
import com.mc.miband1.ui.heartmonitor.HeartMonitorSettingsActivity;
import com.mc.miband1.ui.heartmonitor.HeartReportActivity;
import com.mc.miband1.ui.heartmonitor.HeartZonesSettingsActivity;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.miband1.ui.reminder.ReminderTables;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.updateFirmware.FirmwareByteTables;
import com.mc.mibandlite1.R;

import app.tables22.ByteTables2;
import app.battery.ProviderStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.tables39.CachedLineRenderer;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.HeartLineData;
import app.tables39.NumberAxisFormatter;
import androidx.core.content.ContextCompat;
import app.config3.ConfigLoader;
import app.datetime.DateRangeDialog;
import app.ui.UiUtils;
import app.tables45.BaseListFragment;
import app.tables45.ColorProvider;
import app.tables45.IntProvider;
import app.tables45.MessageSink;
import app.tables45.ViewCallback;
import app.text2.GoogleFitSync;
import app.text2.HeartHelper;
import app.text2.RunOnceTask;
import app.text2.ViewClickHandler;
import app.interval.IntervalTables;
import app.query.SelectQuery;
import app.text.StringTable;
import app.util.AppUtils;
import app.ui.vibration.CustomVibrationBaseActivity;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The fragment is its own ViewCallback, so onItemClick reloads the chart, and its getCount2
 * override supplies the heart color. onAttach throws unless the host activity implements
 * MessageSink.
 */
public class HeartMonitorFragment extends BaseListFragment implements ViewCallback, ColorProvider, IntProvider {
    public static final String logTag = HeartMonitorFragment.class.getSimpleName();

    /**
     * Host callback for status text, messages and confirmation or permission flows. It is set in
     * onAttach and nulled in onDetach, so callbacks that run after detach see null. Most call
     * sites check it before use.
     */
    public MessageSink listener;
    /**
     * Size of the list last loaded. loadAndDrawChart compares it with a fresh load to skip a
     * redraw within one second. drawChart2 then overwrites it with the number of points it plots,
     * which is 141 after downsampling.
     */
    public int lastDataCount = 0;

    /**
     * Set when the confirmation dialog is opened. For 4000 ms afterwards the switch listener
     * ignores every change, including the programmatic revert of the switch.
     */
    public long lastToggleTime;
    /**
     * Set just before the code re-checks the switch itself (after confirmation, after interval
     * selection, after monitor settings return). A change inside 4000 ms of it skips the
     * confirmation dialog and is applied directly.
     */
    public long pendingToggleTime;

    /**
     * Wall-clock time of the last accepted load in loadAndDrawChart. It is written from worker
     * threads, and resetLastRefreshTime zeroes it so the next load cannot be throttled.
     */
    public long lastRefreshTime = 0;

    /**
     * Bounds for the custom interval (graph interval 100). Both start at construction time, are
     * handed to DateRangeDialog from the popup menu, and are read by loadHeartData when interval
     * 100 is saved.
     */
    public Date rangeStart = new Date();
    public Date rangeEnd = new Date();

    /**
     * Reacts to three action strings registered in onResume. Each path ends in refreshChart with a
     * different scroll behaviour, and none of them touches views directly here.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents for which AppUtils.isNotFromSelf returns true are dropped before the action
            // is examined.
            if(AppUtils.isNotFromSelf(intent))
                return;
            String action = intent.getAction();
            if("6df58f55-d07e-413c-bdf8-7189896169b1".equals(action)){
                // For the action that showAddRecordDialog also sends, a true keepScroll extra
                // keeps the list's loaded row limit. Without the extra, the screen scrolls back to
                // the top instead.
                if(intent.getBooleanExtra("keepScroll", false)) {
                    HeartMonitorFragment.this.refreshChart(null,false, true);
                }else {
                    HeartMonitorFragment.this.refreshChart(null,true, false);
                }
            }else if("4f2c731a-353d-4ff9-bbe0-115bb473122c".equals(action)){
                // Reloads while keeping the adapter's current row limit and without scrolling to
                // the top.
                HeartMonitorFragment.this.refreshChart(null, false, true);
            }else if("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402".equals(action)){
                // Goes through refreshForAction, which hops to the UI thread before reloading with
                // scroll to top. It does nothing while the fragment has no activity.
                HeartMonitorFragment.this.refreshForAction("6df58f55-d07e-413c-bdf8-7189896169b1");
            }
        }
    };

    /**
     * Static so it can be opened without this fragment. It does nothing on a null context and
     * passes pSaved on to HeartAddDialog unchanged.
     */
    public static void showAddRecordDialog(Context context, final Runnable pSaved) {
        if(context == null)
            return;

        new HeartAddDialog(context, R.style.MyAlertDialogStyle, new HeartAddDialog.ValueListener() {

            @Override
            public void onValueSet(final long timestamp, final int value) {
                // The write runs on a new thread, so the dialog callback does not wait on the
                // provider call and the store update.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HeartMonitorData heartData = new HeartMonitorData(timestamp, value);
                        // The reading is inserted through the provider first and then given to
                        // ProviderStore. The refresh action is broadcast only after both, so
                        // receivers reload data that is already stored.
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(heartData));
                        ProviderStore.getInstance().saveHeartRateAt(context, heartData.getIntensity(), heartData.getDateTime());
                        AppUtils.sendAction(context, "6df58f55-d07e-413c-bdf8-7189896169b1");
                    }
                }).start();
            }
        }, pSaved).show();
    }

    /**
     * Replaces samples, in place, with targetPoints+1 evenly spaced averaged points. Example:
     * readings spanning 0 to 1,400,000 ms with targetPoints 140 give a bucket width of 10,000 ms.
     * A reading at 25,000 ms lands in bucket round(2.5)=3, and the output points sit at start,
     * start+10,000 and so on up to start+1,400,000. An empty list is left untouched.
     */
    public static void downsampleHeartData(List<HeartMonitorData> samples, int targetPoints) {
        if (samples.size() <= 0)
            return;

        long start = samples.get(0).getTimestamp();
        long end = samples.get(samples.size() - 1).getTimestamp();
        // Integer division, so a span of 1,000,050 ms over 140 points gives 7143. A span shorter
        // than targetPoints gives 0. The float division then yields NaN for the first reading
        // (rounded to 0) and Infinity for later ones, which the clamp below sends to the last
        // bucket.
        long div = (end - start) / targetPoints;

        SparseArray<ArrayList<Integer>> values = new SparseArray<>();
        // Every bucket from 0 to targetPoints is created up front, so the rebuild loop emits a
        // point for each slot even when no reading fell into it.
        for (int n = 0; n <= targetPoints; n++) {
            values.put(n, new ArrayList<Integer>());
        }
        for (HeartMonitorData el : samples) {
            // Rounds to the nearest bucket rather than truncating, so a reading half a bucket past
            // a boundary moves to the next slot. Results are clamped to 0 to targetPoints.
            int index = Math.round((el.getTimestamp() - start) / (float) div);
            if (index < 0) {
                index = 0;
            }
            if (index > targetPoints) {
                index = targetPoints;
            }
            if (values.get(index) == null) {
                values.put(index, new ArrayList<Integer>());
            }
            ArrayList<Integer> list = values.get(index);
            if (list != null) {
                // Readings with intensity 0 or below are left out of the bucket's values, though
                // the bucket itself is still emitted.
                if(el.getIntensity() > 0)
                    list.add(el.getIntensity());
            }
        }
        // The caller's list is cleared and refilled. drawChart2 and exportChartHtml rely on this
        // in-place change, and drawChart2 passes in a copy so the caller's original stays intact.
        samples.clear();
        for (int n = 0; n <= targetPoints; n++) {
            ArrayList<Integer> list = values.get(n);
            if (list != null) {
                // Each point takes the bucket's start time, start + div·n, rather than the mean
                // time of its readings. The list constructor of HeartMonitorData builds it from
                // the collected intensities.
                samples.add(new HeartMonitorData(start + div * n, list));
            }
        }
    }

    /**
     * Opens a range picker preset to today, 00:00:01 to 23:59:59, with milliseconds carried over
     * from the current time. Confirmation is handed to DateRangeActionListener with the same two
     * Date objects.
     */
    public static void showDateRangeDialog(Context context) {
        if(context == null)
            return;
        Calendar gregCalendar = GregorianCalendar.getInstance();
        gregCalendar.set(Calendar.HOUR_OF_DAY, 0);
        gregCalendar.set(Calendar.MINUTE, 0);
        gregCalendar.set(Calendar.SECOND, 1);
        Date from = new Date();
        from.setTime(gregCalendar.getTimeInMillis());
        gregCalendar.set(Calendar.HOUR_OF_DAY, 23);
        gregCalendar.set(Calendar.MINUTE, 59);
        gregCalendar.set(Calendar.SECOND, 59);
        Date to = new Date();
        to.setTime(gregCalendar.getTimeInMillis());
        DateRangeDialog rangeDialog = new DateRangeDialog(context, R.style.AppThemeNotify, from, to);
        rangeDialog.setOnConfirmListener(new DateRangeActionListener(context, from, to));
        rangeDialog.show();
    }

    /**
     * The preference is saved before the broadcast, so sendMonitorModeIntent reads it as disabled
     * and sends enabled value 10.
     */
    public static void disableHeartMonitor(Context context) {
        UserPreferences.getInstance(context).setHeartMonitorEnabled(false);
        UserPreferences.getInstance(context).savePreferences(context);
        HeartMonitorFragment.sendMonitorModeIntent(context);
    }

    /**
     * Creates the fragment with an empty arguments bundle. onCreate reads the arguments but uses
     * nothing from them.
     */
    public static HeartMonitorFragment newInstance() {

        Bundle args = new Bundle();

        HeartMonitorFragment fragment = new HeartMonitorFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Broadcasts the stored monitor state: enabled extra 11 when enabled and 10 otherwise, with
     * userPresence true and the stored monitor interval. It does nothing on a null context.
     */
    public static void sendMonitorModeIntent(Context context) {
        if(context == null)
            return;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        Intent intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
        if(userPreferences.isHeartMonitorEnabled()){
            intent.putExtra("enabled", 11);
        }else {
            intent.putExtra("enabled", 10);
        }
        intent.putExtra("userPresence", true);
        intent.putExtra("interval", UserPreferences.getInstance(context).getHeartMonitorInterval());
        AppUtils.sendAppBroadcast(context, intent);
    }

    public void openAddRecordDialog() {
        showAddRecordDialog(getContext(), null);
    }

    /**
     * Returns readings in ascending time order, never null. An exception anywhere yields an empty
     * list, and the result always passes through dedupeBySecond. Bounds are timeStart/timeEnd when
     * both are non-zero, and otherwise the saved graph interval.
     */
    public List<HeartMonitorData> loadHeartData(long timeStart, long timeEnd) {
        List<HeartMonitorData> arr = null;
        try {
            int interval = UserPreferences.getInstance(getContext()).getHeartGraphInterval();
            boolean hideWorkouts = UserPreferences.getInstance(getContext()).isHeartGraphHideWorkouts();
            // The preference says whether to show sleep readings, so it is inverted here to give a
            // hide flag.
            boolean hideSleep = UserPreferences.getInstance(getContext()).isHeartGraphShowSleep() ? false : true;
            boolean hideFailed = UserPreferences.getInstance(getContext()).isHeartGraphHideFailedReads();
            // Interval 0 means the latest 50 readings regardless of age rather than a time window.
            if(interval == 0) {
                SelectQuery query1 = new SelectQuery();
                // When failed reads are not hidden, the chain still needs a first where clause
                // before the and() calls, so it starts with intensity above -100.
                query1 = (hideFailed ? query1.whereGreaterThan("intensity", 1) : query1.whereGreaterThan("intensity", -100));
                query1 = (hideSleep ? query1.and().whereNotEquals("isActivityValue", true) : query1);
                query1 = (hideWorkouts ? query1.and().whereNotEquals("isWorkout", true) : query1);
                query1 = query1.and().whereNotEquals("hidden", true);
                // The query sorts newest first so the limit keeps the latest 50 readings, and the
                // result is reversed below to ascending order like the other branch.
                query1 = query1.setLimit(50).orderByDesc("timestamp");

                Bundle data = ContentProviderDB.callWithRetry(getContext(), ContentProviderDB.contentUri, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef", null, ContentProviderDB.queryBundle(query1));
                arr = ContentProviderDB.parcelableListFromBundle(data, HeartMonitorData.class);
                Collections.reverse(arr);
            }else {
                SelectQuery query1 = new SelectQuery();
                // Explicit bounds from the caller take precedence over the saved interval.
                // refreshChart always passes 0 and 0, so the saved interval applies there.
                if (timeStart != 0 && timeEnd != 0) {
                    query1 = query1.whereGreaterThan("timestamp", timeStart).and().whereLessThan("timestamp", timeEnd);
                }else if (interval == 1) {
                    // Intervals 1 to 7 are windows ending now: 1 h, 4 h, 12 h, 1 day, 7 days, 14
                    // days and 30 days, in milliseconds. Thirty days (2,592,000,000) exceeds the
                    // int range, so it needs the L suffix.
                    long time1H = new Date().getTime() - 3600000;
                    query1 = query1.whereGreaterThan("timestamp", time1H);
                } else if (interval == 2) {
                    long time4H = new Date().getTime() - 14400000;
                    query1 = query1.whereGreaterThan("timestamp", time4H);
                }else if (interval == 3) {
                    long time12H = new Date().getTime() - 43200000;
                    query1 = query1.whereGreaterThan("timestamp", time12H);
                }else if (interval == 4) {
                    long time1D = new Date().getTime() - 86400000;
                    query1 = query1.whereGreaterThan("timestamp", time1D);
                }else if (interval == 5) {
                    long time7D = new Date().getTime() - 604800000;
                    query1 = query1.whereGreaterThan("timestamp", time7D);
                }else if (interval == 6) {
                    long time14D = new Date().getTime() - 1209600000;
                    query1 = query1.whereGreaterThan("timestamp", time14D);
                }else if (interval == 7) {
                    long time30D = new Date().getTime() - 2592000000L;
                    query1 = query1.whereGreaterThan("timestamp", time30D);
                }else if (interval == 100) {
                    // Interval 100 is the custom range chosen from the popup menu. Both ends are
                    // exclusive bounds.
                    query1 = query1.whereGreaterThan("timestamp", rangeStart.getTime()).and().whereLessThan("timestamp", rangeEnd.getTime());
                }
                query1 = (hideWorkouts ? query1.and().whereNotEquals("isWorkout", true) : query1);
                query1 = (hideFailed ? query1.and().whereGreaterThan("intensity", 1) : query1);
                query1 = (hideSleep ? query1.and().whereEquals("isActivityValue", false) : query1);
                query1 = query1.and().whereNotEquals("hidden", true);
                // Paged provider query in ascending timestamp order, so the list is already in the
                // order the chart and dedupe expect.
                arr = ContentProviderDB.queryAllPaged(getContext(), "2ace62c8-a7d2-40b8-87b3-0a52eea641ef", query1.orderByAsc("timestamp"), HeartMonitorData.class);
                UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                // Outlier removal needs more than two readings and the user preference, and
                // HeartHelper returns a new list that replaces arr.
                if(arr.size() > 2 && userPreferences.isHeartGraphRemoveOutliers()){
                    arr = HeartHelper.getInstance().removeOutliers(userPreferences, arr);
                }
            }
        }catch (Exception ex){
            // Any failure, from a provider error to a parse problem, is treated as no data. The
            // null check below then substitutes an empty list.
            arr = null;
        }
        if(arr == null) {
            arr = new ArrayList<>();
        }
        return dedupeBySecond(arr);
    }

    /**
     * One-time chart configuration done during setupViews. drawChart2 later sets data, the axis
     * formatter, the x renderer and the y maximum on each load. It returns early without a
     * context.
     */
    public void setupLineChart(final LineChart chart) {

        final Context context = getContext();
        if(context == null)
            return;

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only entries carrying a HeartMonitorData payload produce a message. Entries such
                // as the average line's two endpoints have none and are ignored.
                if(e.getData() instanceof HeartMonitorData) {
                    HeartMonitorData heartData = (HeartMonitorData) e.getData();
                    String message = "";
                    // drawChart2 tags the chart "average" when it downsampled the data. The
                    // message then labels the value as an average and appends max and min when
                    // they are positive.
                    if(chart.getTag().toString().equals("average")){
                        message = heartData.getDateTimeShort(getContext())+" "+getString(R.string.main_heart_monitor_toast_average)+" "+heartData.getIntensity();
                        if(heartData.getIntensityMax() > 0){
                            message += " - "+getString(R.string.maximum)+" "
                                    + heartData.getIntensityMax();
                        }
                        if(heartData.getIntensityMin() > 0){
                            message += " - "+getString(R.string.minimum)+" "
                                    + heartData.getIntensityMin();
                        }
                    }else {
                        message = heartData.getDateTimeShort(getContext())+" "+getString(R.string.main_heart_monitor_toast_measured)+" "+heartData.getIntensity();
                    }
                    if (listener != null)
                        listener.showMessage(message, 0);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.getDescription().setEnabled(false);

        chart.setNoDataText(getString(R.string.loading));

        chart.setTouchEnabled(true);
        chart.setPinchZoom(false);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.setExtraBottomOffset(4);

        // The 140 passed here matches the downsampling target and the warning threshold used in
        // drawChart2 and exportChartHtml. The collapse flag is read once at setup.
        chart.setRenderer(new CachedLineRenderer(context, chart, chart.getAnimator(), chart.getViewPortHandler(), 140, userPreferences.isHeartGraphCollapse()));

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        // With the range filter on, only positive bounds are applied, so a saved 0 leaves that end
        // automatic. Without the filter the minimum is pinned at 0. drawChart2 sets the maximum
        // again on each draw.
        if(userPreferences.isHeartMonitorRangeFilter()){
            if(userPreferences.getHeartMonitorRangeFilterStart()>0)
                leftAxis.setAxisMinimum(userPreferences.getHeartMonitorRangeFilterStart());
            if(userPreferences.getHeartMonitorRangeFilterEnd()>0)
                leftAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        }else {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        leftAxis.setDrawGridLines(false);
        // Zero decimal places for the y labels, since readings are whole beats per minute.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * One-time pie chart styling. The data and its colors arrive later from updateZoneStats on the
     * main thread.
     */
    public final void setupPieChart(PieChart pieChart) {
        pieChart.setDrawEntryLabels(false);
        // Percent mode means slices show shares of the total. This pairs with the PercentFormatter
        // set in updateZoneStats.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(ContextCompat.getColor(getContext(), R.color.backgroundCardColor));
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);

        Legend l = pieChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Wires every control on contentView once, reading the initial state from UserPreferences. It
     * assumes contentView has been inflated with main_fragment_heart, which prepareView guarantees
     * by calling this from the view-preparation path.
     */
    public void setupViews() {
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

        contentView.findViewById(R.id.imageViewHeartStatistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra of 2 is passed to StatisticsHealthActivity as is.
                Intent i = new Intent(getContext(), StatisticsHealthActivity.class);
                i.putExtra("type", 2);
                startActivity(i);

            }
        });

        // Shared by the three quick interval buttons, the popup menu and the custom range
        // confirmation. handleClick only restyles the buttons, while onClick also stores the
        // interval and reloads.
        final ViewClickHandler buttonIntervalHandler = new ViewClickHandler() {
            // silent suppresses the loading toast and skipRefresh suppresses the reload. A null
            // view clears all highlights and stores nothing, which is how the custom range and the
            // popup intervals without a button are shown.
            public void selectInterval(View view, boolean silent, boolean skipRefresh) {
                if (!silent) {
                    Toast.makeText(getContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                }
                handleClick(view);
                if (view != null) {
                    // Button-to-interval mapping 1 h → 1, 24 h → 4, 1 week → 5. highlightInterval
                    // uses the same numbers in reverse, so both must change together.
                    if (view.getId() == R.id.heart_chart_interval_1h) {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartGraphInterval(1);
                    } else if (view.getId() == R.id.heart_chart_interval_1d) {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartGraphInterval(4);
                    } else if (view.getId() == R.id.heart_chart_interval_1w) {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartGraphInterval(5);
                    }
                }
                if (!skipRefresh) {
                    // refreshChart starts its own thread as well, so this outer thread only moves
                    // the call off the click handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HeartMonitorFragment.this.refreshChart(contentView, true, false);
                        }
                    }).start();
                }
            }

            @Override
            public void handleClick(View view) {
                // All three buttons are reset to the normal background and text style before the
                // chosen one is highlighted, so exactly one or none stays highlighted.
                if (contentView == null)
                    return;
                contentView.findViewById(R.id.heart_chart_interval_1h).setBackgroundResource(0);
                contentView.findViewById(R.id.heart_chart_interval_1d).setBackgroundResource(0);
                contentView.findViewById(R.id.heart_chart_interval_1w).setBackgroundResource(0);
                if (view != null)
                    view.setBackgroundResource(R.drawable.heart_graph_time_interval_back);
                // setTextAppearance(int) exists from API 23. Older devices use the Context variant
                // of the same call with the same styles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) contentView.findViewById(R.id.heart_chart_interval_1h)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.heart_chart_interval_1d)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.heart_chart_interval_1w)).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);

                    if (view != null)
                        ((TextView) view).setTextAppearance(R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                } else {
                    ((TextView) contentView.findViewById(R.id.heart_chart_interval_1h)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.heart_chart_interval_1d)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);
                    ((TextView) contentView.findViewById(R.id.heart_chart_interval_1w)).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextNormal);

                    if (view != null)
                        ((TextView) view).setTextAppearance(getContext(), R.style.AppThemeNotify_graphTimeIntervalText_graphTimeIntervalTextHighlighted);
                }
            }

            @Override
            public void onClick(View view) {
                selectInterval(view, false, false);
            }
        };

        // Simple UI mode hides the expandable options row and the zones container. The options row
        // is looked up through setVisibilityIfPresent, which tolerates its absence from the
        // layout.
        if(userPreferences.isSimpleUIMode()){
            DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.relativeHeartMoreOptions), View.GONE);
            contentView.findViewById(R.id.containerHeartZones).setVisibility(View.GONE);
        }

        contentView.findViewById(R.id.relativeHeartReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppUtils.buildIntentWithPackage(getContext(), HeartReportActivity.class));
            }
        });

        // The options container starts collapsed, and the row below toggles it and swaps the arrow
        // icon.
        DialogHelper.getInstance().setVisibilityIfPresent(contentView.findViewById(R.id.heartMoreOptionsContainer), View.GONE);
        DialogHelper.getInstance().setClickListenerSafe(contentView.findViewById(R.id.relativeHeartMoreOptions), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(contentView.findViewById(R.id.heartMoreOptionsContainer).getVisibility() == View.GONE){
                    contentView.findViewById(R.id.heartMoreOptionsContainer).setVisibility(View.VISIBLE);
                    ((ImageView)contentView.findViewById(R.id.imageViewIconHeartMoreArrow)).setImageResource(R.drawable.drawer_down);

                    // The scroll is posted so it runs after the newly visible container has been
                    // laid out. parent.getTop() is then the position to bring into view. A plain
                    // View parent gets an instant scrollTo, and a ScrollView parent gets a smooth
                    // scroll.
                    final View parent = (View) contentView.findViewById(R.id.relativeHeartMoreOptions).getParent();
                    final View scrollParent = UiUtils.findScrollParent(parent);
                    if (scrollParent != null) {
                        scrollParent.post(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollParent instanceof ScrollView) {
                                    ((ScrollView) scrollParent).smoothScrollTo(0, parent.getTop());
                                } else {
                                    scrollParent.scrollTo(0, parent.getTop());
                                }
                            }
                        });
                    }
                }else {
                    contentView.findViewById(R.id.heartMoreOptionsContainer).setVisibility(View.GONE);
                    ((ImageView)contentView.findViewById(R.id.imageViewIconHeartMoreArrow)).setImageResource(R.drawable.drawer_left);
                }
            }
        });

        // Both charts are configured before onItemClick starts the first load, so drawChart2 finds
        // the renderer and axes already set.
        setupLineChart((LineChart) contentView.findViewById(R.id.heart_chart));

        setupPieChart((PieChart)contentView.findViewById(R.id.chartHeartZones));

        this.onItemClick(contentView);

        // Also run after the monitor settings activity returns, so visibility follows the current
        // preferences.
        updateMonitorOptionsVisibility(contentView);

        final ImageView chartMoreButton = contentView.findViewById(R.id.heartChartMoreIntervalsButton);
        final PopupMenu popup = new PopupMenu(getContext(), chartMoreButton);

        // Each filter string becomes a menu item whose id is its array index. That index is stored
        // as the graph interval, so the array order must match loadHeartData's mapping (0 = latest
        // 50, 1 = 1 h, and so on).
        final String[] intervals = contentView.getResources().getStringArray(R.array.heart_monitor_filter);
        popup.inflate(R.menu.menu_popup_heart);
        int n = 0;
        for(String interval : intervals) {
            popup.getMenu().add(Menu.NONE, n, Menu.NONE, interval);
            n++;
        }

        chartMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });

        // The collapse item's check mark is set from preferences once here and is then toggled by
        // the click handler itself.
        popup.getMenu().findItem(R.id.menu_heart_collapse).setChecked(userPreferences.isHeartGraphCollapse());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.menu_heart_collapse){
                    // The check mark is flipped first and then saved. The refresh at the end of
                    // the handler redraws with or without downsampling.
                    item.setChecked(!item.isChecked());
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartGraphCollapse(item.isChecked());
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                }else if(item.getItemId() == R.id.menu_heart_zoom_chart){
                    // Returns before the shared refresh, because exporting does not change what
                    // the chart shows.
                    exportChartHtml();
                    return true;
                }else if(item.getItemId() == R.id.menu_heart_share){
                    Toast.makeText(getContext(), getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
                    AppUtils.shareView(contentView.findViewById(R.id.heart_chart), getActivity());
                }else if(item.getItemId() == R.id.menu_heart_custom_interval){
                    // The fragment's rangeStart and rangeEnd go to the dialog. On confirm,
                    // interval 100 is saved so loadHeartData filters on those fields, the quick
                    // buttons are cleared and the chart reloads.
                    DateRangeDialog rangeDialog = new DateRangeDialog(getContext(), R.style.AppThemeNotify, rangeStart, rangeEnd);
                    rangeDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserPreferences userPreferences = UserPreferences.getInstance(HeartMonitorFragment.this.getContext());
                            userPreferences.setHeartGraphInterval(100);
                            userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                            buttonIntervalHandler.onClick(null);
                            HeartMonitorFragment.this.refreshChart(contentView, true, false);
                        }
                    });
                    rangeDialog.show();
                }else {
                    // Any other item is one of the added interval entries, whose id is its index
                    // in the filter array.
                    int interval = item.getItemId();
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartGraphInterval(interval);
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                    // A non-init highlight goes through onClick, so the loading toast and a reload
                    // also happen. Repeated reloads with an unchanged count inside one second are
                    // dropped by loadAndDrawChart.
                    highlightInterval(HeartMonitorFragment.this.contentView, buttonIntervalHandler, interval, false);
                }

                // Reached for every item except the HTML export, including the custom interval
                // item before its dialog is confirmed.
                if (listener != null)
                    listener.showStatus(getString(R.string.loading));
                HeartMonitorFragment.this.refreshChart(contentView, true, false);
                return true;
            }
        });

        // init=true only restyles the buttons for the saved interval, with no toast or reload,
        // since onItemClick already loads the chart.
        highlightInterval(contentView, buttonIntervalHandler, userPreferences.getHeartGraphInterval(), true);

        ((TextView)contentView.findViewById(R.id.heart_chart_interval_1h)).setText(UiUtils.chooseUnitLabel(getString(R.string.graph_interval_1h), getString(R.string.graph_interval_1h_local)));
        ((TextView)contentView.findViewById(R.id.heart_chart_interval_1d)).setText(UiUtils.chooseUnitLabel(getString(R.string.graph_interval_24h), getString(R.string.graph_interval_24h_local)));
        ((TextView)contentView.findViewById(R.id.heart_chart_interval_1w)).setText(UiUtils.chooseUnitLabel(getString(R.string.graph_interval_1w), getString(R.string.graph_interval_1w_local)));

        contentView.findViewById(R.id.heart_chart_interval_1h).setOnClickListener(buttonIntervalHandler);
        contentView.findViewById(R.id.heart_chart_interval_1d).setOnClickListener(buttonIntervalHandler);
        contentView.findViewById(R.id.heart_chart_interval_1w).setOnClickListener(buttonIntervalHandler);

        // Export defaults to today's range, 00:00:01 to 23:59:59. On confirm, the export runs on a
        // new thread with the two chosen times.
        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeHeartExportData), new Runnable() {
            @Override
            public void run() {
                Calendar gregCalendar = GregorianCalendar.getInstance();
                gregCalendar.set(Calendar.HOUR_OF_DAY, 0);
                gregCalendar.set(Calendar.MINUTE, 0);
                gregCalendar.set(Calendar.SECOND, 1);
                final Date from = new Date();
                from.setTime(gregCalendar.getTimeInMillis());
                gregCalendar.set(Calendar.HOUR_OF_DAY, 23);
                gregCalendar.set(Calendar.MINUTE, 59);
                gregCalendar.set(Calendar.SECOND, 59);
                final Date to = new Date();
                to.setTime(gregCalendar.getTimeInMillis());

                DateRangeDialog rangeDialog = new DateRangeDialog(HeartMonitorFragment.this.getContext(), R.style.AppThemeNotify, from, to);
                rangeDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.showMessage(getString(R.string.send_app_logreport_generating),0);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HeartHelper.getInstance().exportHeartDataDefault(getActivity(), from.getTime(), to.getTime());
                            }
                        }).start();
                    }
                });
                rangeDialog.show();
            }
        });

        contentView.findViewById(R.id.relativeHeartDeleteData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three choices: keep the current month, a custom interval, or clean values by
                // range. The index of the checked item selects the branch below, and the first
                // item is preselected.
                String[] items = {getString(R.string.main_delete_keep_current_month), getString(R.string.main_delete_custom_interval), getString(R.string.main_heart_monitor_clean_values)};
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setTitle(R.string.choose)
                        .setSingleChoiceItems(items, 0, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int selectedItem = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                                if(selectedItem == 0) {
                                    listener.showMessage(getString(R.string.main_deleting_wait),0);
                                    Calendar cal = GregorianCalendar.getInstance();
                                    // Passes 1 and the time thirty days back to
                                    // HeartHelper.startSync with true.
                                    HeartHelper.getInstance().startSync(getContext(), 1L, cal.getTimeInMillis() - 2592000000L, true);
                                }else if(selectedItem == 1){
                                    // The static range dialog is reused here, so confirmation goes
                                    // through DateRangeActionListener.
                                    showDateRangeDialog(getContext());
                                }else if(selectedItem == 2){
                                    final Context context = getContext();
                                    if(context == null)
                                        return;
                                    // The OK handler acts only when validateInputs passes. The
                                    // bounds are then sent with -1 for both times to
                                    // startSyncInBackground.
                                    final RangeFilterDialog rangeDialog = new RangeFilterDialog(context, R.style.AppThemeNotify);
                                    rangeDialog.setPositiveButton(context.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(rangeDialog.validateInputs()){
                                                int min = rangeDialog.getMinValue();
                                                int max = rangeDialog.getMaxValue();
                                                HeartHelper.getInstance().startSyncInBackground(context, -1L, -1L, true, min, max);
                                            }
                                        }
                                    });
                                    rangeDialog.setNegativeButton(context.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    // Bounds default to 50 and 200 before the dialog is shown.
                                    rangeDialog.setMinValue(50);
                                    rangeDialog.setMaxValue(200);
                                    rangeDialog.show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        contentView.findViewById(R.id.relativeHeartZonesSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), HeartZonesSettingsActivity.class);
                // Request code 10066 brings the result back to onActivityResult, which redraws the
                // chart so new zone colors and limits apply.
                startActivityForResult(i, 10066);
            }
        });


        DialogHelper.getInstance().setClickRunnable(contentView.findViewById(R.id.relativeHeartSyncGFit), new Runnable() {
            @Override
            public void run() {
                UserPreferences.getInstance(getContext());
                // When both codes match the listed table entries, the listener reports the feature
                // as unavailable and no dialog opens.
                if(new FirmwareByteTables().getCode(getContext()) == FirmwareByteTables.primaryTable[98] && new com.mc.miband1.helper.ByteTables().getCode(getContext()) == com.mc.miband1.helper.ByteTables.extendedBytes[105]) {
                    if (listener != null)
                        listener.showUnavailable();
                }else {
                    Calendar gregCalendar = GregorianCalendar.getInstance();
                    gregCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    gregCalendar.set(Calendar.MINUTE, 0);
                    gregCalendar.set(Calendar.SECOND, 1);
                    final Date from = new Date();
                    from.setTime(gregCalendar.getTimeInMillis());
                    gregCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    gregCalendar.set(Calendar.MINUTE, 59);
                    gregCalendar.set(Calendar.SECOND, 59);
                    final Date to = new Date();
                    to.setTime(gregCalendar.getTimeInMillis());

                    DateRangeDialog rangeDialog = new DateRangeDialog(HeartMonitorFragment.this.getContext(), R.style.AppThemeNotify, from, to);
                    rangeDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The sync runs from a RunOnceTask so it can go either straight away
                            // or after the permission request grants access. The sync itself is on
                            // a new thread.
                            RunOnceTask callback = new RunOnceTask() {
                                @Override
                                public void execute() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GoogleFitSync.getInstance().syncHeartRate(HeartMonitorFragment.this.getContext(), from.getTime(), to.getTime(), false, false);
                                        }
                                    }).start();
                                }
                            };
                            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
                            if (!googleFitSync.hasFitPermissions(HeartMonitorFragment.this.getActivity())) {
                                googleFitSync.requestFitPermissions(HeartMonitorFragment.this.getActivity(), callback);
                            } else {
                                callback.execute();
                            }
                        }
                    });
                    rangeDialog.show();
                }
            }
        });
        // Turning automatic sync on saves the flag and broadcasts an action with a type extra.
        // Turning it off only saves the flag. Permissions are requested in both cases before the
        // change is saved.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartSyncGFitAuto), contentView.findViewById(R.id.switchHeartSyncGFitAuto), userPreferences.isHeartSyncGFitAuto(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getInstance(getContext());
                // If the codes match the listed table entries, the listener reports the feature as
                // unavailable and the flag is forced off without being saved.
                if(new ReminderTables().getCode(getContext()) == ReminderTables.codeTable[28] && new com.mc.miband1.helper.ByteTables().getCode(getContext()) == com.mc.miband1.helper.ByteTables.codeTable[3]) {
                    if (listener != null)
                        listener.showUnavailable();
                    UserPreferences.getInstance(getContext()).setHeartSyncGFitAuto(false);
                }else {
                    GoogleFitSync.getInstance().requestFitPermissions(getActivity(), null);
                    if (isChecked) {
                        UserPreferences.getInstance(getContext()).setHeartSyncGFitAuto(true);
                        Intent intent = AppUtils.buildActionIntent("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
                        intent.putExtra("type", "bd41f495-3240-4faf-86f6-f05ee77b4a71");
                        AppUtils.sendAppBroadcast(getContext(), intent);
                    } else {
                        UserPreferences.getInstance(getContext()).setHeartSyncGFitAuto(false);
                    }
                    UserPreferences.getInstance(getContext()).savePreferences(getContext());
                }
            }
        });

        // The last automatic sync time is fetched off the main thread and shown on it. The label
        // is hidden when auto sync is off or the value is 0 or missing.
        new Thread(new Runnable() {
                       @Override
                       public void run() {
                           final Bundle bundle = ContentProviderDB.callWithRetry(HeartMonitorFragment.this.getContext(), ContentProviderDB.contentUri, "7a5034c6-1df0-487c-bfb6-4ead705a6e40", null, null);
                           final long lastSync = (bundle != null ? bundle.getLong("data") : 0);
                           if (getActivity() != null) {
                               getActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       final Context context = getContext();
                                       // The fragment may be detached or removing by the time the
                                       // post runs, so the context and state are checked before
                                       // touching views.
                                       if (context == null || isDetached() || isRemoving())
                                           return;
                                       TextView textView = contentView.findViewById(R.id.textViewHeartSyncGFitAutoLastSync);
                                       if (UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).isHeartSyncGFitAuto() && lastSync > 0) {
                                           // Style 2 is DateFormat.MEDIUM for both date and time,
                                           // in the resources' locale.
                                           DateFormat date = DateFormat.getDateInstance(2, contentView.getResources().getConfiguration().locale);
                                           DateFormat time = DateFormat.getTimeInstance(2, contentView.getResources().getConfiguration().locale);
                                           textView.setText(String.valueOf(context.getString(R.string.sync_gfit_auto_lastsync) + " " + date.format(lastSync) + " " + time.format(lastSync)));
                                       } else {
                                           textView.setVisibility(View.GONE);
                                       }
                                   }
                               });
                           }
                       }
                   }
        ).start();
        contentView.findViewById(R.id.relativeHeartMonitorSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), HeartMonitorSettingsActivity.class);
                // Request code 10055 makes onActivityResult rebind the interval, visibility and
                // period fields and then re-assert the monitor switch.
                startActivityForResult(i, 10055);
            }
        });
        contentView.findViewById(R.id.relativeHeartChartSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), HeartChartSettingsActivity.class);
                startActivityForResult(i, 10098);
            }
        });

        // Each alert switch saves its flag and then updates its dependent fields. Enabling an
        // alert also shows the mode notice when the monitor mode is 1.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartAlertBeforeMeasure), contentView.findViewById(R.id.switchHeartAlertBeforeMeasure), userPreferences.isHeartAlertBeforeMeasure(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance((HeartMonitorFragment.this.getContext()));
                if (isChecked) {
                    userPreferences.setHeartAlertBeforeMeasure(true);
                } else {
                    userPreferences.setHeartAlertBeforeMeasure(false);
                }
                userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                updateBeforeAlertButton(contentView);
                if(isChecked)
                    showHeartModeUnavailableIfNeeded();
            }
        });
        updateBeforeAlertButton(contentView);

        ((Button)contentView.findViewById(R.id.buttonHeartVibrateBeforeAlert)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                // The vibration pattern is stored through putTransientObject, and the returned
                // value travels as the customVibration extra to the editor. The three vibration
                // buttons differ only in which pattern they pass.
                Intent i = CustomVibrationBaseActivity.createEditorIntent(HeartMonitorFragment.this.getContext(), UserPreferences.getInstance(context));
                i.putExtra("customVibration", userPreferences.putTransientObject(userPreferences.getHeartBeforeAlertVibration()));
                getActivity().startActivity(i);
            }

        });

        ((Button)contentView.findViewById(R.id.buttonHeartVibrateAlertLow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                Intent i = CustomVibrationBaseActivity.createEditorIntent(HeartMonitorFragment.this.getContext(), UserPreferences.getInstance(context));
                i.putExtra("customVibration", userPreferences.putTransientObject(userPreferences.getHeartLowAlertVibration()));
                getActivity().startActivity(i);
            }

        });

        ((Button)contentView.findViewById(R.id.buttonHeartVibrateAlertHigh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                Intent i = CustomVibrationBaseActivity.createEditorIntent(HeartMonitorFragment.this.getContext(), UserPreferences.getInstance(context));
                i.putExtra("customVibration", userPreferences.putTransientObject(userPreferences.getHeartHighAlertVibration()));
                getActivity().startActivity(i);
            }

        });

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartAlertMeasureHigh), contentView.findViewById(R.id.switchHeartAlertMeasureHigh), userPreferences.isHeartAlertHigh(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance((HeartMonitorFragment.this.getContext()));
                if (isChecked) {
                    userPreferences.setHeartAlertHigh(true);
                } else {
                    userPreferences.setHeartAlertHigh(false);
                }
                userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                updateHighAlertFields(contentView);
                // The mode notice appears only when the switch is on but isHeartAlertHighOn is
                // false.
                if(isChecked && !userPreferences.isHeartAlertHighOn()){
                    showHeartModeUnavailableIfNeeded();
                }
                // When high alerts are active, the current monitor state and interval are
                // re-broadcast with the same extras as sendMonitorModeIntent, so the new setting
                // takes effect.
                if(userPreferences.isHeartAlertHighOn()) {
                    Intent intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
                    if (!userPreferences.isHeartMonitorEnabled()) {
                        intent.putExtra("enabled", 10);
                    } else {
                        intent.putExtra("enabled", 11);
                    }
                    intent.putExtra("userPresence", true);
                    intent.putExtra("interval", userPreferences.getHeartMonitorInterval());
                    AppUtils.sendAppBroadcast(getContext(), intent);
                }
            }
        });
        updateHighAlertFields(contentView);
        EditText editTextValue = contentView.findViewById(R.id.editTextHeartAlertHighValue);
        editTextValue.setText(String.valueOf(userPreferences.getHeartAlertHighValue()));
        final EditText editTextHeart = editTextValue;
        // The value is saved when focus leaves the field, so typing alone changes nothing. Text
        // that does not parse as an integer, including an empty field, is stored as 0.
        editTextHeart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editTextHeart.getText().toString());
                    } catch (Exception e) {
                    }
                    UserPreferences userPreferences = UserPreferences.getInstance(HeartMonitorFragment.this.getContext());
                    userPreferences.setHeartAlertHighValue(value);
                    userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                }
            }
        });
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartAlertMeasureLow), contentView.findViewById(R.id.switchHeartAlertMeasureLow), userPreferences.isHeartAlertLow(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartAlertLow(true);
                } else {
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartAlertLow(false);
                }
                UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                updateLowAlertFields(contentView);
            }
        });
        updateLowAlertFields(contentView);
        editTextValue = contentView.findViewById(R.id.editTextHeartAlertLowValue);
        editTextValue.setText(String.valueOf(userPreferences.getHeartAlertLowValue()));
        final EditText editTextHeartLow = editTextValue;
        editTextHeartLow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editTextHeartLow.getText().toString());
                    } catch (Exception e) {
                    }
                    UserPreferences userPreferences = UserPreferences.getInstance(HeartMonitorFragment.this.getContext());
                    userPreferences.setHeartAlertLowValue(value);
                    userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                }
            }
        });
        // Enabling ignore-notifications shows the mode notice. The highlight background below is
        // applied only at setup, so toggling does not change it until the views are rebuilt.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartIgnoreNotifications), contentView.findViewById(R.id.switchHeartIgnoreNotifications), userPreferences.isHeartIgnoreNotifications(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartIgnoreNotifications(isChecked);
                UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                if(isChecked)
                    showHeartModeUnavailableIfNeeded();
            }
        });
        if(userPreferences.isHeartIgnoreNotifications()){
            contentView.findViewById(R.id.relativeHeartIgnoreNotifications).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.heartBg));
        }
        // Both values are captured for the time pickers below, so the 24-hour choice and the short
        // time format come from when the view was set up.
        final boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
        final DateFormat format = AppUtils.getTimeFormat(getContext(), DateFormat.SHORT);
        ((EditText) contentView.findViewById(R.id.editTextHeartMonitorTimeStart)).setText(format.format(userPreferences.getHeartMonitorPeriodStart()));
        ((EditText) contentView.findViewById(R.id.editTextHeartMonitorTimeEnd)).setText(format.format(userPreferences.getHeartMonitorPeriodEnd()));
        final CompoundButton buttonHeartMonitorSwitch = contentView.findViewById(R.id.switchHeartMonitor);
        // The listener is removed before the initial setChecked, so restoring the saved state does
        // not run the toggle logic and its confirmation dialog.
        buttonHeartMonitorSwitch.setOnCheckedChangeListener(null);
        buttonHeartMonitorSwitch.setChecked(userPreferences.isHeartMonitorEnabled());

        // Example with confirmation on: the user turns it on. pendingToggleTime is 0, so the
        // dialog opens, lastToggleTime is set and the switch is reverted, and that revert is
        // ignored by the 4000 ms guard. Confirming zeroes lastToggleTime, stamps pendingToggleTime
        // and re-checks the switch. The new change passes both checks and is applied. Cancelling
        // just clears both fields.
        buttonHeartMonitorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Swallows every change, user or programmatic, for 4000 ms after the confirmation
                // dialog opened.
                if(System.currentTimeMillis() - lastToggleTime < 4000)
                    return;

                final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                // When needsFirmwareCheck is false, a toast explains the limitation and the
                // enabled flag is cleared without saving.
                if(!userPreferences.needsFirmwareCheck()){
                    Toast.makeText(getContext(), R.string.miband_1s_2_only, Toast.LENGTH_LONG).show();
                    userPreferences.setHeartMonitorEnabled(false);
                    return;
                }else if(System.currentTimeMillis() - pendingToggleTime > 4000 &&
                        userPreferences.isHeartMonitorTurnOnOffConfirmation()) {
                    // The switch is reverted at once, so it shows the old state until the user
                    // confirms in the dialog.
                    lastToggleTime = System.currentTimeMillis();
                    pendingToggleTime = 0;
                    buttonHeartMonitorSwitch.setChecked(!isChecked);
                    DialogHelper.getInstance().showMessageDialog(getActivity(), getString(R.string.notice_alert_title), getString(R.string.are_you_sure), new Runnable() {
                        @Override
                        public void run() {
                            // Zeroing lastToggleTime lets the next setChecked through the first
                            // guard. The fresh pendingToggleTime sends it past the confirmation
                            // branch.
                            lastToggleTime = 0;
                            pendingToggleTime = System.currentTimeMillis();
                            buttonHeartMonitorSwitch.setChecked(isChecked);
                        }
                    }, false, getString(android.R.string.cancel), new Runnable() {
                        @Override
                        public void run() {
                            lastToggleTime = 0;
                            pendingToggleTime = 0;
                        }
                    });
                    return;
                }else {
                    pendingToggleTime = 0;
                    // The flag is set here but saved only by sendMonitorState, which runs
                    // directly, after permission, or after the ads dialog, depending on the checks
                    // below.
                    userPreferences.setHeartMonitorEnabled(isChecked);

                    // A match with the listed code table entry sends the state directly. Otherwise
                    // the eligibility check picks between the permission flow and the ads dialog.
                    if(new com.mc.miband1.helper.ByteTables().getCode(getContext()) == com.mc.miband1.helper.ByteTables.codeTable[32]) {
                        sendMonitorState(isChecked);
                    }else {
                        if(new ByteTables2().isEligible(getContext(), ContentProviderDB.contentUri)) {
                            requestMonitorEnable(isChecked);
                        }else{
                            // If the dialog is declined, the enabled flag is cleared and the
                            // listener shows the pro-only status. The switch itself keeps its
                            // checked state.
                            MainActivity.showAdsEnableDialog(getContext(), R.style.MyAlertDialogStyle, ContentProviderDB.contentUri, new Runnable() {
                                @Override
                                public void run() {
                                    requestMonitorEnable(isChecked);
                                }
                            }, new Runnable() {

                                @Override
                                public void run() {
                                    UserPreferences.getInstance(getContext()).setHeartMonitorEnabled(false);
                                    if(listener != null)
                                        listener.showStatus(getString(R.string.pro_only));
                                }
                            });
                        }
                    }
                }
            }
        });

        contentView.findViewById(R.id.relativeHeartMonitorOpt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), HeartMonitorSettingsActivity.class);
                startActivityForResult(i, 10055);
            }
        });

        // Must run after the switch listener above is attached, because selecting an interval
        // re-checks the monitor switch through it.
        setupMonitorInterval(contentView);

        loadPreferences(contentView);

        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartMonitorPeriod), contentView.findViewById(R.id.switchHeartMonitorPeriod), userPreferences.isHeartMonitorPeriod(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getInstance(getContext());
                // When the code matches the listed table entry, a pro-only toast is shown and the
                // period flag is cleared unsaved. The fields are refreshed either way.
                if(new ConfigLoader().getCode(getContext()) == ConfigLoader.byteTable3[13]) {
                    Toast.makeText(getContext(), getString(R.string.pro_only), Toast.LENGTH_LONG).show();
                    UserPreferences.getInstance(getContext()).setHeartMonitorPeriod(false);
                }else {
                    if (isChecked) {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartMonitorPeriod(true);
                    } else {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartMonitorPeriod(false);
                    }
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                    // Enabling or disabling the period re-broadcasts the monitor settings, but
                    // only while the monitor is enabled (see sendEnabledBroadcast).
                    sendEnabledBroadcast();
                    if(isChecked)
                        showHeartModeUnavailableIfNeeded();
                }
                updateMonitorPeriodFields(contentView);
            }
        });
        updateMonitorPeriodFields(contentView);
        // Opens a picker preset from the stored start time. Only the hour and minute of the stored
        // timestamp are used.
        contentView.findViewById(R.id.editTextHeartMonitorTimeStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.setTimeInMillis(userPreferences.getHeartMonitorPeriodStart());
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The stored value is today's date with the picked hour and minute.
                        // Seconds and milliseconds stay those of the current moment. Only its time
                        // of day is read back when the field is shown.
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        ((EditText) contentView.findViewById(R.id.editTextHeartMonitorTimeStart)).setText(format.format(calendar.getTime()));
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setHeartMonitorPeriodStart(calendar.getTimeInMillis());
                        userPreferences.savePreferences(getContext());
                    }
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), is24HourFormat);
                mTimePicker.show();
            }
        });
        contentView.findViewById(R.id.editTextHeartMonitorTimeEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                Calendar mcurrentTime = Calendar.getInstance();
                mcurrentTime.setTimeInMillis(userPreferences.getHeartMonitorPeriodEnd());
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getContext(), R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        ((EditText) contentView.findViewById(R.id.editTextHeartMonitorTimeEnd)).setText(format.format(calendar.getTime()));
                        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
                        userPreferences.setHeartMonitorPeriodEnd(calendar.getTimeInMillis());
                        userPreferences.savePreferences(getContext());
                    }
                }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), is24HourFormat);
                mTimePicker.show();
            }
        });

        // The range filter flag also sets the y-axis limits, in setupLineChart and in drawChart2.
        // The fields edited below feed both.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartMonitorRange), contentView.findViewById(R.id.switchHeartMonitorRange), userPreferences.isHeartMonitorRangeFilter(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartMonitorRangeFilter(true);
                } else {
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartMonitorRangeFilter(false);
                }
                UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                updateRangeFields(contentView);
            }
        });
        updateRangeFields(contentView);
        // Range bounds use the same focus-loss save as the alert values. An unparsable value
        // becomes 0, which setupLineChart treats as no bound for that end.
        editTextValue = contentView.findViewById(R.id.editTextHeartMonitorRangeStart);
        editTextValue.setText(String.valueOf(userPreferences.getHeartMonitorRangeFilterStart()));
        final EditText editText = editTextValue;
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editText.getText().toString());
                    } catch (Exception e) {
                    }
                    UserPreferences userPreferences = UserPreferences.getInstance(HeartMonitorFragment.this.getContext());
                    userPreferences.setHeartMonitorRangeFilterStart(value);
                    userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                }
            }
        });
        editTextValue = contentView.findViewById(R.id.editTextHeartMonitorRangeEnd);
        editTextValue.setText(String.valueOf(userPreferences.getHeartMonitorRangeFilterEnd()));
        final EditText editText2 = editTextValue;
        editText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(editText2.getText().toString());
                    } catch (Exception e) {
                    }
                    UserPreferences userPreferences = UserPreferences.getInstance(HeartMonitorFragment.this.getContext());
                    userPreferences.setHeartMonitorRangeFilterEnd(value);
                    userPreferences.savePreferences(HeartMonitorFragment.this.getContext());
                }
            }
        });

        // The switch shows the inverse of the disable flag, so checking it stores false. When the
        // code matches the listed table entry, a pro-only toast is shown and the disable flag is
        // forced true without saving.
        DialogHelper.getInstance().bindBooleanSwitch(contentView.findViewById(R.id.relativeHeartOptimize), contentView.findViewById(R.id.switchHeartOptimize), !userPreferences.isHeartMonitorOptimizeDisable(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.getInstance(HeartMonitorFragment.this.getContext());
                if(new com.mc.miband1.helper.ByteTables().getCode(getContext()) == com.mc.miband1.helper.ByteTables.codeTable[13]) {
                    Toast.makeText(getContext(), getString(R.string.pro_only), Toast.LENGTH_LONG).show();
                    UserPreferences.getInstance(getContext()).setHeartMonitorOptimizeDisable(true);
                }else {
                    if (isChecked) {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartMonitorOptimizeDisable(false);
                    } else {
                        UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).setHeartMonitorOptimizeDisable(true);
                    }
                    UserPreferences.getInstance(HeartMonitorFragment.this.getContext()).savePreferences(HeartMonitorFragment.this.getContext());
                    if(isChecked)
                        showHeartModeUnavailableIfNeeded();
                }
            }
        });

        final Button loadMoreButton = contentView.findViewById(R.id.buttonHeartRateLogsLoadMore);
        // Hidden at setup. populateHeartList shows it once a list with more than one row is
        // loaded.
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ListView listView = contentView.findViewById(R.id.listViewHeartMonitor);
                if (listView == null)
                    return;
                HeartMonitorAdapter heartAdapterNew = ((HeartMonitorAdapter) listView.getAdapter());
                if (heartAdapterNew != null) {
                    // loadMore returns false when the adapter has nothing left to reveal, which
                    // hides the button. The list height is refitted after every call because the
                    // list sits inside a ScrollView.
                    if (!heartAdapterNew.loadMore()) {
                        loadMoreButton.setVisibility(View.GONE);
                    }
                    UiUtils.fitListViewHeight(listView);
                }
            }
        });

        // Each zone row opens its own description dialog. showZoneInfoDialog takes the zone number
        // 1 to 6.
        contentView.findViewById(R.id.relativeHeartZone1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoneInfoDialog(1);
            }
        });

        contentView.findViewById(R.id.relativeHeartZone2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoneInfoDialog(2);
            }
        });

        contentView.findViewById(R.id.relativeHeartZone3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoneInfoDialog(3);
            }
        });

        contentView.findViewById(R.id.relativeHeartZone4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoneInfoDialog(4);
            }
        });

        contentView.findViewById(R.id.relativeHeartZone5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoneInfoDialog(5);
            }
        });

        contentView.findViewById(R.id.relativeHeartZone6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoneInfoDialog(6);
            }
        });

        // The no-data label starts hidden, and populateHeartList sets it from the size of the
        // loaded adapter.
        contentView.findViewById(R.id.textViewHeartMonitorNoData).setVisibility(View.GONE);
    }

    /**
     * Broadcasts only while the monitor is enabled, always with enabled value 11. A disabled
     * monitor is not told about interval or period changes made from here.
     */
    public final void sendEnabledBroadcast() {
        if(UserPreferences.getInstance(getContext()).isHeartMonitorEnabled()) {
            Intent intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
            intent.putExtra("enabled", 11);
            intent.putExtra("userPresence", true);
            intent.putExtra("interval", UserPreferences.getInstance(getContext()).getHeartMonitorInterval());
            AppUtils.sendAppBroadcast(getContext(), intent);
        }
    }

    @Override
    public void onItemClick(View rootView) {
        if(rootView == null)
            rootView = contentView;
        if(rootView == null)
            return;

        refreshChart(rootView, true, false);
    }

    /**
     * Binds the monitor interval row to a string-array chooser. The getter supplies the current
     * index, and the callback saves the chosen index before applying it. It returns when rootView
     * is null.
     */
    public void setupMonitorInterval(final View rootView) {
        if(rootView == null)
            return;

        DialogHelper.getInstance().bindStringChoiceFull(getContext(), rootView.findViewById(R.id.relativeHeartMonitorOpt),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getContext()).getHeartMonitorIntervalCode();
                    }
                }, getResources().getStringArray(R.array.heart_monitor_interval), 0, rootView.findViewById(R.id.textViewHeartMonitorValue), new IndexCallback() {
                    @Override
                    public void onSelected(int index) {
                        UserPreferences.getInstance(getContext());
                        UserPreferences.getInstance(getContext()).setHeartMonitorInterval2(index);
                        UserPreferences.getInstance(getContext()).savePreferences(getContext());
                        // On a match with the listed interval table entry, the settings are
                        // broadcast. pendingToggleTime is stamped so re-checking the monitor
                        // switch skips the confirmation dialog. If the switch is already checked,
                        // setChecked does not call the listener.
                        if(new IntervalTables().getCode(getContext()) == IntervalTables.codeTable[31]) {
                            sendEnabledBroadcast();
                            CompoundButton buttonHeartMonitor = rootView.findViewById(R.id.switchHeartMonitor);
                            pendingToggleTime = System.currentTimeMillis();
                            buttonHeartMonitor.setChecked(true);
                        }else {
                            // Otherwise, when checkAccess passes, the broadcast is wrapped in the
                            // listener's confirmation. With no listener nothing is sent, though
                            // the index is already saved.
                            if(new IntervalTables().checkAccess(getContext(), ContentProviderDB.contentUri)) {
                                if (listener != null)
                                    listener.runWithConfirmation(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendEnabledBroadcast();
                                        }
                                    });
                            }
                        }
                    }
                }, true, null, null);
    }

    public final void loadPreferences(View heartView) {
        UserPreferences.getInstance(getContext());
    }

    /**
     * Maps a stored interval back to its quick button: 1 → 1 h, 4 → 24 h, 5 → 1 week, any other →
     * null, which clears all highlights. With init, only the styling runs. Otherwise onClick also
     * shows the toast and reloads.
     */
    public final void highlightInterval(View heartView, ViewClickHandler buttonIntervalHandler, int interval, boolean init) {
        View buttonClicked = null;
        if(interval == 1){
            buttonClicked = heartView.findViewById(R.id.heart_chart_interval_1h);
        }else if(interval == 4){
            buttonClicked = heartView.findViewById(R.id.heart_chart_interval_1d);
        }else if(interval == 5){
            buttonClicked = heartView.findViewById(R.id.heart_chart_interval_1w);
        }

        if(init){
            buttonIntervalHandler.handleClick(buttonClicked);
        }else {
            buttonIntervalHandler.onClick(buttonClicked);
        }
    }

    @Override
    public int getCount2(Context context) {
        if(context == null)
            return Integer.MIN_VALUE;
        return ContextCompat.getColor(context, R.color.heart);
    }

    /**
     * Zero bounds make loadHeartData use the saved graph interval.
     */
    public void refreshChart(View heartView, boolean scrollToTop, boolean keepScrollPosition) {
        loadAndDrawChart(heartView, scrollToTop, keepScrollPosition, 0, 0);
    }

    /**
     * Returns at once until the inherited loaded flag is set or when no view is available. The
     * query and chart building then run on a new thread, so this method never blocks its caller.
     */
    public void loadAndDrawChart(View rootView, final boolean scrollToTop, final boolean keepScrollPosition, final long timeStart, final long timeEnd) {

        if(!this.loaded)
            return;
        if(rootView == null)
            rootView = contentView;
        if(rootView == null)
            return;

        final View finalRootView = rootView;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs on the worker thread, because the provider query may be paged and slow.
                final List<HeartMonitorData> list = loadHeartData(timeStart, timeEnd);

                // skip redraws of an unchanged list within one second
                if(System.currentTimeMillis() - lastRefreshTime < 1000 && lastDataCount == list.size()){
                    return;
                }
                lastRefreshTime = System.currentTimeMillis();
                lastDataCount = list.size();

                LineChart lineChart = finalRootView.findViewById(R.id.heart_chart);
                if (lineChart == null)
                    return;

                // drawChart2 gets a copy because it may append placeholder points or downsample in
                // place. populateHeartList then reverses the original for the list.
                drawChart2(lineChart, new ArrayList<>(list));
                populateHeartList(list, scrollToTop, keepScrollPosition);
            }
        }).start();
    }

    /**
     * Drops every reading whose whole second equals that of the reading just before it, so among
     * adjacent readings in the same second only the first survives. Example: 1000, 1500 and 2200
     * ms give seconds 1, 1 and 2, and 1500 is dropped. Only neighbours are compared, so the input
     * must be in time order. The list is changed in place and returned.
     */
    public final List<HeartMonitorData> dedupeBySecond(List<HeartMonitorData> arr) {
        List<HeartMonitorData> filtered2 = new ArrayList<>();
        long currentSecond = 0;
        for(HeartMonitorData hd : arr){
            long measureSeconds = hd.getTimestamp()/1000;
            if(measureSeconds == currentSecond){
                filtered2.add(hd);
            }
            currentSecond = measureSeconds;
        }
        // removeAll matches by equals. Readings equal to a dropped one are removed as well,
        // wherever they sit.
        arr.removeAll(filtered2);
        return arr;
    }

    /**
     * Lets the next load redraw even when it arrives within a second and has the same count.
     */
    public void resetLastRefreshTime() {
        lastRefreshTime = 0;
    }

    /**
     * Without a listener nothing happens. With one, sendMonitorState runs once permission is
     * granted, and denial clears the enabled flag without saving.
     */
    public final void requestMonitorEnable(final boolean isChecked) {
        if(listener != null){
            listener.runWithPermission(new Runnable() {
                @Override
                public void run() {
                    sendMonitorState(isChecked);
                }
            }, true, new Runnable() {
                @Override
                public void run() {
                    UserPreferences.getInstance(getContext()).setHeartMonitorEnabled(false);
                }
            });
        }
    }

    /**
     * Monitor mode 1 shows a notice that the feature is unavailable. The callers use this after a
     * feature has been switched on.
     */
    public final void showHeartModeUnavailableIfNeeded() {
        if(UserPreferences.getInstance(getContext()).getHeartMonitorMode() == 1) {
            DialogHelper.getInstance().showNotice(getContext(), getString(R.string.heart_mode_feature_not_available));
        }
    }

    /**
     * Builds a self-contained HTML page that draws the current interval's readings with the Google
     * Charts loader and opens it in WebBrowserActivity. The query runs synchronously on the
     * calling thread, and an empty result shows a toast instead.
     */
    public final void exportChartHtml() {
        List<HeartMonitorData> list = loadHeartData(0,0);
        if(list.size() == 0){
            Toast.makeText(getContext(), getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            return;
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        // Collapsing to 141 points matches the on-screen chart. If downsampling throws, the list
        // is reloaded in full and exported without collapsing.
        if(userPreferences.isHeartGraphCollapse() && list.size() > 140) {
            try {
                downsampleHeartData(list, 140);
            }catch (Exception ex){
                list = loadHeartData(0,0);
            }
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<!DOCTYPE html>");
        sb.append("<html>");
        sb.append("  <head>");
        sb.append("    <title>Heart Chart - "+getString(R.string.app_name_short)+"</title>");
        sb.append("    <meta charset=\"UTF-8\" />");
        sb.append("    <meta content=\"height=device-height, width=device-width, initial-scale=1.0\" name=\"viewport\" />");
        sb.append("    <script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script>");
        sb.append("    <script type=\"text/javascript\">");
        sb.append("      google.load(\"visualization\", \"1\", { packages: [\"corechart\"] });");
        sb.append("      google.setOnLoadCallback(drawChart);");
        sb.append("      function drawChart() {");
        sb.append("        var data = google.visualization.arrayToDataTable([");

        // The first row names the columns. Each reading then becomes one [new Date(ms), bpm] row,
        // and the trailing comma before ]); is accepted in JavaScript arrays.
        sb.append("          ['X', 'Points'],");

        for(HeartMonitorData el : list) {
            sb.append("[ new Date(");
            sb.append(el.getTimestamp());
            sb.append("), ");
            sb.append(el.getIntensity());
            sb.append("],");
        }
        sb.append("        ]);");
        sb.append("        var options = {");
        sb.append("          hAxis: { format: 'dd/MM hh:mm', gridlines: { count: 10 }, showTextEvery: 2, slantedText:'true', slantedTextAngle: '45' },");
        sb.append("          vAxis: { viewWindowMode:'explicit', viewWindow:{ min:0 } },");
        sb.append("          legend: 'none',");
        sb.append("          interpolateNulls: true,");
        sb.append("          curveType: 'function',");
        sb.append("          colors: ['#F44336'],");
        sb.append("          chartArea:{left:'10%',top:10,width:\"85%\",height:200},");
        sb.append("          series: {");
        sb.append("            0: { lineWidth: 3, pointSize: 5 }");
        sb.append("          }");
        sb.append("        };");
        sb.append("        var chart = new google.visualization.ScatterChart(document.getElementById('chart_div'));");
        sb.append("        chart.draw(data, options);");
        sb.append("      }");
        sb.append("    </script>");
        sb.append("  </head>");
        sb.append("  <body>");
        sb.append("    <div id=\"chart_div\" style=\"width: 99%; height: 350px;\"></div>");
        sb.append("  </body>");
        sb.append("</html>");

        // The title spans the first and last reading. The list is non-empty here because of the
        // early return above.
        String title = getString(R.string.main_tab_heart_monitor) + " "+list.get(0).getDateTimeShort(getContext())+" - "+list.get(list.size()-1).getDateTimeShort(getContext());

        // The page travels as an intent extra. Its size grows with the reading count, up to 141
        // rows when collapsed.
        Intent intent = new Intent(getContext(), WebBrowserActivity.class);
        intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", title);
        intent.putExtra("html", sb.toString());
        intent.putExtra("color", "#F44336");
        getActivity().startActivity(intent);
    }

    /**
     * Shows the title and description for zones 1 to 6. Other numbers give a dialog with empty
     * text. The neutral button opens the zone settings with request code 10066, so the chart
     * redraws on return.
     */
    public final void showZoneInfoDialog(int zone){
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if (userPreferences == null)
            return;
        String title = "";
        String subtitle = "";
        if(zone == 1){
            title = getString(R.string.heart_zone1_title);
            subtitle = getString(R.string.heart_zone1_info);
            userPreferences.getKind();
        }else if(zone == 2){
            title = getString(R.string.heart_zone2_title);
            subtitle = getString(R.string.heart_zone2_info);
            userPreferences.getChannelCount();
        }else if(zone == 3){
            title = getString(R.string.heart_zone3_title);
            subtitle = getString(R.string.heart_zone3_info);
            userPreferences.getWeight();
        }else if(zone == 4){
            title = getString(R.string.heart_zone4_title);
            subtitle = getString(R.string.heart_zone4_info);
            userPreferences.getVisibleCount();
        }else if(zone == 5){
            title = getString(R.string.heart_zone5_title);
            subtitle = getString(R.string.heart_zone5_info);
            userPreferences.getWidth();
        }else if(zone == 6){
            title = getString(R.string.heart_zone6_title);
            subtitle = getString(R.string.heart_zone6_info);
            userPreferences.getTargetCount();
        }
        new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(subtitle)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNeutralButton(R.string.heart_zone_change_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getContext(), HeartZonesSettingsActivity.class);
                        startActivityForResult(i, 10066);
                    }
                })
                .show();
    }

    /**
     * Saves the enabled flag before broadcasting, so the receiver and later reads agree. Unlike
     * sendMonitorModeIntent, it also adds the monitor mode as an extra.
     */
    public final void sendMonitorState(final boolean isChecked) {
        Intent intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
        if (!isChecked) {
            UserPreferences.getInstance(getContext()).setHeartMonitorEnabled(false);
            intent.putExtra("enabled", 10);
        } else {
            UserPreferences.getInstance(getContext()).setHeartMonitorEnabled(true);
            intent.putExtra("enabled", 11);
        }
        UserPreferences.getInstance(getContext()).savePreferences(getContext());
        intent.putExtra("userPresence", true);
        intent.putExtra("interval", UserPreferences.getInstance(getContext()).getHeartMonitorInterval());
        intent.putExtra("mode", UserPreferences.getInstance(getContext()).getHeartMonitorMode());
        AppUtils.sendAppBroadcast(getContext(), intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10098){
            refreshForAction("6df58f55-d07e-413c-bdf8-7189896169b1");
        }else if(requestCode == 10055){
            final Context context = getContext();
            final View rootView = this.contentView;
            if(context == null || rootView == null)
                return;
            loadPreferences(rootView);
            setupMonitorInterval(rootView);
            updateMonitorOptionsVisibility(rootView);
            updateMonitorPeriodFields(rootView);
            Intent localBroadcastIntent = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
            localBroadcastIntent.putExtra("enabled", UserPreferences.getInstance(context).isSleepHeart());
            LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcastIntent);
            CompoundButton buttonHeartMonitorSwitch = rootView.findViewById(R.id.switchHeartMonitor);
            // pendingToggleTime is stamped first so the switch listener applies the change without
            // the confirmation dialog. If the switch is already on, setChecked does not call it.
            pendingToggleTime = System.currentTimeMillis();
            buttonHeartMonitorSwitch.setChecked(true);
        }else if(requestCode == 10066){
            if(this.contentView != null) {
                refreshChart(null, false, false);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof MessageSink) {
            listener = (MessageSink) activity;
        } else {
            throw new RuntimeException(activity.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_heart, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks from background work after detach find no host to message.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered both locally and globally in onResume, so both must be
        // unregistered. The exception is swallowed because either unregister throws when that
        // registration is absent.
        try{
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
            getContext().unregisterReceiver(updateReceiver);
        }catch (Exception ex){}
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("6df58f55-d07e-413c-bdf8-7189896169b1");
        filter.addAction("82f0fdf2-4c5f-4bb0-bacb-a95dc3f94402");
        filter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);
        // The global registration requires senders to hold the StringTable.sourceToken permission.
        // The receiver also filters senders itself.
        getContext().registerReceiver(updateReceiver, filter, StringTable.sourceToken, null);
        // Posts the resume action to the UI thread, where refreshForAction only re-reads
        // preferences rather than reloading the chart.
        refreshForAction("7d561a53-74b4-4c98-91a7-cae10bc71809");
    }

    /**
     * Turns a list into MPAndroidChart data on the caller's worker thread: it picks a data source
     * by graph type, sets the axes, adds an optional dashed average line and hands the result to
     * the chart. The list may be modified in place.
     */
    public void drawChart2(final LineChart lineChart, List<HeartMonitorData> list){
        final Context context = getContext();
        if(context == null)
            return;
        List<HeartMonitorData> listToProcess2 = new ArrayList<>();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        List<HeartMonitorData> list2 = null;
        // The average is computed from a copy taken before any placeholder or downsampling change,
        // so it reflects the raw readings. When the line is off, an empty list is used.
        if(userPreferences.isHeartGraphShowAverageLine()){
            list2 = new ArrayList<>(list);
        }else {
            list2 = listToProcess2;
        }
        lineChart.setTag("normal");
        // An empty list gets two zero readings 1 ms apart, so the chart has a span and two points
        // to draw.
        if(list.size() == 0) {
            list.add(new HeartMonitorData(new Date().getTime(), 0));
            list.add(new HeartMonitorData(new Date().getTime() + 1, 0));
        }else if(userPreferences.isHeartGraphCollapse() && list.size() > 140) {
            try {
                downsampleHeartData(list, 140);
                lineChart.setTag("average");
            }catch (Exception ex){
                list = loadHeartData(0,0);
            }
        }
        final int count = list.size();
        // Overwrites the raw count stored by loadAndDrawChart with the plotted count, for example
        // 141 after collapsing.
        lastDataCount = count;
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if(contentView == null)
                    return;
                View text = contentView.findViewById(R.id.textViewHeartMonitorTooDataWarning);
                if(text == null)
                    return;
                // The too-much-data warning shows when more than 140 points are drawn without
                // collapsing. It runs on the main thread because it touches views.
                if(count > 140 && !UserPreferences.getInstance(getContext()).isHeartGraphCollapse()) {
                    text.setVisibility(View.VISIBLE);
                }else {
                    text.setVisibility(View.GONE);
                }
            }
        };
        mainHandler.post(myRunnable);

        long timeIntervalMin = 0L;
        long timeIntervalMax = 0L;
        if(list.size() > 0) {
            timeIntervalMin = list.get(0).getTimestamp();
            timeIntervalMax = list.get(list.size() - 1).getTimestamp();
        }

        // Graph type 3 uses ZoneChartSource and type 2 uses HeartZoneData. Type 1 and any other
        // value use RangeChartSource. Each is anchored at the first timestamp, so x values are
        // offsets from it.
        HeartZoneDataSource data;
        if(userPreferences.getHeartGraphType() == 3) {
            data = new ZoneChartSource(timeIntervalMin);
        }else if(userPreferences.getHeartGraphType() == 1) {
            data = new RangeChartSource(timeIntervalMin);
        }else if(userPreferences.getHeartGraphType() == 2) {
            data = new HeartZoneData(timeIntervalMin);
        }else {
            data = new RangeChartSource(timeIntervalMin);
        }
        data.addData(list, userPreferences);
        final DateAxisFormatter formatter = new DateAxisFormatter(context, timeIntervalMin, timeIntervalMax, 1000, true, false, true);
        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(context), true);
        xAxis.setValueFormatter(formatter);
        lineChart.setXAxisRenderer(new FormattedXAxisRenderer(lineChart.getViewPortHandler(), xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT)));

        AxisBase leftAxis = lineChart.getAxisLeft();
        // With the range filter on, the top is the saved filter end. Otherwise it is 10% above the
        // highest value, so a maximum of 150 gives 165.
        if(userPreferences.isHeartMonitorRangeFilter()){
            leftAxis.setAxisMaximum(userPreferences.getHeartMonitorRangeFilterEnd());
        }else {
            leftAxis.setAxisMaximum(data.getMaxValue() * 1.1f);
        }

        final List<ILineDataSet> dataSets = data.createDataSets(context, false);

        // The line spans the first to the last plotted timestamp at the average of the raw
        // readings, taken from index 1 of computeStats.
        if(userPreferences.isHeartGraphShowAverageLine()) {
            long mapStats[] = HeartHelper.getInstance().computeStats(list2);
            int avg = (int) mapStats[1];
            ArrayList<Entry> line = new ArrayList<>();
            if(list.size() > 0) {
                line.add(new Entry(data.getSecondsFromStart(list.get(0).getTimestamp()), (float) avg));
                line.add(new Entry(data.getSecondsFromStart(list.get(list.size() - 1).getTimestamp()), (float) avg));
            }
            LineDataSet lineAvg = new LineDataSet(line, "HeartAvg");
            lineAvg.setDrawCircles(false);
            lineAvg.setLineWidth(2);
            lineAvg.setColor(ContextCompat.getColor(context, R.color.heartZone5Default));
            lineAvg.enableDashedLine(18f,12f,0f);
            dataSets.add(lineAvg);
        }

        // HeartLineData keeps the start time and the list, so selections can resolve back to
        // readings.
        final LineData lineData = new HeartLineData(dataSets, timeIntervalMin, list);
        lineData.setValueTextSize(9f);
        lineData.setDrawValues(false);

        // setData is called from the worker thread. postInvalidate asks for a redraw on the UI
        // thread, and any exception from setting data is ignored.
        try {
            lineChart.setData(lineData);
            lineChart.postInvalidate();
        } catch (Exception ex) {

        }
    }

    /**
     * The vibration button is shown only while the before-measure switch is checked. This is
     * called at setup and after each toggle.
     */
    public final void updateBeforeAlertButton(View heartView) {
        if(heartView == null)
            return;
        CompoundButton heartAlertSwitch = heartView.findViewById(R.id.switchHeartAlertBeforeMeasure);
        if(heartAlertSwitch.isChecked()){
            heartView.findViewById(R.id.buttonHeartVibrateBeforeAlert).setVisibility(View.VISIBLE);
        }else {
            heartView.findViewById(R.id.buttonHeartVibrateBeforeAlert).setVisibility(View.GONE);
        }
    }

    @Override
    public View prepareView(View rootView) {
        setupViews();
        hideUnwantedViews();
        return rootView;
    }

    /**
     * Shows the value field and bpm label while the high alert switch is checked. The vibration
     * button is hidden only when isHeartAlertHighOn is true and the monitor mode is 1.
     */
    public final void updateHighAlertFields(View heartView) {
        if(heartView == null)
            return;
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        CompoundButton heartAlertSwitch = heartView.findViewById(R.id.switchHeartAlertMeasureHigh);
        if(heartAlertSwitch.isChecked()){
            heartView.findViewById(R.id.editTextHeartAlertHighValue).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.textHeartAlertHighValueBpm).setVisibility(View.VISIBLE);
            if(!userPreferences.isHeartAlertHighOn() || userPreferences.getHeartMonitorMode() != 1) {
                heartView.findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.VISIBLE);
            }else {
                heartView.findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.GONE);
            }
        }else {
            heartView.findViewById(R.id.editTextHeartAlertHighValue).setVisibility(View.GONE);
            heartView.findViewById(R.id.textHeartAlertHighValueBpm).setVisibility(View.GONE);
            heartView.findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the high alert fields but without a mode check, so checking the switch shows
     * all three views.
     */
    public final void updateLowAlertFields(View heartView) {
        if(heartView == null)
            return;
        CompoundButton heartAlertSwitch = heartView.findViewById(R.id.switchHeartAlertMeasureLow);
        if(heartAlertSwitch.isChecked()){
            heartView.findViewById(R.id.editTextHeartAlertLowValue).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.textHeartAlertLowValueBpm).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.buttonHeartVibrateAlertLow).setVisibility(View.VISIBLE);
        }else {
            heartView.findViewById(R.id.editTextHeartAlertLowValue).setVisibility(View.GONE);
            heartView.findViewById(R.id.textHeartAlertLowValueBpm).setVisibility(View.GONE);
            heartView.findViewById(R.id.buttonHeartVibrateAlertLow).setVisibility(View.GONE);
        }
    }

    /**
     * On one band type or with the smart feature on, the monitor option rows and their divider
     * lines are hidden. In mode 1 the options are dimmed, with high alerts dimmed only when
     * isHeartAlertHighOn is false. Otherwise all of them are undimmed.
     */
    public final void updateMonitorOptionsVisibility(View heartView) {
        if(heartView == null)
            return;
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if(userPreferences.isBandN1() || userPreferences.isSmartFeatureEnabled()){
            heartView.findViewById(R.id.relativeHeartMonitorOpt).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartMonitorOpt).setVisibility(View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(heartView.findViewById(R.id.relativeHeartMonitorSettings), View.GONE);
            heartView.findViewById(R.id.relativeHeartAlertBeforeMeasure).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartAlertBeforeMeasure).setVisibility(View.GONE);
            heartView.findViewById(R.id.relativeHeartAlertMeasureHigh).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartAlertMeasureHigh).setVisibility(View.GONE);
            heartView.findViewById(R.id.relativeHeartAlertMeasureLow).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartAlertMeasureLow).setVisibility(View.GONE);
            heartView.findViewById(R.id.relativeHeartIgnoreNotifications).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartIgnoreNotifications).setVisibility(View.GONE);
            heartView.findViewById(R.id.relativeHeartMonitorPeriod).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartMonitorPeriod).setVisibility(View.GONE);
            heartView.findViewById(R.id.relativeHeartOptimize).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartOptimize).setVisibility(View.GONE);
            heartView.findViewById(R.id.relativeHeartOptimize).setVisibility(View.GONE);
            heartView.findViewById(R.id.lineHeartOptimize).setVisibility(View.GONE);
        }else if (userPreferences.getHeartMonitorMode() == 1) {
            if(userPreferences.isHeartAlertHighOn()) {
                DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertMeasureHigh), false);
            }else {
                DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertMeasureHigh), true);
            }
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertBeforeMeasure), true);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertMeasureLow), true);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartIgnoreNotifications), true);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartMonitorPeriod), true);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartOptimize), true);

        }else {
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertBeforeMeasure), false);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertMeasureHigh), false);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartAlertMeasureLow), false);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartIgnoreNotifications), false);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartMonitorPeriod), false);
            DialogHelper.getInstance().setDimmed(heartView.findViewById(R.id.relativeHeartOptimize), false);
        }
    }

    /**
     * The start and end time views show only when the mode is not 1 and the period switch is
     * checked.
     */
    public final void updateMonitorPeriodFields(View heartView) {
        if(heartView == null)
            return;
        UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if(userPreferences != null && userPreferences.getHeartMonitorMode() != 1 && ((CompoundButton)heartView.findViewById(R.id.switchHeartMonitorPeriod)).isChecked()){
            heartView.findViewById(R.id.textViewHeartMonitorPeriodTimeStart).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.editTextHeartMonitorTimeStart).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.textViewHeartMonitorPeriodTimeEnd).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.editTextHeartMonitorTimeEnd).setVisibility(View.VISIBLE);
        }else {
            heartView.findViewById(R.id.textViewHeartMonitorPeriodTimeStart).setVisibility(View.GONE);
            heartView.findViewById(R.id.editTextHeartMonitorTimeStart).setVisibility(View.GONE);
            heartView.findViewById(R.id.textViewHeartMonitorPeriodTimeEnd).setVisibility(View.GONE);
            heartView.findViewById(R.id.editTextHeartMonitorTimeEnd).setVisibility(View.GONE);
        }
    }

    /**
     * The range start and end fields follow the range filter switch.
     */
    public final void updateRangeFields(View heartView) {
        if(heartView == null)
            return;
        CompoundButton heartAlertSwitch = heartView.findViewById(R.id.switchHeartMonitorRange);
        if(heartAlertSwitch.isChecked()){
            heartView.findViewById(R.id.textViewHeartMonitorRangeStart).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.editTextHeartMonitorRangeStart).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.textViewHeartMonitorRangeEnd).setVisibility(View.VISIBLE);
            heartView.findViewById(R.id.editTextHeartMonitorRangeEnd).setVisibility(View.VISIBLE);
        }else {
            heartView.findViewById(R.id.textViewHeartMonitorRangeStart).setVisibility(View.GONE);
            heartView.findViewById(R.id.editTextHeartMonitorRangeStart).setVisibility(View.GONE);
            heartView.findViewById(R.id.textViewHeartMonitorRangeEnd).setVisibility(View.GONE);
            heartView.findViewById(R.id.editTextHeartMonitorRangeEnd).setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a worker thread started by populateHeartList, so it computes everything first and
     * posts only the view updates. computeZoneDistribution gives percentages in indices 0 to 5 and
     * durations in 6 to 11, and computeStats gives the values shown as max, average and min plus
     * two times.
     */
    public final void updateZoneStats(List<HeartMonitorData> list) {

        final UserPreferences userPreferences = UserPreferences.getInstance(getContext());
        if(userPreferences == null || getContext() == null)
            return;

        final int zones[] = HeartHelper.getInstance().computeZoneDistribution(list, userPreferences);
        final String zonesTime[] = HeartHelper.getInstance().buildZoneLabels(userPreferences, getContext());
        long mapStats[] = HeartHelper.getInstance().computeStats(list);
        final int maxValue = (int)mapStats[0];
        final int avgValue = (int)mapStats[1];
        final int minValue = (int)mapStats[2];
        final long minValueDate = mapStats[3];
        final long maxValueDate = mapStats[4];

        List<String> values = new ArrayList<>();
        values.add(getString(R.string.heart_zone1_title));
        values.add(getString(R.string.heart_zone2_title));
        values.add(getString(R.string.heart_zone3_title));
        values.add(getString(R.string.heart_zone4_title));
        values.add(getString(R.string.heart_zone5_title));
        values.add(getString(R.string.heart_zone6_title));

        List<PieEntry> entries = new ArrayList<>();
        // Exactly six slices are built, in the same order as the zone colors added below, so each
        // slice's color matches its zone.
        for (int n=0;n<6;n++) {
            entries.add(new PieEntry((float) zones[n], values.get(n)));
        }

        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.heart_zones));
        dataSet.setSliceSpace(2);
        dataSet.setSelectionShift(5f);

        final ArrayList<Integer> colors = new ArrayList<>();

        colors.add(userPreferences.getHeartZone1Color(getContext()));
        colors.add(userPreferences.getHeartZone2Color(getContext()));
        colors.add(userPreferences.getHeartZone3Color(getContext()));
        colors.add(userPreferences.getHeartZone4Color(getContext()));
        colors.add(userPreferences.getHeartZone5Color(getContext()));
        colors.add(userPreferences.getHeartZone6Color(getContext()));
        dataSet.setColors(colors);

        final PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // The view may be gone by the time this runs, so it re-reads contentView and
                // returns when detached or without an activity.
                View contentView = HeartMonitorFragment.this.contentView;
                if(contentView == null || isDetached())
                    return;
                if(getActivity() == null)
                    return;

                final UserPreferences userPreferences = UserPreferences.getInstance(getContext());

                ((TextView)contentView.findViewById(R.id.heartValueZone1)).setText(String.valueOf(zones[0] + getString(R.string.perc)));
                ((TextView)contentView.findViewById(R.id.heartValueZone2)).setText(String.valueOf(zones[1] + getString(R.string.perc)));
                ((TextView)contentView.findViewById(R.id.heartValueZone3)).setText(String.valueOf(zones[2] + getString(R.string.perc)));
                ((TextView)contentView.findViewById(R.id.heartValueZone4)).setText(String.valueOf(zones[3] + getString(R.string.perc)));
                ((TextView)contentView.findViewById(R.id.heartValueZone5)).setText(String.valueOf(zones[4] + getString(R.string.perc)));
                ((TextView)contentView.findViewById(R.id.heartValueZone6)).setText(String.valueOf(zones[5] + getString(R.string.perc)));

                ((TextView)contentView.findViewById(R.id.textViewHeartZone1Time)).setText(UiUtils.formatDurationWithSpaces(getContext(), zones[6], true));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone2Time)).setText(UiUtils.formatDurationWithSpaces(getContext(), zones[7], true));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone3Time)).setText(UiUtils.formatDurationWithSpaces(getContext(), zones[8], true));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone4Time)).setText(UiUtils.formatDurationWithSpaces(getContext(), zones[9], true));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone5Time)).setText(UiUtils.formatDurationWithSpaces(getContext(), zones[10], true));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone6Time)).setText(UiUtils.formatDurationWithSpaces(getContext(), zones[11], true));

                ((CircleView)contentView.findViewById(R.id.imageViewIconBackZone1)).setCircleColor(userPreferences.getHeartZone1Color(getContext()));
                ((CircleView)contentView.findViewById(R.id.imageViewIconBackZone2)).setCircleColor(userPreferences.getHeartZone2Color(getContext()));
                ((CircleView)contentView.findViewById(R.id.imageViewIconBackZone3)).setCircleColor(userPreferences.getHeartZone3Color(getContext()));
                ((CircleView)contentView.findViewById(R.id.imageViewIconBackZone4)).setCircleColor(userPreferences.getHeartZone4Color(getContext()));
                ((CircleView)contentView.findViewById(R.id.imageViewIconBackZone5)).setCircleColor(userPreferences.getHeartZone5Color(getContext()));
                ((CircleView)contentView.findViewById(R.id.imageViewIconBackZone6)).setCircleColor(userPreferences.getHeartZone6Color(getContext()));

                ((TextView)contentView.findViewById(R.id.textViewHeartZone1Hint)).setText(String.valueOf(zonesTime[0]));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone2Hint)).setText(String.valueOf(zonesTime[1]));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone3Hint)).setText(String.valueOf(zonesTime[2]));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone4Hint)).setText(String.valueOf(zonesTime[3]));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone5Hint)).setText(String.valueOf(zonesTime[4]));
                ((TextView)contentView.findViewById(R.id.textViewHeartZone6Hint)).setText(String.valueOf(zonesTime[5]));

                ((TextView) contentView.findViewById(R.id.textViewHeartAvgRateValue)).setText(String.valueOf(avgValue + " " + getString(R.string.heart_bpm)));
                ((TextView) contentView.findViewById(R.id.textViewHeartMaxRateValue)).setText(String.valueOf(maxValue + " " + getString(R.string.heart_bpm)));
                ((TextView) contentView.findViewById(R.id.textViewHeartMinRateValue)).setText(String.valueOf(minValue + " " + getString(R.string.heart_bpm)));
                ((TextView) contentView.findViewById(R.id.textViewHeartMinRateDateTime)).setText(UiUtils.formatRelativeDate(getContext(), minValueDate));
                ((TextView) contentView.findViewById(R.id.textViewHeartMaxRateDateTime)).setText(UiUtils.formatRelativeDate(getContext(), maxValueDate));

                PieChart pieChart = contentView.findViewById(R.id.chartHeartZones);

                // Clearing highlights after the new data arrives stops a stale selection from
                // pointing at an old slice. invalidate redraws on the UI thread.
                pieChart.setData(data);

                pieChart.highlightValues(null);

                pieChart.invalidate();
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Expects the ascending list from loadHeartData and reverses it in place, so the list shows
     * newest first. The adapter is built here, zone statistics go to another thread, and the views
     * are updated on the UI thread.
     */
    public void populateHeartList(List<HeartMonitorData> list,
                                 final boolean scrollToTop, final boolean keepScrollPosition) {
        Collections.reverse(list);
        if(getActivity() == null)
            return;
        // The adapter is created before the UI post, so getCount below reflects this list. The
        // zone statistics thread receives the same, already reversed, list.
        final HeartMonitorAdapter heartAdapter = new HeartMonitorAdapter(getContext(), R.layout.list_row_heart, list, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateZoneStats(list);
                }catch (Exception ex){
                }
            }
        }).start();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(contentView == null)
                        return;
                    final View containerHeartData = contentView.findViewById(R.id.containerHeartData);
                    ListView listHeart = contentView.findViewById(R.id.listViewHeartMonitor);
                    TextView textNoData = contentView.findViewById(R.id.textViewHeartMonitorNoData);
                    if (textNoData == null || listHeart == null)
                        return;
                    if (heartAdapter.getCount() == 0) {
                        textNoData.setVisibility(View.VISIBLE);
                        containerHeartData.setVisibility(View.GONE);
                    } else {
                        textNoData.setVisibility(View.GONE);
                        containerHeartData.setVisibility(View.VISIBLE);
                        // When keeping the scroll position, the new adapter inherits the old
                        // adapter's row limit, so rows revealed by "load more" stay visible after
                        // a refresh.
                        if (keepScrollPosition && listHeart.getAdapter() instanceof HeartMonitorAdapter) {
                            int heartLimit = ((HeartMonitorAdapter) listHeart.getAdapter()).getLimit();
                            heartAdapter.setLimit(heartLimit);
                        }
                        listHeart.setAdapter(heartAdapter);
                        UiUtils.fitListViewHeight(listHeart);
                    }

                    Button buttonLoadMore = contentView.findViewById(R.id.buttonHeartRateLogsLoadMore);
                    if(buttonLoadMore != null){
                        buttonLoadMore.setVisibility(View.GONE);
                        // Shown when more than one reading is loaded. Its handler hides it again
                        // once loadMore reports nothing left.
                        if(list.size() > 1) {
                            buttonLoadMore.setVisibility(View.VISIBLE);
                        }
                    }
                    // The scroll is posted so it runs after the list height has been refitted.
                    if (scrollToTop) {
                        final ScrollView heartScroll = contentView.findViewById(R.id.scrollViewHeartMonitorMain);
                        if (heartScroll != null) {
                            heartScroll.post(new Runnable() {
                                public void run() {
                                    heartScroll.scrollTo(0, 0);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Moves the work to the UI thread and does nothing without an activity. The refresh action
     * reloads the chart with scroll to top, the resume action only re-reads preferences, and other
     * strings are ignored.
     */
    public void refreshForAction(final String type) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type.equals("6df58f55-d07e-413c-bdf8-7189896169b1")) {
                        refreshChart(null, true, false);
                    }else if(type.equals("7d561a53-74b4-4c98-91a7-cae10bc71809")) {
                        loadPreferences(contentView);
                    }
                }
            });
        }
    }
}
