/*
 * Fills the workout details screen from stored workout data: first an auto-lap table built from
 * the first group of parsed segments, then one line chart of either swim speed or speed. Rows,
 * headers and chart datasets are assembled in run(), and each view change is handed to
 * AppUtils.runOnActivityThread. The speed chart is built only when no swim chart was produced, and
 * a parse failure in either raw series ends run() early. Both series accept a JSON array or
 * another text form read by TimedSample.parseSamples.
 */
package com.mc.miband1.ui.workouts;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import app.data.StringValueBox;
import app.data.TextValueBox;
import app.data.ValueBox;

import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.WorkoutData;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.tables43.SegmentHelper;
import app.tables39.DateAxisFormatter;
import app.model3.SplitRecord;
import app.model3.TimedSample;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoadWorkoutChartsRunnable implements Runnable {
    public final WorkoutDetailsActivity activity;
    public final WorkoutData workoutData;

    public LoadWorkoutChartsRunnable(WorkoutDetailsActivity activity, WorkoutData workoutData) {
        this.activity = activity;
        this.workoutData = workoutData;
    }

    @Override
    public void run() {
        List<ArrayList<SplitRecord>> split = workoutData.getInfo().getParsedSegments();
        // The table is attempted only when the workout type reports segment data; the first list
        // in split holds the laps used here.
        if (activity.workout.hasSegmentData(activity.workout.getType())) {
            ArrayList<SplitRecord> splitRecords = split.get(0);
            // A null or empty lap list leaves the table untouched and hidden.
            if (splitRecords != null && !splitRecords.isEmpty()) {
                UserPreferences userPreferences = UserPreferences.getInstance(activity.getApplicationContext());
                List<TextValueBox> lapHeaders = new ArrayList<>();
                List<StringValueBox> lapLabels = new ArrayList<>();
                List<List<ValueBox>> lapContents = new ArrayList<>();
                // getLayoutForSport gives the column order. An entry of 0 is skipped both when
                // building labels and when filling cells, so each row keeps as many cells as there
                // are labels.
                List<Integer> activeSegments = SegmentHelper.getLayoutForSport(
                        workoutData.getInfo().getSegmentLayout(), 0);

                // Build column headers
                for (Integer activeSegment : activeSegments) {
                    if (activeSegment != 0) {
                        lapLabels.add(new StringValueBox(
                                String.valueOf(activeSegment),
                                SegmentHelper.getSegmentTitle(activity, activeSegment, workoutData.getInfo().getUnitType() == 1)));
                    }
                }

                // Build rows
                for (SplitRecord splitRecord : splitRecords) {
                    // Each row header uses the record's elevation value as both its id and its
                    // text.
                    lapHeaders.add(new TextValueBox(
                            String.valueOf(splitRecord.getElevation()),
                            String.valueOf(splitRecord.getElevation())));
                    List<ValueBox> rowData = new ArrayList<>();
                    for (Integer activeSegment : activeSegments) {
                        if (activeSegment != 0) {
                            // The third argument is true unless the user's distance unit is 1; the
                            // fourth mirrors the stored unit type, as for the titles.
                            String text = SegmentHelper.formatSegmentValue(
                                    splitRecord, activeSegment,
                                    userPreferences.getDistanceUnit() != 1,
                                    workoutData.getInfo().getUnitType() == 1);
                            if (!TextUtils.isEmpty(text)) {
                                // Leading signs are stripped so cells show magnitudes: "-5"
                                // becomes "5" and "+3" becomes "3". A value starting with "--" is
                                // kept whole, so a dash placeholder survives. Null or empty text
                                // becomes "".
                                if (text.startsWith("-") && !text.startsWith("--")) {
                                    text = text.substring(1);
                                } else if (text.startsWith("+")) {
                                    text = text.substring(1);
                                }
                            } else {
                                text = "";
                            }
                            // Cell ids join elevation and column number; elevation 12 and column 4
                            // give "12_4".
                            ValueBox valueBox = new ValueBox(
                                    String.valueOf(splitRecord.getElevation() + "_" + activeSegment),
                                    text);
                            rowData.add(valueBox);
                        }
                    }
                    lapContents.add(rowData);
                }

                // The view and adapter are obtained here, but attaching, filling and showing the
                // table happen in the posted runnable.
                final TableView tableAutoSplit = (TableView) activity.findViewById(R.id.tableAutoLap);
                final WorkoutDetailsActivity.AutoLapTableAdapter tableAdapterAutoSplit = activity.new AutoLapTableAdapter(activity);

                AppUtils.runOnActivityThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        tableAutoSplit.setAdapter(tableAdapterAutoSplit);
                        tableAdapterAutoSplit.setAllItems(lapLabels, lapHeaders, lapContents);
                        tableAutoSplit.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        // Strings of two characters or fewer, such as "[]", are treated as having no data.
        String rawSwim = workoutData.getInfo().getSwimSpeedData();
        boolean swimChartRendered = false;

        if (rawSwim != null && rawSwim.length() > 2) {
            List<TimedSample> samples;
            // A leading '[' marks JSON, which Gson decodes into TimedSample objects; anything else
            // goes through parseSamples with a factor of 1.
            if (rawSwim.charAt(0) == '[') {
                try {
                    Type listType = new TypeToken<ArrayList<TimedSample>>() {
                    }.getType();
                    samples = new Gson().fromJson(rawSwim, listType);
                } catch (Exception e) {
                    // On a decode failure the error hook is called and run() returns, so the speed
                    // chart below is not attempted either.
                    WorkoutDetailsActivity.onRawDataError();
                    e.printStackTrace();
                    return;
                }
            } else {
                samples = TimedSample.parseSamples(rawSwim, 1f);
            }

            // filterEntries is applied relative to the workout start before the size check, so
            // only what remains counts toward the more-than-two minimum.
            TimedSample.filterEntries(samples, activity.workout.getStartDateTime(), true, 60000);

            if (samples.size() > 2) {
                final LineChart swimSpeedChart = (LineChart) activity.findViewById(R.id.swimSpeed_chart);
                final ArrayList<Entry> firstTargetChartValues = new ArrayList<>();

                // In original time mode the bounds are the absolute start and end times; otherwise
                // they run from 0 to the duration. Either way maxX - minX is the duration, so a
                // 30-minute workout gives an axis maximum of 1,800,000 / 1000 = 1800 seconds.
                long minX = 0;
                long maxX = 0;

                if (samples.size() > 0) {
                    if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                        minX = activity.workout.getStartDateTime();
                        maxX = activity.workout.getEndDateTime();
                    } else {
                        minX = 0;
                        maxX = activity.workout.getEndDateTime() - activity.workout.getStartDateTime();
                    }
                }

                for (TimedSample sample : samples) {
                    // X values are whole seconds since the workout start, truncated: a sample
                    // 90,500 ms after the start is plotted at 90.
                    int time = (int) ((sample.getTimeMillis() - activity.workout.getStartDateTime()) / 1000L);
                    // Swim values are multiplied by 60 before plotting.
                    float value = sample.getValue() * 60f;
                    firstTargetChartValues.add(new Entry(time, value, sample));
                }

                // The formatter receives the same millisecond bounds that set the axis range,
                // along with 1000, matching the second-based x values.
                DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(activity, minX, maxX, 1000);

                XAxis xAxis = swimSpeedChart.getXAxis();
                xAxis.setLabelCount(dateAxisFormatter.getLabelCount(activity), true);
                xAxis.setValueFormatter(dateAxisFormatter);
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum((float) ((maxX - minX) / 1000L));

                LineDataSet firstTargetChartData = new LineDataSet(firstTargetChartValues, "Swim speed");
                firstTargetChartData.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                firstTargetChartData.setDrawCircles(false);
                firstTargetChartData.setLineWidth(1.4f);
                firstTargetChartData.setCircleRadius(1f);
                firstTargetChartData.setCircleColor(ContextCompat.getColor(activity, R.color.speedPoints));
                firstTargetChartData.setColor(ContextCompat.getColor(activity, R.color.speed));
                firstTargetChartData.setFillColor(ContextCompat.getColor(activity, R.color.speed));
                firstTargetChartData.setFillAlpha(180);
                firstTargetChartData.setDrawFilled(true);
                firstTargetChartData.setDrawHorizontalHighlightIndicator(true);
                firstTargetChartData.setHighLightColor(Color.WHITE);

                LineData firstLineData = new LineData(firstTargetChartData);
                firstLineData.setValueTextSize(9f);
                firstLineData.setDrawValues(false);

                // ShowChartRunnable makes the chart visible and sets its data on the activity
                // thread, then schedules the redraw one second later.
                AppUtils.runOnActivityThread(activity, new ShowChartRunnable(this, swimSpeedChart, firstLineData));

                // This is set only when a chart was actually built; fewer than three samples after
                // filtering leave it false, so the speed chart is tried.
                swimChartRendered = true;
            }
        }

        String rawSpeed = workoutData.getInfo().getSpeedData();

        // The general speed series is a fallback used only when no swim chart was built. Its
        // parsing, filtering, axis and styling steps match the swim branch.
        if (!swimChartRendered && rawSpeed != null && rawSpeed.length() > 2) {
            List<TimedSample> samples;
            if (rawSpeed.charAt(0) == '[') {
                try {
                    Type listType = new TypeToken<ArrayList<TimedSample>>() {
                    }.getType();
                    samples = new Gson().fromJson(rawSpeed, listType);
                } catch (Exception e) {
                    WorkoutDetailsActivity.onRawDataError();
                    e.printStackTrace();
                    return;
                }
            } else {
                samples = TimedSample.parseSamples(rawSpeed, 1f);
            }

            TimedSample.filterEntries(samples, activity.workout.getStartDateTime(), true, 60000);

            if (samples.size() > 2) {
                final LineChart speedChart = (LineChart) activity.findViewById(R.id.speed_chart);
                final ArrayList<Entry> firstTargetChartValues = new ArrayList<>();

                long minX = 0;
                long maxX = 0;

                if (samples.size() > 0) {
                    if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                        minX = activity.workout.getStartDateTime();
                        maxX = activity.workout.getEndDateTime();
                    } else {
                        minX = 0;
                        maxX = activity.workout.getEndDateTime() - activity.workout.getStartDateTime();
                    }
                }

                for (TimedSample sample : samples) {
                    int time = (int) ((sample.getTimeMillis() - activity.workout.getStartDateTime()) / 1000L);
                    float value = sample.getValue() * 3.6f; // convert m/s to km/h
                    firstTargetChartValues.add(new Entry(time, value, sample));
                }

                DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(activity, minX, maxX, 1000);

                XAxis xAxis = speedChart.getXAxis();
                xAxis.setLabelCount(dateAxisFormatter.getLabelCount(activity), true);
                xAxis.setValueFormatter(dateAxisFormatter);
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum((float) ((maxX - minX) / 1000L));

                LineDataSet firstTargetChartData = new LineDataSet(firstTargetChartValues, "Speed");
                firstTargetChartData.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                firstTargetChartData.setDrawCircles(false);
                firstTargetChartData.setLineWidth(1.4f);
                firstTargetChartData.setCircleRadius(1f);
                firstTargetChartData.setCircleColor(ContextCompat.getColor(activity, R.color.speedPoints));
                firstTargetChartData.setColor(ContextCompat.getColor(activity, R.color.speed));
                firstTargetChartData.setFillColor(ContextCompat.getColor(activity, R.color.speed));
                firstTargetChartData.setFillAlpha(180);
                firstTargetChartData.setDrawFilled(true);
                firstTargetChartData.setDrawHorizontalHighlightIndicator(true);
                firstTargetChartData.setHighLightColor(Color.WHITE);

                final LineData firstLineData = new LineData(firstTargetChartData);
                firstLineData.setValueTextSize(9f);
                firstLineData.setDrawValues(false);

                // Unlike the swim chart, this one is tagged "rawData" and redrawn at once instead
                // of after a delay.
                AppUtils.runOnActivityThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        speedChart.setTag("rawData");
                        speedChart.setVisibility(View.VISIBLE);
                        speedChart.setData(firstLineData);
                        speedChart.invalidate();
                    }
                });

            }
        }
    }
}
