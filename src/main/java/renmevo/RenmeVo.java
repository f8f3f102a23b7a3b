/*
 * Home-screen card for heart rate. bindItem wires the tap, long-press and play-button actions,
 * then on a background thread styles the chart with applyChartStyle and, 200 ms later on another
 * thread, runs updateHeartLabel. That method loads today's visible heart readings, draws them
 * through drawHeartChart and posts the latest value to two text views. startHeartMeasure is the
 * shared entry for starting a measurement; depending on preferences, it picks between a count
 * callback, an action sent after an eligibility check, or a broadcast.
 */
package renmevo;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.file.PrefsStore;
import app.query.SelectQuery;
import spans.SpanTextBuilder;
import app.tables33.HeartMonitorFragment;
import app.tables33.HeartZoneDataSource;
import app.tables33.ZoneChartSource;
import v8.DialogHelper;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.LineValueRenderer;
import app.text2.HeartHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.tables22.ByteTables2;

public class RenmeVo extends HomeAdapter.HomeViewHolder {

    public RenmeVo(View itemView, WeakReference<Context> lowMemContext, ActionListener listener) {
        super(itemView, lowMemContext, listener);
    }

    /**
     * Runs a content-provider query, so bindItem calls it on a worker thread, and all view updates
     * are posted through handler.
     */
    public final void updateHeartLabel(final View rootView) {
        if (rootView == null) return;

        List<HeartMonitorData> data;

        long currentTime = new Date().getTime();
        // Keeps only readings strictly inside today, with intensity above 1 and not hidden, sorted
        // oldest first so that the last element is the most recent.
        data = ContentProviderDB.queryAllPaged(getContext(), "2ace62c8-a7d2-40b8-87b3-0a52eea641ef", new SelectQuery()
                .whereGreaterThan("timestamp", AppUtils.startOfDayMillis(currentTime)).and()
                .whereLessThan("timestamp", AppUtils.endOfDayMillis(currentTime)).and()
                .whereGreaterThan("intensity", 1).and()
                .whereNotEquals("hidden", true).orderByAsc("timestamp"), HeartMonitorData.class);
        // Stays 0 when there is no reading today, so the labels then show 0.
        int intensity = 0;
        if (data != null && data.size() > 0) {
            UserPreferences userPreferences = UserPreferences.getInstance(getContext());
            // Outlier removal needs more than two points and runs only when the hide option is
            // active; it replaces the list, so both the label and the chart use the filtered data.
            if (data.size() > 2 && userPreferences != null && userPreferences.isHeartGraphHideActive()) {
                data = HeartHelper.getInstance().removeOutliers(userPreferences, data);
            }
            intensity = data.get(data.size() - 1).getIntensity();
        }


        final List<HeartMonitorData> lastData = data;
        // The chart is built on this worker thread from the same list the label uses.
        drawHeartChart(lastData);

        final int lastIntensity = intensity;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    TextView tv = rootView.findViewById(R.id.textViewHomeHeart);
                    if (tv != null) {
                        String unit = getContext().getString(R.string.heart_bpm);
                        // The unit is heart_bpm unless that string is longer than three
                        // characters, in which case bpm_local is used. For 72, the view shows 72
                        // with the unit at half size.
                        if (unit.length() > 3)
                            unit = getContext().getString(R.string.bpm_local);
                        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(String.valueOf(lastIntensity));
                        tv.setText(spanTextBuilder.append(unit, new RelativeSizeSpan(0.5f)));
                    }
                    tv = rootView.findViewById(R.id.textViewHomeHeart8);
                    if (tv != null) {
                        // The second layout variant shows plain text such as 72, a space and
                        // heart_bpm. Any exception while updating either view is ignored.
                        tv.setText(lastIntensity + " " + getContext().getString(R.string.heart_bpm));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Called from a worker thread; the axis formatter, renderer and data are set on the UI thread
     * through handler.
     */
    public final void drawHeartChart(List<HeartMonitorData> data) {
        if (itemView == null) return;
        LineChart heartChart = (LineChart) itemView.findViewById(R.id.chartHomeHeart);
        if (heartChart == null) return;

        boolean isExample = false;
        // A null or empty list is replaced by sample points and flagged as an example, and the
        // flag is passed to the renderer. More than 60 points are reduced to 60 by
        // downsampleHeartData, and a failure there also falls back to the sample.
        if (data == null || data.size() == 0) {
            data = createSampleData();
            isExample = true;
        } else if (data.size() > 60) {
            try {
                HeartMonitorFragment.downsampleHeartData(data, 60);
            } catch (Exception e) {
                e.printStackTrace();
                data = createSampleData();
                isExample = true;
            }
        }

        Context context = getContext();
        if (context == null) return;

        UserPreferences prefs = UserPreferences.getInstance(context);
        long minTs;
        long maxTs;
        // The x range runs from the first to the last timestamp, which are the oldest and newest
        // because the query sorts ascending.
        if (data.size() > 0) {
            minTs = data.get(0).getTimestamp();
            maxTs = data.get(data.size() - 1).getTimestamp();
        } else {
            maxTs = minTs = 0;
        }

        HeartZoneDataSource dataSource = new ZoneChartSource(minTs);
        dataSource.addData(data, prefs);
        LineData lineData = new LineData(dataSource.createDataSets(context, true));
        lineData.setValueTextSize(10);
        lineData.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        lineData.setDrawValues(true);

        // configureDefault applies only when a LineValueRenderer is already installed; bindItem
        // installs it through applyChartStyle before it schedules this update.
        if (heartChart.getRenderer() instanceof LineValueRenderer) {
            ((LineValueRenderer) heartChart.getRenderer()).configureDefault(isExample, dataSource.getMinValue(), dataSource.getMaxValue(), AppUtils.dpToPx(context, 14), 0, true, true);
        }

        final DateAxisFormatter formatter = new DateAxisFormatter(context, minTs, maxTs, 1000, true, false, true, true);

        // The axis formatter and renderer are replaced before setData and postInvalidate, all on
        // the UI thread, so the next draw uses the new axis setup.
        handler.post(new Runnable() {
            @Override
            public void run() {
                XAxis xAxis = heartChart.getXAxis();
                xAxis.setValueFormatter(formatter);
                heartChart.setXAxisRenderer(new FormattedXAxisRenderer(heartChart.getViewPortHandler(), xAxis,
                        heartChart.getTransformer(YAxis.AxisDependency.LEFT)));

                heartChart.setData(lineData);
                heartChart.postInvalidate();
            }
        });
    }

    @Override
    public void bindItem() {
        final Context context = getContext();
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Nothing is bound if preferences or context are unavailable.
        if (userPreferences == null || context == null) return;
        View containerHeartButton = itemView.findViewById(R.id.containerHomeHeartButton);
        if (containerHeartButton != null)
            containerHeartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHeartMeasure(getContext(), listener);
                }
            });
        // Tapping the card runs a click animation, then reports count 3 to the listener, the same
        // call startHeartMeasure makes for N1 bands and the smart feature.
        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(3);
            }
        });
        View imageViewPlayHeart = itemView.findViewById(R.id.imageViewHeartButton);
        DialogHelper.getInstance().setClickListenerSafe(imageViewPlayHeart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On N1 bands, the play button opens the add-record dialog with a callback that
                // does nothing.
                if (userPreferences.isBandN1()) {
                    HeartMonitorFragment.showAddRecordDialog(getContext(), new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } else {
                    // The same key is read as a preference, sent as an Intent extra and then
                    // stored as true. The settings screen therefore opens only on the first tap,
                    // and later taps start a measurement.
                    boolean dialogHeartShown = PrefsStore.getInstance().getBoolean2(getContext(), "b2e16360-3ccf-4eda-993b-5f2aa5992d6d");
                    if (!dialogHeartShown) {
                        Intent intent = new Intent(getContext(), SettingsActivity.class);
                        intent.putExtra("b2e16360-3ccf-4eda-993b-5f2aa5992d6d", true);
                        DialogHelper.getInstance().startActivitySafely(getContext(), intent);
                        PrefsStore.getInstance().putBoolean(getContext(), "b2e16360-3ccf-4eda-993b-5f2aa5992d6d", true);
                    } else {
                        startHeartMeasure(getContext(), listener);
                    }
                }
            }
        });
        // On N1 bands, the play icon is replaced by an add icon with its padding removed.
        if (userPreferences.isBandN1()) {
            AppCompatImageView imageViewPlayHeart1 = itemView.findViewById(R.id.imageViewHeartButtonView);
            if (imageViewPlayHeart1 != null) {
                imageViewPlayHeart1.setPadding(0, 0, 0, 0);
                Glide.with(context).load(R.drawable.ic_add_circle_black_24dp).into(imageViewPlayHeart1);
            }
        }
        // A long press also starts a measurement and returns true, so the press is consumed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startHeartMeasure(getContext(), listener);
                return true;
            }
        });


        // Styling finishes before the delayed update is scheduled, so the LineValueRenderer is in
        // place when drawHeartChart checks for it. The update runs on yet another thread because
        // it queries the database.
        new Thread(new Runnable() {
            @Override
            public void run() {
                View rootView = itemView;
                LineChart heartChart = (LineChart) rootView.findViewById(R.id.chartHomeHeart);
                if (heartChart != null) {
                    applyChartStyle(getContext(), heartChart);
                }
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                updateHeartLabel(itemView);
                            }
                        }).start();
                    }
                }, 200);
            }
        }).start();

    }

    /**
     * Returns four readings at 08:00, 12:00, 16:00 and 18:00 after the start of today (28800000 ms
     * is 8 hours), with values 60, 30, 90 and 60.
     */
    public final List<HeartMonitorData> createSampleData() {
        List<HeartMonitorData> data = new ArrayList<>();
        long startOfDay = AppUtils.startOfDayMillis(new Date().getTime());
        data.add(new HeartMonitorData(28800000L + startOfDay, 60));
        data.add(new HeartMonitorData(43200000L + startOfDay, 30));
        data.add(new HeartMonitorData(57600000L + startOfDay, 90));
        data.add(new HeartMonitorData(startOfDay + 64800000L, 60));
        return data;
    }

    public static void startHeartMeasure(final Context context, final ActionListener listener) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // N1 bands and the smart feature only report count 3 to the listener.
        if (userPreferences.isBandN1() || userPreferences.isSmartFeatureEnabled()) {
            listener.onCountChanged(3);
        } else if (userPreferences.getHomeHeartMode() == 1 || userPreferences.getHomeHeartMode() == 2) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onMessage(context.getString(R.string.loading));
                    AppUtils.sendAction(context, "9907f9fc-a09f-48ca-aca4-87acbe88d254");
                }
            };
            if (ByteTables2.getInstance().resolveState(context) == ByteTables2.stateTable[127])
                runnable.run();
            else {
                ByteTables2 byteTables = ByteTables2.getInstance();
                Uri contentUri = ContentProviderDB.contentUri;
                if (byteTables.isEligible(context, contentUri)) {
                    listener.runOnUiThread2(runnable);
                } else {
                    MainActivity.showAdsEnableDialog(context, R.style.MyAlertDialogStyle, contentUri, new Runnable() {
                        @Override
                        public void run() {
                            listener.runOnUiThread2(runnable);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            UserPreferences.getInstance(context).setHeartMonitorEnabled(false);
                            listener.onMessage(context.getString(R.string.pro_only));
                        }
                    });
                }
            }

        } else {
            // Any other mode broadcasts a measure intent with ignoreMode set to true.
            if (listener != null)
                listener.onMessage(context.getString(R.string.heart_monitor_measuring));
            Intent intent = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
            intent.putExtra("ignoreMode", true);
            AppUtils.sendAppBroadcast(context, intent);
        }
    }

    /**
     * Makes the chart display-only: touch, drag, scale and zoom are off, there is no legend,
     * description or y axis, and both y minimums are 0. It also installs the LineValueRenderer
     * that drawHeartChart configures.
     */
    public final void applyChartStyle(Context context, LineChart heartChart) {
        if (heartChart == null || context == null) return;

        heartChart.setRenderer(new LineValueRenderer(heartChart, heartChart.getAnimator(), heartChart.getViewPortHandler()));

        heartChart.getDescription().setEnabled(false);

        heartChart.setNoDataText("");

        heartChart.setTouchEnabled(false);

        heartChart.setDragDecelerationFrictionCoef(0.9f);

        heartChart.setDragEnabled(false);
        heartChart.setScaleEnabled(false);
        heartChart.setDrawGridBackground(false);
        heartChart.setHighlightPerDragEnabled(false);

        heartChart.setPinchZoom(false);

        Legend l = heartChart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = heartChart.getXAxis();
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColorLight));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Exactly four x-axis labels are forced.
        xAxis.setLabelCount(4, true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);

        YAxis leftAxis = heartChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = heartChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(0f);

        heartChart.setExtraOffsets(10, 10, 10, 10);
    }
}
