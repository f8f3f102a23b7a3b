package app.home.sleep;

import app.config.ActionListener;
import app.config.HomeAdapter;
import app.util.AppUtils;
import app.query.SelectQuery;
import app.sleep.MoodItem;
import app.sleep.SleepChartColors;
import v8.DialogHelper;
import app.tables39.DateAxisFormatter;
import app.tables39.FormattedXAxisRenderer;
import app.tables39.LineValueRenderer;
import app.text2.AnalyticsEvents;
import app.text2.HeartHelper;
import android.view.ContextThemeWrapper;
import app.util.FallbackList;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SleepCardHolder extends HomeAdapter.HomeViewHolder {
    public SleepDayData sleepData;
    public final int heartColor;
    public SleepCardHolder(View v, WeakReference<Context> contextRef, ActionListener actionListener) {
        super(v, contextRef, actionListener);
        if (contextRef.get() != null) {
            heartColor = ContextCompat.getColor(contextRef.get(), R.color.heart);
        } else {
            heartColor = Color.parseColor("#F44336");
        }
    }

    public List<SleepDayData> loadSleepHistory()
    {
        int days = 0;
        try {
            int graphLength = UserPreferences.getInstance(getContext()).getSleepGraphInterval();
            switch (graphLength)
            {
                case 0:
                    days = 7;
                    break;
                case 1:
                    days = 14;
                    break;
                case 2:
                    days = 21;
                    break;
                case 3:
                    days = 30;
                    break;
                case 4:
                    days = 60;
                    break;
                case 5:
                    days = 90;
                    break;
                case 6:
                    days = 180;
                    break;
                case 7:
                    days = 365;
                    break;
            }
        } catch (Exception ignored) {}
        Calendar gmtDay = GregorianCalendar.getInstance();
        gmtDay.setTimeZone(TimeZone.getTimeZone("GMT"));
        gmtDay.set(Calendar.HOUR_OF_DAY, 0);
        gmtDay.set(Calendar.MINUTE, 0);
        gmtDay.set(Calendar.SECOND, 0);
        gmtDay.set(Calendar.MILLISECOND, 1);
        Calendar localDay = GregorianCalendar.getInstance();
        localDay.set(Calendar.HOUR_OF_DAY, 0);
        localDay.set(Calendar.MINUTE, 0);
        localDay.set(Calendar.SECOND, 0);
        localDay.set(Calendar.MILLISECOND, 1);

        List<SleepDayData> result = new ArrayList<>();
        final Context context = getContext();
        if (context == null) return result;
        try {
            for (int i = 0; i < days; i++) {
                SelectQuery query = new SelectQuery()
                        .openGroup()
                        .whereGreaterThan("dayDate", gmtDay.getTimeInMillis() - (12 * 3600 * 1000) + 2)
                        .and()
                        .whereLessThan("dayDate", gmtDay.getTimeInMillis() + (12 * 3600 * 1000) - 2)
                        .closeGroup()
                        .or()
                        .openGroup()
                        .whereEquals("dayDate", localDay.getTimeInMillis())
                        .closeGroup();
                String signature = "e5627bef-e288-401a-bdcf-a5e12f43226d";
                Bundle response = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, signature, null, ContentProviderDB.queryBundle(query));
                SleepDayData dayData = ContentProviderDB.extractData(response, SleepDayData.class);
                if (dayData != null) {
                    result.add(dayData);
                } else {
                    // Placeholder for a day without sleep data
                    result.add(new SleepDayData(localDay.getTimeInMillis(), localDay.getTimeInMillis(), 0, 0, 0, 0));
                }
                gmtDay.add(Calendar.DATE, -1);
                localDay.add(Calendar.DATE, -1);
            }
        } catch (Exception e) {
            result = new ArrayList<>();
        }
        Collections.reverse(result);
        return result;
    }

    public final void setupChart(View v)
    {
        final Context context = getContext();
        final LineChart chart = v.findViewById(R.id.sleepDetailsChart);
        if ((chart == null) || context == null)
            return;
        chart.setRenderer(new LineValueRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(context.getString(R.string.no_sleep_data_available));
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColorLight));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(4,true);
        xAxis.setTextSize(12);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(1f);
        leftAxis.setAxisMaximum(150f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setAxisMinimum(1f);
        rightAxis.setAxisMaximum(150f);
        chart.setExtraOffsets(10f, 10f, 10f, 10f);
    }

    public final void drawSleepChart(final SleepDayData data)
    {
        final LineChart chart = itemView.findViewById(R.id.sleepDetailsChart);
        if (chart == null) return;

        Context context = getContext();
        if (context == null) return;

        final List<SleepIntervalData> intervals = data.getSleepDataIntervals(context);
        final LineData lineData = new LineData();
        lineData.setDrawValues(false);

        long minTimestamp = 0;
        long maxTimestamp = 0;
        if (intervals.size() > 0) {
            minTimestamp = intervals.get(0).getStartDateTime();
            maxTimestamp = intervals.get(intervals.size() - 1).getEndDateTime();
        }

        long prevStartDateTime = 0;
        for (SleepIntervalData interval: intervals)
        {
            if (interval.getStartDateTime() < prevStartDateTime){
                continue;
            }

            FallbackList<Entry> values = new FallbackList<Entry>(new Entry());
            int startSeconds = (int)((interval.getStartDateTime() - minTimestamp) / 1000);
            int endSeconds = (int)((interval.getEndDateTime() - minTimestamp) / 1000);

            if (interval.getType() == 5){
                values.add(new Entry(startSeconds, 0f, interval));
                values.add(new Entry(startSeconds, 100f, interval));
                values.add(new Entry(endSeconds, 100f, interval));
                values.add(new Entry(endSeconds, 0f, interval));
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, values, interval));
            } else if (interval.getType() == 8){
                values.add(new Entry(startSeconds, 0f, interval));
                values.add(new Entry(startSeconds, 125f, interval));
                values.add(new Entry(endSeconds, 125f, interval));
                values.add(new Entry(endSeconds, 0f, interval));
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, values, interval));
            } else if (interval.getType() == 4){
                values.add(new Entry(startSeconds, 0f, interval));
                values.add(new Entry(startSeconds, 150f, interval));
                values.add(new Entry(endSeconds, 150f, interval));
                values.add(new Entry(endSeconds, 0f, interval));
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, values, interval));
            } else if (interval.getType() == 7){
                values.add(new Entry(startSeconds, 0f, interval));
                values.add(new Entry(startSeconds, 150f, interval));
                values.add(new Entry(endSeconds, 150f, interval));
                values.add(new Entry(endSeconds, 0f, interval));
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, values, interval));
            } else if (interval.getType() == 11){
                values.add(new Entry(startSeconds, 0f, interval));
                values.add(new Entry(startSeconds, 150f, interval));
                values.add(new Entry(endSeconds, 150f, interval));
                values.add(new Entry(endSeconds, 0f, interval));
                lineData.addDataSet(SleepChartColors.getInstance(context).createDataSet(context, values, interval));
            }
            prevStartDateTime = interval.getEndDateTime();
        }

        final long baseTime = minTimestamp;
        final long endTime = maxTimestamp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FallbackList<Entry> heartValues = new FallbackList<Entry>(new Entry());

                try {
                    List<HeartMonitorData> sleepAvgIntervalsHeartDataList = data.getSleepAvgIntervalsHeartData(context, intervals, UserPreferences.getInstance(getContext()).getIdleAlertConfig());
                    long[] heartRateStats = HeartHelper
                            .getInstance().computeStats(sleepAvgIntervalsHeartDataList);
                    int maxHeartIntensity = (int) heartRateStats[0];
                    int avgHeartIntensity = (int) heartRateStats[1];
                    int minHeartIntensity = (int) heartRateStats[2];

                    int axisOffset = 40;

                    minHeartIntensity -= axisOffset;
                    if (minHeartIntensity < 0){
                        minHeartIntensity = 0;
                    }

                    int minHeartValue = Integer.MAX_VALUE;
                    int maxHeartValue = 0;
                    for (HeartMonitorData heartData: sleepAvgIntervalsHeartDataList){
                        float intensity = heartData.getIntensity() - minHeartIntensity;

                        minHeartValue = Math.min(minHeartValue, heartData.getIntensity());
                        maxHeartValue = Math.max(maxHeartValue, heartData.getIntensity());

                        // Create a data entry
                        int seconds = (int) ((heartData.getTimestamp() - baseTime) / 1000);
                        heartValues.add(new Entry(seconds, intensity, heartData));
                    }

                    if (heartValues.size() > 0) {
                        heartValues.add(0, new Entry(0, heartValues.get(0).getY(), heartValues.get(0).getData()));
                        heartValues.add(new Entry((endTime - baseTime) / 1000, heartValues.get(heartValues.size() - 1).getY(), heartValues.get(heartValues.size() - 1).getData()));
                    }

                    final LineDataSet loadRate = new LineDataSet(heartValues, "SleepHeart");
                    loadRate.setCubicIntensity(0.2f);
                    loadRate.setDrawCircles(false);
                    loadRate.setLineWidth(2.1f);
                    loadRate.setCircleRadius(2.6f);
                    loadRate.setCircleColor(SleepChartColors.getInstance(getContext()).accentColor);
                    loadRate.setColor(heartColor);
                    loadRate.setFillColor(heartColor);
                    loadRate.setFillAlpha(240);
                    loadRate.setDrawFilled(false);
                    loadRate.setDrawHorizontalHighlightIndicator(true);
                    loadRate.setHighLightColor(ContextCompat.getColor(getContext(), R.color.primaryTextHighContrastColor));
                    loadRate.setValueTextSize(10);
                    loadRate.setValueTextColor(ContextCompat.getColor(getContext(), R.color.sleep_heart_value));
                    loadRate.setDrawValues(true);

                    final int minHeart = minHeartValue;
                    final int maxHeart = maxHeartValue;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            chart.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (chart.getRenderer() instanceof LineValueRenderer) {
                                            ((LineValueRenderer) chart.getRenderer()).configure(lineData.getDataSetCount(),
                                                    true, false,
                                                    minHeart, maxHeart, app.util.AppUtils.dpToPx(context, 14), 0, true,
                                                    true);
                                        }
                                        chart.highlightValues(null);
                                        LineData data = chart.getData();
                                        data.addDataSet(loadRate);
                                        chart.notifyDataSetChanged();
                                        chart.invalidate();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 400);
                        }
                    });
                } catch (Exception e){
                }
            }
        }).start();

        handler.post(new Runnable() {
            @Override
            public void run() {
                DateAxisFormatter formatter = new DateAxisFormatter(context, baseTime, endTime,
                        1000, true, true, true, true);
                XAxis xAxis = chart.getXAxis();
                xAxis.setValueFormatter(formatter);
                chart.setXAxisRenderer(new FormattedXAxisRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)));
                chart.highlightValues(null);
                chart.setData(lineData);
                chart.notifyDataSetChanged();
                chart.invalidate(); // refresh
            }
        });
    }

    public final void bindSleepData(View view, SleepDayData latestSleep, SleepDayData previousSleep)
    {
        final Context context = getContext();
        if (view == null || context == null)
            return;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        final SleepDayData data;
        if (latestSleep == null){
            data = SleepHelper.getInstance().getLatestSleepSafe(context);
        } else {
            data = latestSleep;
        }

        final View containerSleepHasData = itemView.findViewById(R.id.containerSleepHasData);
        final LineChart chart = itemView.findViewById(R.id.sleepDetailsChart);
        final TextView textHomeSleepTitle = itemView.findViewById(R.id.textViewHomeSleepTitle);

        ImageView imageViewSleepIco = view.findViewById(R.id.imageViewSleepIco);
        ImageView imageViewSleepNoIco = view.findViewById(R.id.imageViewSleepNoIco);

        if (data != null && data.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) > 0) {
            TextView textHomeSleep = view.findViewById(R.id.textViewHomeSleep);
            if (textHomeSleep != null) {
                SpannableStringBuilder durationText = AppUtils.buildDurationText(context, data.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()), true);
                if (durationText.toString().length() > 9) {
                    durationText = SpannableStringBuilder.valueOf(app.util.AppUtils.formatMinutesColon(context, data.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes())));
                }
                textHomeSleep.setText(durationText);
            }
            // Show chart
            if (containerSleepHasData != null) {
                containerSleepHasData.setVisibility(View.VISIBLE);
            }
            if (chart != null) {
                chart.setVisibility(View.VISIBLE);
            }
            if (textHomeSleepTitle != null) {
                textHomeSleepTitle.setText(data.getSleepQualityText(context));
            }

            if (data.getTotalGood() == 0){
                view.findViewById(R.id.containerSleepGoodSleep).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.containerSleepGoodSleep).setVisibility(View.VISIBLE);
                TextView textHomeGoodSleepTitle = view.findViewById(R.id.textViewGoodSleepTitle);
                if (textHomeGoodSleepTitle != null) {
                    textHomeGoodSleepTitle.setText(data.getGoodPerc(userPreferences.isSleepIncludeAwakeMinutes()) + "% " + context.getString(R.string.sleep_good_title));
                }
                TextView textHomeGoodSleep = view.findViewById(R.id.textViewGoodSleep);
                if (textHomeGoodSleep != null) {
                    SpannableStringBuilder durationText = AppUtils.buildDurationText(context, data.getTotalGood(), true);
                    if (durationText.toString().length() > 9) {
                        durationText = SpannableStringBuilder.valueOf(app.util.AppUtils.formatMinutesColon(context, data.getTotalGood()));
                    }
                    textHomeGoodSleep.setText(durationText);
                }
            }

            if (!data.getInfo().isTurnOverPresent()){
                view.findViewById(R.id.containerTurnover).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.containerTurnover).setVisibility(View.VISIBLE);
                TextView textViewTurnover = view.findViewById(R.id.textViewTurnover);
                if (textViewTurnover != null) {
                    textViewTurnover.setText(String.valueOf(data.getInfo().getTurnOver()));
                }
            }

            if (data.getInfo().hasAnyFlag()) {
                DialogHelper.getInstance().setVisibilityIfPresent(itemView.findViewById(R.id.containerSleepBehavior), View.VISIBLE);
                SleepHelper.getInstance().bindSleepIcons(itemView.findViewById(R.id.containerSleepBehavior), data.getInfo());
            }

            try {
                if (imageViewSleepIco != null && AppUtils.isActivityAlive(context)) {
                    if (data.getInfo().getMood() > 0) {
                        imageViewSleepIco.setVisibility(View.VISIBLE);
                        imageViewSleepNoIco.setVisibility(View.GONE);

                        Glide.with(context).load(MoodItem.getMoodIcon(data.getInfo().getMood())).into(imageViewSleepIco);
                    } else {
                        if (userPreferences.isHideSleepQuality()) {
                            imageViewSleepIco.setVisibility(View.GONE);
                            imageViewSleepNoIco.setVisibility(View.VISIBLE);
                        } else {
                            imageViewSleepIco.setVisibility(View.VISIBLE);
                            imageViewSleepNoIco.setVisibility(View.GONE);

                            int qualityIcon = data.getSleepQualityDrawableId(userPreferences.isSleepIncludeAwakeMinutes());

                            Glide.with(context).load(qualityIcon).into(imageViewSleepIco);
                        }
                    }
                }
            }catch (Throwable e){}
            if (previousSleep != null && previousSleep.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) != 0) {
                TextView textViewGoodSleepDiff = view.findViewById(R.id.textViewGoodSleepDiff);
                int diff = data.getTotalGood() - previousSleep.getTotalGood();
                textViewGoodSleepDiff.setText(AppUtils.trendArrow(context, diff) + AppUtils.formatDurationText(context, diff));
                if (diff == 0) {
                    textViewGoodSleepDiff.setVisibility(View.GONE);
                } else {
                    textViewGoodSleepDiff.setVisibility(View.VISIBLE);
                    if (diff < 0) {
                        textViewGoodSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
                    } else {
                        textViewGoodSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
                    }
                }

                TextView textViewTotalSleepDiff = view.findViewById(R.id.textViewTotalSleepDiff);
                diff = data.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()) - previousSleep.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes());
                textViewTotalSleepDiff.setText(AppUtils.trendArrow(context, diff) + AppUtils.formatDurationText(context, diff));
                if (diff == 0) {
                    textViewTotalSleepDiff.setVisibility(View.GONE);
                } else {
                    textViewTotalSleepDiff.setVisibility(View.VISIBLE);
                    if (diff < 0) {
                        textViewTotalSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
                    } else {
                        textViewTotalSleepDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
                    }
                }

                TextView textViewTurnoverDiff = view.findViewById(R.id.textViewTurnoverDiff);
                diff = data.getInfo().getTurnOver() - previousSleep.getInfo().getTurnOver();
                textViewTurnoverDiff.setText(AppUtils.trendArrow(context, diff) + diff);
                if (!data.getInfo().isTurnOverPresent() || !previousSleep.getInfo().isTurnOverPresent() || diff == 0) {
                    textViewTurnoverDiff.setVisibility(View.GONE);
                } else {
                    textViewTurnoverDiff.setVisibility(View.VISIBLE);
                    if (diff > 0) {
                        textViewTurnoverDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
                    } else {
                        textViewTurnoverDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
                    }
                }
            } else {
                view.findViewById(R.id.textViewTotalSleepDiff).setVisibility(View.GONE);
                view.findViewById(R.id.textViewGoodSleepDiff).setVisibility(View.GONE);
                view.findViewById(R.id.textViewTurnoverDiff).setVisibility(View.GONE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Draw chart
                    drawSleepChart(data);
                }
            }).start();
        } else {
            if (textHomeSleepTitle != null) {
                textHomeSleepTitle.setText(context.getString(R.string.no_sleep_data_available));
            }

            if (itemView.findViewById(R.id.buttonSleepNoDataHelp) != null) {
                itemView.findViewById(R.id.buttonSleepNoDataHelp).setVisibility(View.VISIBLE);
            }
            if (itemView.findViewById(R.id.buttonSleepNotes) != null) {
                itemView.findViewById(R.id.buttonSleepNotes).setVisibility(View.GONE);
            }

            // Show empty view
            if (imageViewSleepIco != null) {
                imageViewSleepIco.setVisibility(View.GONE);
                imageViewSleepNoIco.setVisibility(View.VISIBLE);
            }
            if (containerSleepHasData != null) {
                containerSleepHasData.setVisibility(View.GONE);
            }
            if (chart != null) {
                chart.setVisibility(View.GONE);
            }
        }

        if (textHomeSleepTitle != null && data != null) {
            if (!TextUtils.isEmpty(data.getInfo().getNotes())) {
                textHomeSleepTitle.setText(data.getInfo().getNotes());
            }
        }
    }

    public final void showLastWeekSleep(View view, int avgMinutes) {
        Context context = getContext();
        if (view == null || context == null)
            return;

        if (view.findViewById(R.id.containerSleepLastWeek) != null) {
            view.findViewById(R.id.containerSleepLastWeek).setVisibility(View.VISIBLE);
        }

        TextView textHomeSleepLastWeek = view.findViewById(R.id.textViewHomeSleepLastWeek);
        if (textHomeSleepLastWeek != null) {
            String avgText = AppUtils.formatDurationText(context, avgMinutes);
            if (avgText.length() > 9) {
                avgText = app.util.AppUtils.formatMinutesColon(context, avgMinutes);
            }
            textHomeSleepLastWeek.setText(avgText);
        }
    }

    @Override
    public void bindItem() {
        final Context context = getContext();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null || context == null) {
            return;
        }

        if (userPreferences.isShowHomeLastWeekAvg()) {
            if (itemView.findViewById(R.id.containerSleepLastWeek) != null) {
                itemView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.VISIBLE);
            }
        } else {
            if (itemView.findViewById(R.id.containerSleepLastWeek) != null) {
                itemView.findViewById(R.id.containerSleepLastWeek).setVisibility(View.GONE);
            }
        }

        final TextView textHomeSleepTitle = itemView.findViewById(R.id.textViewHomeSleepTitle);
        if (textHomeSleepTitle != null) {
            textHomeSleepTitle.setText(context.getString(R.string.no_sleep_data_available));
        }

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(2);
            }
        });

        View buttonSleepNoDataHelp = itemView.findViewById(R.id.buttonSleepNoDataHelp);
        if (buttonSleepNoDataHelp != null) {
            buttonSleepNoDataHelp.setVisibility(View.GONE);
            buttonSleepNoDataHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataHelp);
                    final View dialogView = View.inflate(new ContextThemeWrapper(getContext(), R.style.MyAlertDialogStyle), R.layout.home_sleep_data_nofound_dialog, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getContext(),
                            R.style.MyAlertDialogStyle)
                            .setTitle(getContext().getString(R.string.notice_alert_title))
                            .setView(dialogView)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                    // Set actions
                    dialogView.findViewById(R.id.buttonSleepNoDataReSync).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataReSync);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            listener.onCountChanged(18);
                        }
                    });
                    dialogView.findViewById(R.id.buttonSleepNoDataReCalc).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataReCalc);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            listener.onCountChanged(19);
                        }
                    });
                    dialogView.findViewById(R.id.buttonSleepNoDataHelp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsEvents.logItemEvent(getContext(), R.id.buttonSleepNoDataHelp);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Intent viewIntent = new Intent(getContext(),
                                    WebBrowserActivity.class);
                            viewIntent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef",
                                    getContext().getString(R.string.help));
                            viewIntent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                            viewIntent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a",
                                    app.util.AppUtils.decodeBase64String(""));
                            getContext().startActivity(viewIntent);
                        }
                    });
                }
            });
        }

        View buttonSleepNotes = itemView.findViewById(R.id.buttonSleepNotes);
        if (buttonSleepNotes != null) {
            buttonSleepNotes.setVisibility(View.VISIBLE);
            buttonSleepNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sleepData == null) {
                        listener.onMessage(getContext().getString(R.string.sleep_missing_v2_title));
                    } else {
                        listener.onDataChanged(23, sleepData);
                    }
                }
            });
        }

        TextView textViewSleptFor = itemView.findViewById(R.id.textViewSleptFor);
        if (textViewSleptFor != null) {
            textViewSleptFor.setText(AppUtils.capitalize(context.getString(R.string.sleep_graph_hint_sleptfor)));
        }

        DialogHelper.getInstance().setVisibilityIfPresent(itemView.findViewById(R.id.containerSleepBehavior), View.GONE);

        setupChart(itemView);
        // Load the latest sleep data in the background
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Context currentContext = getContext();
                        final UserPreferences userPreferences = UserPreferences.getInstance(currentContext);
                        if (userPreferences == null || currentContext == null) {
                            return;
                        }

                        try {
                            sleepData = SleepHelper.getInstance().loadLatestSleepDay(currentContext);
                        }catch (Exception e){
                            itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bindItem();
                                }
                            }, 1000);
                            return;
                        }
                        final SleepDayData previousSleep = SleepHelper.getInstance().getYesterdaySleep(currentContext);

                        int avgMinutes = 0;
                        if (userPreferences.isShowHomeLastWeekAvg()) {
                            List<SleepDayData> history = loadSleepHistory();
                            int[] avgResult = SleepHelper.getInstance().computeAverages(history);
                            avgMinutes = avgResult[0];
                        }
                        final int lastWeekAvg = avgMinutes;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (lastWeekAvg > 0) {
                                    showLastWeekSleep(itemView, lastWeekAvg);
                                }

                                bindSleepData(itemView, sleepData, previousSleep);
                            }
                        });
                    }
                }).start();
            }
        };
        itemView.postDelayed(runnable, 200);
    }

    @Override
    public void bind(List<Object> payloads) {
        if (payloads.isEmpty() || payloads.get(0) == null) {
            bindItem();
            return;
        }
        final Context context = getContext();
        if (context == null) return;

        if (payloads.get(0) instanceof Intent) {
            Intent intent = (Intent) payloads.get(0);
            if ("9ecba177-f4c6-4065-9dc5-41e280dc5ee5".equals(intent.getAction())) {
                TextView textHomeSleepTitle = itemView.findViewById(R.id.textViewHomeSleepTitle);
                if (textHomeSleepTitle != null) {
                    textHomeSleepTitle.setText(context.getString(R.string.sleep_data_calc_started));
                }
                return;
            }
        }
    }

}
