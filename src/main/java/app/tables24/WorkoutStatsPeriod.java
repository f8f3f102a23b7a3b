/*
 * Loads workouts from the content provider for a year, a month or a week and folds each month,
 * week or day into one aggregate Workout. It then shows each of the three series as a grouped bar
 * chart and as a list of rows that give the change from the previous period. onEndDateSet,
 * onDateChanged and onStartDateSet fill yearWorkouts, monthWorkouts and weekWorkouts, with their
 * pace flags, through buildPeriodWorkout. They must run before the matching list and chart
 * builders, which read those fields and throw on null. attachItemViews and clearChart build the
 * year list and chart, addDetailViews and setupAxes the month ones, and attachSummaryViews and
 * prepareChart the week ones. updateChartData, updateSummary and refreshChart style a chart and
 * route bar taps to the year fragment, the month navigator or the workout details screen.
 */
package app.tables24;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.query.SelectQuery;
import app.stats.ChartCallback;
import app.stats.MonthNavigator;
import app.stats.WeekStatsFragment;
import app.stats.YearStatsFragment;
import app.tables39.LabeledBarEntry;
import app.tables39.ListAxisFormatter;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Each list and chart builder reads only its own period's list and pace flag, so the three periods
 * load and display independently. The flag is stored beside its list because the third column's
 * value, label and gain all switch on it.
 */
public class WorkoutStatsPeriod extends ChartPageBase {

    /**
     * Twelve entries, one per calendar month of the year given to onEndDateSet; a month without
     * workouts still has an entry that starts on its first day.
     */
    public List<Workout> yearWorkouts;
    /**
     * One entry per week the calendar assigns to the month given to onDateChanged, each spanning
     * seven days from the week's first day.
     */
    public List<Workout> monthWorkouts;
    /**
     * One entry per day of the week given to onStartDateSet, empty days included.
     */
    public List<Workout> weekWorkouts;
    /**
     * When true, the year's third list column and third bar series show pace instead of active
     * time; set from Workout.needPaceLegend for the main type filter each time the year is loaded.
     */
    public boolean yearUsesPace;
    /**
     * Same role as yearUsesPace for monthWorkouts, set by onDateChanged.
     */
    public boolean monthUsesPace;
    /**
     * Same role as yearUsesPace for weekWorkouts, set by onStartDateSet.
     */
    public boolean weekUsesPace;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * Builds the year list in container, one row per month with activity: distance, average heart
     * rate and pace or time, each with its change from the latest earlier month that had data.
     */
    @Override
    public void attachItemViews(Context context, YearStatsFragment fragment, ViewGroup container) {
        // The work is posted to the container's queue, so yearWorkouts is read when the runnable
        // runs, not when this method is called. removeAllViews comes first so that a repeated call
        // does not stack duplicate rows.
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();

                // One calendar and one formatter are reused for every row; "MMMM yyyy" in the
                // default locale gives the full month name and the year, since each row stands for
                // a month.
                Calendar tempCalendar = GregorianCalendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                for (int i = 0; i < yearWorkouts.size(); i++) {
                    final Workout workout = yearWorkouts.get(i);

                    // Months with no active time get no row, while clearChart still keeps their x
                    // position, so the list can be shorter than the chart.
                    if (workout.getActiveTime() == 0) {
                        continue;
                    }

                    View rowView;
                    rowView = View.inflate(context, R.layout.list_row_stat_workout_info, null);

                    tempCalendar.setTimeInMillis(workout.getStartDateTime());

                    ((TextView) rowView.findViewById(R.id.textViewDate)).setText(dateFormat.format(tempCalendar.getTime()));

                    //Distance
                    ((TextView) rowView.findViewById(R.id.textViewValue1)).setText(AppUtils.formatDistance(workout.getDistance(), userPreferences.getCountA(), context, Locale.getDefault(), true, false));
                    TextView textViewGain = rowView.findViewById(R.id.textViewGain1);
                    textViewGain.setText("");
                    // The first entry has no predecessor, so its change label stays blank.
                    if (i > 0) {
                        // previousWorkoutOf walks back past empty periods and falls back to this
                        // workout when none is found. If isEmpty then reports true, continue skips
                        // the remaining columns and addView, so the row is not shown.
                        Workout previousWorkout = previousWorkoutOf(yearWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        // Change is measured against the current value, (current - previous) /
                        // current. Example: 5000 now after 4000 gives 1000 / 5000 = 0.2, passed on
                        // as 20.0 with a percent suffix. A current distance of 0 gives no text
                        // instead of a division by zero.
                        double gain = workout.getDistance() == 0 ? 0 : ((workout.getDistance() - previousWorkout.getDistance()) * 1.0 / workout.getDistance());
                        textViewGain.setText(workout.getDistance() == 0 ? "" : AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        // A negative change turns the label dark red; zero or positive turns it
                        // dark green.
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    //Heart
                    ((TextView) rowView.findViewById(R.id.textViewValue2)).setText(workout.getHeartAvg() + " " + context.getString(R.string.heart_bpm));
                    // Heart rate uses the same rule: 150 now after 120 gives (150 - 120) / 150 =
                    // 0.2, shown in green.
                    textViewGain = rowView.findViewById(R.id.textViewGain2);
                    textViewGain.setText("");
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(yearWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain = workout.getHeartAvg() == 0 ? 0 : ((workout.getHeartAvg() - previousWorkout.getHeartAvg()) * 1.0 / workout.getHeartAvg());
                        textViewGain.setText(workout.getHeartAvg() == 0 ? "" : AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    //Pace/Time
                    TextView tvValue = rowView.findViewById(R.id.textViewValue3);
                    // The column shows pace or active time according to yearUsesPace, and the gain
                    // below uses the same quantity. The active-time branch never divides by zero
                    // because zero-time months were skipped at the top.
                    if (yearUsesPace) {
                        tvValue.setText(AppUtils.buildPaceText(workout.getPace(), userPreferences.getCountA(), context, true, false, false, 1.0f, false).toString());
                    } else {
                        tvValue.setText(AppUtils.formatActiveTime(context, workout.getActiveTime()));
                    }
                    textViewGain = rowView.findViewById(R.id.textViewGain3);
                    textViewGain.setText("");
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(yearWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain;
                        // Example for time: 3600 now after 2700 gives (3600 - 2700) / 3600 = 0.25;
                        // for pace the same formula applies to the pace values.
                        if (yearUsesPace) {
                            gain = ((workout.getPace() - previousWorkout.getPace()) * 1.0 / workout.getPace());
                        } else {
                            gain = ((workout.getActiveTime() - previousWorkout.getActiveTime()) * 1.0 / workout.getActiveTime());
                        }
                        textViewGain.setText(AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    // The counter badge is shown only for a combined-data count above one, with
                    // that count as its text; otherwise it is hidden.
                    if (workout.getCombinedDataCount() > 1) {
                        ((TextView) rowView.findViewById(R.id.textViewCounter)).setText(String.valueOf(workout.getCombinedDataCount()));
                        rowView.findViewById(R.id.containerCounter).setVisibility(View.VISIBLE);
                    } else {
                        rowView.findViewById(R.id.containerCounter).setVisibility(View.GONE);
                    }

                    // A tap gives the month's start time to the year fragment's listener; workout
                    // is final so each row's listener captures its own entry.
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fragment.getListener().onDaySelected(workout.getStartDateTime());
                        }
                    });

                    container.addView(rowView);
                }
            }
        });
    }

    /**
     * Builds the year chart from yearWorkouts: one group of three bars per month, each bar scaled
     * to a share of its own series' maximum, while its printed label keeps the real value.
     */
    @Override
    public void clearChart(Context context, final CombinedChart combinedChart) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Read once; it sets the x-axis length below, so it must equal the number of groups built
        // from the same list.
        final int entryCount = yearWorkouts.size();

        final ArrayList<String> xData = new ArrayList<>();

        ArrayList<BarEntry> barY1Data = new ArrayList<>();
        ArrayList<BarEntry> barY2Data = new ArrayList<>();
        ArrayList<BarEntry> barY3Data = new ArrayList<>();

        // Short month names in the default locale label the x axis, one per entry, in bar order.
        DateFormat format = new SimpleDateFormat("MMM");
        Date date = new Date();

        // The "#0.0" pattern gives the distance labels one decimal place, e.g. 12.34 prints as
        // 12.3 in the default locale's digits.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern("#0.0");
        double maxY1 = 0;
        double maxY2 = 0;
        double maxY3 = 0;
        // Each entry carries its Workout so the selection listener can read it back through
        // getData, and a preformatted label so the bar text shows real units rather than the
        // scaled height.
        for (int i = 0; i < yearWorkouts.size(); i++) {
            Workout workout = yearWorkouts.get(i);
            date.setTime(workout.getStartDateTime());
            xData.add(format.format(date));
            maxY1 = Math.max(maxY1, workout.getDistance());
            maxY2 = Math.max(maxY2, workout.getHeartAvg());
            barY1Data.add(new LabeledBarEntry(i, workout.getDistance(), workout, AppUtils.formatDistanceStyled(workout.getDistance(), userPreferences.getCountA(), context, Locale.getDefault(), false, true, false, 1.0f, false, decimalFormat).toString()));
            barY2Data.add(new LabeledBarEntry(i, workout.getHeartAvg(), workout, String.valueOf(workout.getHeartAvg())));
            if (yearUsesPace) {
                maxY3 = Math.max(maxY3, workout.getPace());
                barY3Data.add(new LabeledBarEntry(i, workout.getPace(), workout, AppUtils.buildPaceTextDefault(workout.getPace(), userPreferences.getCountA(), context, false, false, 0.0f, false).toString()));
            } else {
                maxY3 = Math.max(maxY3, workout.getActiveTime());
                barY3Data.add(new LabeledBarEntry(i, workout.getActiveTime(), workout, AppUtils.formatDurationLabel(context, workout.getActiveTime())));
            }
        }

        //Scale it
        for (int i = 0; i < yearWorkouts.size(); i++) {
            // Each series is rescaled to 0-100 of its own maximum so that distance, heart rate and
            // pace or time can share one chart whose y axes are hidden. Example: distances 2000,
            // 5000 and 4000 become 40, 100 and 80. A maximum of 0 divides by 1 instead, leaving
            // every bar at 0.
            barY1Data.get(i).setY((float) (barY1Data.get(i).getY() / (maxY1 == 0 ? 1 : maxY1) * 100.0));
            barY2Data.get(i).setY((float) (barY2Data.get(i).getY() / (maxY2 == 0 ? 1 : maxY2) * 100.0));
            barY3Data.get(i).setY((float) (barY3Data.get(i).getY() / (maxY3 == 0 ? 1 : maxY3) * 100.0));
        }

        // The order in which the data sets are passed to BarData fixes each bar's slot inside a
        // group: distance first, then heart rate, then pace or time.
        BarDataSet y1DataSet = new BarDataSet(barY1Data, context.getString(R.string.settings_miband2_display_distance));
        y1DataSet.setColor(ContextCompat.getColor(context, R.color.distance));
        BarDataSet y2DataSet = new BarDataSet(barY2Data, context.getString(R.string.sleep_type_heart));
        y2DataSet.setColor(ContextCompat.getColor(context, R.color.heart));
        BarDataSet y3DataSet;
        // Both branches use the same color; only the legend label follows the pace flag.
        if (yearUsesPace) {
            y3DataSet = new BarDataSet(barY3Data, context.getString(R.string.main_tab_pace));
            y3DataSet.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
        } else {
            y3DataSet = new BarDataSet(barY3Data, context.getString(R.string.main_export_column_time));
            y3DataSet.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
        }

        BarData barData = new BarData(y1DataSet, y2DataSet, y3DataSet);
        barData.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        // Bars print their stored label instead of the scaled number; an entry that is not a
        // LabeledBarEntry prints nothing.
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof LabeledBarEntry) {
                    return ((LabeledBarEntry) entry).getDisplayLabel();
                }
                return "";
            }
        });

        // setData must run before the getBarData calls below, which operate on the data installed
        // here.
        CombinedData data = new CombinedData();
        data.setData(barData);
        combinedChart.setData(data);
        combinedChart.getXAxis().setValueFormatter(new ListAxisFormatter(xData));

        // With three data sets, one group is 3 * (0.18 + 0.02) + 0.4 = 1.0 x unit wide, so group i
        // spans x = i to i + 1 and lines up with the granularity-1, centered labels set when the
        // chart is styled.
        float barWidth = 0.18f;
        float groupSpace = 0.4f;
        float barSpace = 0.02f;

        combinedChart.getBarData().setBarWidth(barWidth);
        // restrict the x-axis range
        combinedChart.getXAxis().setAxisMinimum(0f);
        // The axis maximum is the group width times the entry count, e.g. 1.0 * 12 = 12 for a
        // year; an empty list gives an axis from 0 to 0.
        combinedChart.getXAxis().setAxisMaximum(0f + combinedChart.getBarData().getGroupWidth(groupSpace, barSpace) * entryCount);
        // groupBars moves each entry from its index x to its slot inside the group starting at 0,
        // using the bar width set above, so setBarWidth has to come first.
        combinedChart.getBarData().groupBars(0f, groupSpace, barSpace);

        // postInvalidate asks the view to redraw and may be called off the UI thread.
        combinedChart.postInvalidate();
    }

    @Override
    public void createLegend(Context context, ViewGroup container) {
    }

    @Override
    public void onawayTimestampSelected(Context context, long startDateTime) {
    }

    // Nearest non-empty workout before the given index, or the workout at the index itself
    public final Workout previousWorkoutOf(List<Workout> workouts, int index) {
        // Example: for [A, empty B, C] at index 2, B is skipped and A is returned. Callers pass
        // index > 0 only; at index 0 the loop does not run and the element itself comes back.
        for (int i = index - 1; i >= 0; i--) {
            if (!workouts.get(i).isEmpty()) {
                return workouts.get(i);
            }
        }
        return workouts.get(index);
    }

    /**
     * Styles the year chart independently of its data: no description, no double-tap or pinch
     * zoom, and legend and axis text in the high-contrast text color.
     */
    @Override
    public void updateChartData(final Context context, final YearStatsFragment fragment, CombinedChart combinedChart) {
        // disable the description
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setPinchZoom(false);

        // Modify the legend
        combinedChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        combinedChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        AxisBase xAxis = combinedChart.getXAxis();
        // Granularity 1 with centered labels puts one label under the middle of each one-unit-wide
        // bar group.
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);

        // Both y axes are hidden because bar heights are percentages of each series' own maximum
        // and share no unit.
        combinedChart.getAxisLeft().setEnabled(false);
        combinedChart.getAxisRight().setEnabled(false);
        combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedChart.getXAxis().setDrawGridLines(false);
        combinedChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        // Tapping a bar gives its month's start time to the year fragment's listener, the same
        // action as tapping the matching list row; entries whose data is not a Workout are
        // ignored.
        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e != null) {
                    Object object = e.getData();
                    if (object instanceof Workout) {
                        Workout workout = (Workout) object;
                        fragment.getListener().onDaySelected(workout.getStartDateTime());
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    /**
     * Styles the week chart the same way as the other charts, but a tapped bar opens the workout
     * details screen for its day.
     */
    @Override
    public void refreshChart(final Context context, final WeekStatsFragment fragment, CombinedChart combinedChart) {
        // disable the description
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setPinchZoom(false);

        // Modify the legend
        combinedChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        combinedChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        AxisBase xAxis = combinedChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);

        combinedChart.getAxisLeft().setEnabled(false);
        combinedChart.getAxisRight().setEnabled(false);
        combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedChart.getXAxis().setDrawGridLines(false);
        combinedChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e != null) {
                    Object object = e.getData();
                    if (object instanceof Workout) {
                        final Workout workout = (Workout) object;
                        // Only an entry not flagged as combined data opens details. The workout is
                        // stored through putTransientObject, and the returned value is sent as the
                        // "workout" extra.
                        if (!workout.isCombinedData()) {
                            Intent intent = new Intent(context, WorkoutDetailsActivity.class);
                            intent.putExtra("workout", UserPreferences.getInstance(context).putTransientObject(workout));
                            context.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

    }

    /**
     * Builds the month list from monthWorkouts, one row per week with activity, following the same
     * column, gain and badge rules as attachItemViews; only the date label and the tap action
     * differ.
     */
    @Override
    public void addDetailViews(Context context, final MonthNavigator navigator, final ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();

                Calendar tempCalendar = GregorianCalendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM");
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                for (int i = 0; i < monthWorkouts.size(); i++) {
                    final Workout workout = monthWorkouts.get(i);

                    if (workout.getActiveTime() == 0) {
                        continue;
                    }

                    View rowView;
                    rowView = View.inflate(context, R.layout.list_row_stat_workout_info, null);

                    // The week is rebuilt from its start time by moving to the first day of the
                    // week and then six days on. The label shows the start day, the start month
                    // only when it differs from the end month, a dash, then the end day and end
                    // month.
                    tempCalendar.setTimeInMillis(workout.getStartDateTime());
                    tempCalendar.set(Calendar.DAY_OF_WEEK, tempCalendar.getFirstDayOfWeek());
                    int startDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                    String startMonth = dateFormat.format(tempCalendar.getTime());
                    tempCalendar.add(Calendar.DAY_OF_YEAR, 6);
                    String endMonth = dateFormat.format(tempCalendar.getTime());
                    ((TextView) rowView.findViewById(R.id.textViewDate)).setText(startDay + (startMonth.equals(endMonth) ? "" : " " + startMonth) + " - " + tempCalendar.get(Calendar.DAY_OF_MONTH) + " " + endMonth);

                    //Distance
                    ((TextView) rowView.findViewById(R.id.textViewValue1)).setText(AppUtils.formatDistance(workout.getDistance(), userPreferences.getCountA(), context, Locale.getDefault(), true, false));
                    TextView textViewGain = rowView.findViewById(R.id.textViewGain1);
                    textViewGain.setText("");
                    if (i > 0) {
                        // Weeks are compared with the latest earlier week that had data, using the
                        // same gain formula and colors as the year list.
                        Workout previousWorkout = previousWorkoutOf(monthWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain = workout.getDistance() == 0 ? 0 : ((workout.getDistance() - previousWorkout.getDistance()) * 1.0 / workout.getDistance());
                        textViewGain.setText(workout.getDistance() == 0 ? "" : AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    //Heart
                    ((TextView) rowView.findViewById(R.id.textViewValue2)).setText(workout.getHeartAvg() + " " + context.getString(R.string.heart_bpm));
                    textViewGain = rowView.findViewById(R.id.textViewGain2);
                    textViewGain.setText("");
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(monthWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain = workout.getHeartAvg() == 0 ? 0 : ((workout.getHeartAvg() - previousWorkout.getHeartAvg()) * 1.0 / workout.getHeartAvg());
                        textViewGain.setText(workout.getHeartAvg() == 0 ? "" : AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    //Pace/Time
                    TextView tvValue = rowView.findViewById(R.id.textViewValue3);
                    if (monthUsesPace) {
                        tvValue.setText(AppUtils.buildPaceText(workout.getPace(), userPreferences.getCountA(), context, true, false, false, 1.0f, false).toString());
                    } else {
                        tvValue.setText(AppUtils.formatActiveTime(context, workout.getActiveTime()));
                    }
                    textViewGain = rowView.findViewById(R.id.textViewGain3);
                    textViewGain.setText("");
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(monthWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain;
                        if (monthUsesPace) {
                            gain = ((workout.getPace() - previousWorkout.getPace()) * 1.0 / workout.getPace());
                        } else {
                            gain = ((workout.getActiveTime() - previousWorkout.getActiveTime()) * 1.0 / workout.getActiveTime());
                        }
                        textViewGain.setText(AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    if (workout.getCombinedDataCount() > 1) {
                        ((TextView) rowView.findViewById(R.id.textViewCounter)).setText(String.valueOf(workout.getCombinedDataCount()));
                        rowView.findViewById(R.id.containerCounter).setVisibility(View.VISIBLE);
                    } else {
                        rowView.findViewById(R.id.containerCounter).setVisibility(View.GONE);
                    }

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap reports the week's start time through the navigator listener's
                            // onDayPrevious.
                            navigator.getListener().onDayPrevious(workout.getStartDateTime());
                        }
                    });

                    container.addView(rowView);
                }
            }
        });
    }

    /**
     * Builds the month chart from monthWorkouts in the same way clearChart builds the year chart,
     * with one three-bar group per week.
     */
    @Override
    public void setupAxes(Context context, final CombinedChart combinedChart) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        final int entryCount = monthWorkouts.size();

        final ArrayList<String> xData = new ArrayList<>();

        ArrayList<BarEntry> barY1Data = new ArrayList<>();
        ArrayList<BarEntry> barY2Data = new ArrayList<>();
        ArrayList<BarEntry> barY3Data = new ArrayList<>();

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern("#0.0");
        double maxY1 = 0;
        double maxY2 = 0;
        double maxY3 = 0;
        for (int i = 0; i < monthWorkouts.size(); i++) {
            Workout workout = monthWorkouts.get(i);
            // The x labels use the system short date of each week's start; FORMAT_NO_YEAR drops
            // the year.
            xData.add(DateUtils.formatDateTime(context, workout.getStartDateTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR));
            maxY1 = Math.max(maxY1, workout.getDistance());
            maxY2 = Math.max(maxY2, workout.getHeartAvg());
            barY1Data.add(new LabeledBarEntry(i, workout.getDistance(), workout, AppUtils.formatDistanceStyled(workout.getDistance(), userPreferences.getCountA(), context, Locale.getDefault(), false, true, false, 1.0f, false, decimalFormat).toString()));
            barY2Data.add(new LabeledBarEntry(i, workout.getHeartAvg(), workout, String.valueOf(workout.getHeartAvg())));
            if (monthUsesPace) {
                maxY3 = Math.max(maxY3, workout.getPace());
                barY3Data.add(new LabeledBarEntry(i, workout.getPace(), workout, AppUtils.buildPaceTextDefault(workout.getPace(), userPreferences.getCountA(), context, false, false, 0.0f, false).toString()));
            } else {
                maxY3 = Math.max(maxY3, workout.getActiveTime());
                barY3Data.add(new LabeledBarEntry(i, workout.getActiveTime(), workout, AppUtils.formatDurationLabel(context, workout.getActiveTime())));
            }
        }

        //Scale it
        for (int i = 0; i < monthWorkouts.size(); i++) {
            // Same per-series scaling to 0-100 of each maximum as the year chart, with a maximum
            // of 0 replaced by 1.
            barY1Data.get(i).setY((float) (barY1Data.get(i).getY() / (maxY1 == 0 ? 1 : maxY1) * 100.0));
            barY2Data.get(i).setY((float) (barY2Data.get(i).getY() / (maxY2 == 0 ? 1 : maxY2) * 100.0));
            barY3Data.get(i).setY((float) (barY3Data.get(i).getY() / (maxY3 == 0 ? 1 : maxY3) * 100.0));
        }

        BarDataSet y1DataSet = new BarDataSet(barY1Data, context.getString(R.string.settings_miband2_display_distance));
        y1DataSet.setColor(ContextCompat.getColor(context, R.color.distance));
        BarDataSet y2DataSet = new BarDataSet(barY2Data, context.getString(R.string.sleep_type_heart));
        y2DataSet.setColor(ContextCompat.getColor(context, R.color.heart));
        BarDataSet y3DataSet;
        if (monthUsesPace) {
            y3DataSet = new BarDataSet(barY3Data, context.getString(R.string.main_tab_pace));
            y3DataSet.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
        } else {
            y3DataSet = new BarDataSet(barY3Data, context.getString(R.string.main_export_column_time));
            y3DataSet.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
        }

        BarData barData = new BarData(y1DataSet, y2DataSet, y3DataSet);
        barData.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof LabeledBarEntry) {
                    return ((LabeledBarEntry) entry).getDisplayLabel();
                }
                return "";
            }
        });

        CombinedData data = new CombinedData();
        data.setData(barData);
        combinedChart.setData(data);
        combinedChart.getXAxis().setValueFormatter(new ListAxisFormatter(xData));

        // The group width is again 1.0, so a five-week month gets an x axis from 0 to 5.
        float barWidth = 0.18f;
        float groupSpace = 0.4f;
        float barSpace = 0.02f;

        combinedChart.getBarData().setBarWidth(barWidth);
        // restrict the x-axis range
        combinedChart.getXAxis().setAxisMinimum(0f);
        combinedChart.getXAxis().setAxisMaximum(0f + combinedChart.getBarData().getGroupWidth(groupSpace, barSpace) * entryCount);
        combinedChart.getBarData().groupBars(0f, groupSpace, barSpace);

        combinedChart.postInvalidate();
    }

    @Override
    public boolean isCached() {
        return true;
    }

    /**
     * Builds the week list from weekWorkouts, one row per day with activity. The date text comes
     * from the workout itself, and a tap opens its details unless the entry is combined data.
     */
    @Override
    public void attachSummaryViews(Context context, WeekStatsFragment fragment, ViewGroup container) {
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();

                UserPreferences userPreferences = UserPreferences.getInstance(context);
                for (int i = 0; i < weekWorkouts.size(); i++) {
                    final Workout workout = weekWorkouts.get(i);

                    if (workout.getActiveTime() == 0) {
                        continue;
                    }

                    View rowView;
                    rowView = View.inflate(context, R.layout.list_row_stat_workout_info, null);

                    ((TextView) rowView.findViewById(R.id.textViewDate)).setText(workout.getDateLongWithName(context));

                    //Distance
                    ((TextView) rowView.findViewById(R.id.textViewValue1)).setText(AppUtils.formatDistance(workout.getDistance(), userPreferences.getCountA(), context, Locale.getDefault(), true, false));
                    TextView textViewGain = rowView.findViewById(R.id.textViewGain1);
                    textViewGain.setText("");
                    // Days are compared with the latest earlier day that had data; the first day
                    // of the week never shows a change.
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(weekWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain = workout.getDistance() == 0 ? 0 : ((workout.getDistance() - previousWorkout.getDistance()) * 1.0 / workout.getDistance());
                        textViewGain.setText(workout.getDistance() == 0 ? "" : AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    //Heart
                    ((TextView) rowView.findViewById(R.id.textViewValue2)).setText(workout.getHeartAvg() + " " + context.getString(R.string.heart_bpm));
                    textViewGain = rowView.findViewById(R.id.textViewGain2);
                    textViewGain.setText("");
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(weekWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain = workout.getHeartAvg() == 0 ? 0 : ((workout.getHeartAvg() - previousWorkout.getHeartAvg()) * 1.0 / workout.getHeartAvg());
                        textViewGain.setText(workout.getHeartAvg() == 0 ? "" : AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    //Pace/Time
                    TextView tvValue = rowView.findViewById(R.id.textViewValue3);
                    if (weekUsesPace) {
                        tvValue.setText(AppUtils.buildPaceText(workout.getPace(), userPreferences.getCountA(), context, true, false, false, 1.0f, false).toString());
                    } else {
                        tvValue.setText(AppUtils.formatActiveTime(context, workout.getActiveTime()));
                    }
                    textViewGain = rowView.findViewById(R.id.textViewGain3);
                    textViewGain.setText("");
                    if (i > 0) {
                        Workout previousWorkout = previousWorkoutOf(weekWorkouts, i);
                        if (previousWorkout.isEmpty()) {
                            continue;
                        }
                        double gain;
                        if (weekUsesPace) {
                            gain = ((workout.getPace() - previousWorkout.getPace()) * 1.0 / workout.getPace());
                        } else {
                            gain = ((workout.getActiveTime() - previousWorkout.getActiveTime()) * 1.0 / workout.getActiveTime());
                        }
                        textViewGain.setText(AppUtils.formatWithSuffix(gain * 100.0, "%"));
                        if (gain < 0) {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkred));
                        } else {
                            textViewGain.setTextColor(ContextCompat.getColor(context, R.color.darkgreen));
                        }
                    }

                    if (workout.getCombinedDataCount() > 1) {
                        ((TextView) rowView.findViewById(R.id.textViewCounter)).setText(String.valueOf(workout.getCombinedDataCount()));
                        rowView.findViewById(R.id.containerCounter).setVisibility(View.VISIBLE);
                    } else {
                        rowView.findViewById(R.id.containerCounter).setVisibility(View.GONE);
                    }

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same rule as the week chart's selection listener: an entry flagged
                            // as combined data is not opened.
                            if (!workout.isCombinedData()) {
                                Intent intent = new Intent(context, WorkoutDetailsActivity.class);
                                intent.putExtra("workout", UserPreferences.getInstance(context).putTransientObject(workout));
                                context.startActivity(intent);
                            }
                        }
                    });

                    container.addView(rowView);
                }
            }
        });
    }

    /**
     * Builds the week chart from weekWorkouts like the year and month charts, one group per day
     * with a short date label; seven days give an x axis from 0 to 7.
     */
    @Override
    public void prepareChart(Context context, final CombinedChart combinedChart) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        final int entryCount = weekWorkouts.size();

        final ArrayList<String> xData = new ArrayList<>();

        ArrayList<BarEntry> barY1Data = new ArrayList<>();
        ArrayList<BarEntry> barY2Data = new ArrayList<>();
        ArrayList<BarEntry> barY3Data = new ArrayList<>();

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern("#0.0");
        double maxY1 = 0;
        double maxY2 = 0;
        double maxY3 = 0;
        for (int i = 0; i < weekWorkouts.size(); i++) {
            Workout workout = weekWorkouts.get(i);
            xData.add(DateUtils.formatDateTime(context, workout.getStartDateTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR));
            maxY1 = Math.max(maxY1, workout.getDistance());
            maxY2 = Math.max(maxY2, workout.getHeartAvg());
            barY1Data.add(new LabeledBarEntry(i, workout.getDistance(), workout, AppUtils.formatDistanceStyled(workout.getDistance(), userPreferences.getCountA(), context, Locale.getDefault(), false, true, false, 1.0f, false, decimalFormat).toString()));
            barY2Data.add(new LabeledBarEntry(i, workout.getHeartAvg(), workout, String.valueOf(workout.getHeartAvg())));
            if (weekUsesPace) {
                maxY3 = Math.max(maxY3, workout.getPace());
                barY3Data.add(new LabeledBarEntry(i, workout.getPace(), workout, AppUtils.buildPaceTextDefault(workout.getPace(), userPreferences.getCountA(), context, false, false, 0.0f, false).toString()));
            } else {
                maxY3 = Math.max(maxY3, workout.getActiveTime());
                barY3Data.add(new LabeledBarEntry(i, workout.getActiveTime(), workout, AppUtils.formatDurationLabel(context, workout.getActiveTime())));
            }
        }

        //Scale it
        for (int i = 0; i < weekWorkouts.size(); i++) {
            // Same per-series scaling to 0-100 as the other charts.
            barY1Data.get(i).setY((float) (barY1Data.get(i).getY() / (maxY1 == 0 ? 1 : maxY1) * 100.0));
            barY2Data.get(i).setY((float) (barY2Data.get(i).getY() / (maxY2 == 0 ? 1 : maxY2) * 100.0));
            barY3Data.get(i).setY((float) (barY3Data.get(i).getY() / (maxY3 == 0 ? 1 : maxY3) * 100.0));
        }

        BarDataSet y1DataSet = new BarDataSet(barY1Data, context.getString(R.string.settings_miband2_display_distance));
        y1DataSet.setColor(ContextCompat.getColor(context, R.color.distance));
        BarDataSet y2DataSet = new BarDataSet(barY2Data, context.getString(R.string.sleep_type_heart));
        y2DataSet.setColor(ContextCompat.getColor(context, R.color.heart));
        BarDataSet y3DataSet;
        if (weekUsesPace) {
            y3DataSet = new BarDataSet(barY3Data, context.getString(R.string.main_tab_pace));
            y3DataSet.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
        } else {
            y3DataSet = new BarDataSet(barY3Data, context.getString(R.string.main_export_column_time));
            y3DataSet.setColor(ContextCompat.getColor(context, R.color.workoutPaceOrange));
        }

        BarData barData = new BarData(y1DataSet, y2DataSet, y3DataSet);
        barData.setValueTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        barData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (entry instanceof LabeledBarEntry) {
                    return ((LabeledBarEntry) entry).getDisplayLabel();
                }
                return "";
            }
        });

        CombinedData data = new CombinedData();
        data.setData(barData);
        combinedChart.setData(data);
        combinedChart.getXAxis().setValueFormatter(new ListAxisFormatter(xData));

        float barWidth = 0.18f;
        float groupSpace = 0.4f;
        float barSpace = 0.02f;

        combinedChart.getBarData().setBarWidth(barWidth);
        // restrict the x-axis range
        combinedChart.getXAxis().setAxisMinimum(0f);
        combinedChart.getXAxis().setAxisMaximum(0f + combinedChart.getBarData().getGroupWidth(groupSpace, barSpace) * entryCount);
        combinedChart.getBarData().groupBars(0f, groupSpace, barSpace);

        combinedChart.postInvalidate();
    }

    @Override
    public void bindLineChart(Context context, ChartCallback callback, View header, LineChart chart) {
    }

    @Override
    public void onLineChartReady(Context context, View footer, LineChart chart) {

    }

    /**
     * Styles the month chart like the others; a tapped bar gives its week's start time to the
     * navigator's onDayPrevious, matching the month list rows.
     */
    @Override
    public void updateSummary(Context context, MonthNavigator monthNavigator, CombinedChart combinedChart) {
        // disable the description
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setDoubleTapToZoomEnabled(false);
        combinedChart.setPinchZoom(false);

        // Modify the legend
        combinedChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));

        combinedChart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.primaryTextHighContrastColor));
        AxisBase xAxis = combinedChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);

        combinedChart.getAxisLeft().setEnabled(false);
        combinedChart.getAxisRight().setEnabled(false);
        combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        combinedChart.getXAxis().setDrawGridLines(false);
        combinedChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                if (e != null) {
                    Object object = e.getData();
                    if (object instanceof Workout) {
                        Workout workout = (Workout) object;
                        monthNavigator.getListener().onDayPrevious(workout.getStartDateTime());
                    }
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Loads the week. For seven days, starting from AppUtils.startOfWeekMillis of dateTime, it
     * queries each day's workouts and folds them into one entry with buildPeriodWorkout. The field
     * gets a new list rather than being appended to.
     */
    @Override
    public void onStartDateSet(Context context, Calendar dateTime) {
        weekWorkouts = new ArrayList<>();

        int typeFilter = UserPreferences.getInstance(context).getWorkoutTypeFilterMain();
        // Read once per load, so every day's stats and the later labels use the same pace-or-time
        // choice.
        weekUsesPace = Workout.needPaceLegend(typeFilter);

        long time = AppUtils.startOfWeekMillis(dateTime.getTimeInMillis());
        // After a completed load weekWorkouts holds exactly seven entries, so the chart always has
        // seven groups.
        for (int i = 0; i < 7; i++) {

            long startTime = AppUtils.startOfDayMillis(time);
            long endTime = AppUtils.endOfDayMillis(time);

            SelectQuery selectQueryWorkouts = new SelectQuery();
            // A filter of 0 adds no type condition; any other value restricts the results to that
            // type, and and() joins it to the time conditions that follow.
            if (typeFilter != 0) {
                selectQueryWorkouts = selectQueryWorkouts.whereEquals("type", typeFilter).and();
            }
            // Both bounds are strict, so a workout starting exactly at startTime or endTime is
            // left out. Ascending start order lets buildPeriodWorkout take the start of the
            // earliest workout and the end of the latest-starting one.
            selectQueryWorkouts = selectQueryWorkouts
                    .whereGreaterThan("startDateTime", startTime)
                    .and().whereLessThan("startDateTime", endTime).orderByAsc("startDateTime");

            // The query is sent to the content provider as a bundle, and the reply bundle is read
            // back as a list of Workout parcelables.
            Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null, ContentProviderDB.queryBundle(selectQueryWorkouts));
            ArrayList<Workout> workouts = ContentProviderDB.parcelableListFromBundle(b, Workout.class);

            Workout currentEntry = buildPeriodWorkout(context, startTime, workouts, weekUsesPace);
            weekWorkouts.add(currentEntry);
            // The next day is derived from this day's start, and the next pass normalizes it again
            // with startOfDayMillis.
            time = AppUtils.nextTimeOfDayMillis(startTime, 0, 0, 0);
        }
    }

    /**
     * Loads the year of dateTime as monthly entries, each covering day 1 through the last day of
     * its month, with the same type filter and query shape as the week load.
     */
    @Override
    public void onEndDateSet(Context context, Calendar dateTime) {
        yearWorkouts = new ArrayList<>();

        int typeFilter = UserPreferences.getInstance(context).getWorkoutTypeFilterMain();
        yearUsesPace = Workout.needPaceLegend(typeFilter);

        // Cloned so that the month and day changes below do not move the caller's calendar.
        Calendar yearCalendar = (Calendar) dateTime.clone();

        // For a GregorianCalendar the minimum month is 0, so the loop covers months 0 to 11,
        // twelve entries.
        for (int month = yearCalendar.getActualMinimum(Calendar.MONTH); month < 12; ++month) {
            yearCalendar.set(Calendar.MONTH, month);

            //Set day of month
            yearCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 is set right after the month, so the start of day is the month's first moment;
            // getActualMaximum then gives that month's length, e.g. 28 or 29 for February.
            long startTime = AppUtils.setToStartOfDay(yearCalendar);
            yearCalendar.set(Calendar.DAY_OF_MONTH, yearCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            long endTime = AppUtils.endOfDay(yearCalendar);

            SelectQuery selectQueryWorkouts = new SelectQuery();
            if (typeFilter != 0) {
                selectQueryWorkouts = selectQueryWorkouts.whereEquals("type", typeFilter).and();
            }
            selectQueryWorkouts = selectQueryWorkouts
                    .whereGreaterThan("startDateTime", startTime)
                    .and().whereLessThan("startDateTime", endTime).orderByAsc("startDateTime");

            Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null, ContentProviderDB.queryBundle(selectQueryWorkouts));
            ArrayList<Workout> workouts = ContentProviderDB.parcelableListFromBundle(b, Workout.class);

            Workout currentEntry = buildPeriodWorkout(context, startTime, workouts, yearUsesPace);
            yearWorkouts.add(currentEntry);
        }
    }

    /**
     * Loads the month of dateTime as one entry per calendar week of that month, each running seven
     * days from the week's first day.
     */
    @Override
    public void onDateChanged(Context context, Calendar dateTime) {
        monthWorkouts = new ArrayList<>();

        int typeFilter = UserPreferences.getInstance(context).getWorkoutTypeFilterMain();
        monthUsesPace = Workout.needPaceLegend(typeFilter);

        Calendar monthCalendar = (Calendar) dateTime.clone();
        // Sets the loop count and therefore the size of monthWorkouts and the number of groups on
        // the month chart.
        int currentMonthWeek = monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH); // e.g. 5
        // Moves to the first week of the month, which can begin in the previous month.
        monthCalendar.set(Calendar.WEEK_OF_MONTH, 1);

        for (int week = 1; week <= currentMonthWeek; ++week) {

            // Each week is built on a clone, so the six-day shift does not move monthCalendar,
            // which advances exactly one week per pass.
            Calendar weekCalendar = (Calendar) monthCalendar.clone();

            //Set day of week
            weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());
            long startTime = AppUtils.setToStartOfDay(weekCalendar);
            weekCalendar.add(Calendar.DAY_OF_YEAR, 6);
            long endTime = AppUtils.endOfDay(weekCalendar);

            SelectQuery selectQueryWorkouts = new SelectQuery();
            if (typeFilter != 0) {
                selectQueryWorkouts = selectQueryWorkouts.whereEquals("type", typeFilter).and();
            }
            selectQueryWorkouts = selectQueryWorkouts
                    .whereGreaterThan("startDateTime", startTime)
                    .and().whereLessThan("startDateTime", endTime).orderByAsc("startDateTime");

            Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "4b68c00b-6f24-4ca3-8385-2818719d5b9f", null, ContentProviderDB.queryBundle(selectQueryWorkouts));
            ArrayList<Workout> workouts = ContentProviderDB.parcelableListFromBundle(b, Workout.class);

            Workout currentEntry = buildPeriodWorkout(context, startTime, workouts, monthUsesPace);
            monthWorkouts.add(currentEntry);

            //Update next week
            monthCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }

    /**
     * Folds the workouts of one period into a single Workout. With none, it returns a new entry
     * whose start and end are both startTime. With one, it returns that fetched workout after
     * buildStats. With several, it returns a new entry with the first workout's type and start,
     * the last workout's end, and stats built from all of them. Callers pass their pace flag as
     * the last argument.
     */
    public final Workout buildPeriodWorkout(Context context, long startTime, ArrayList<Workout> workouts, boolean usesDistance) {
        Workout workout = new Workout();

        // An empty period still carries startTime, so its chart label and tap handlers get the
        // period's start.
        if (workouts.size() == 0) {
            workout.setStartDateTime(context, startTime, false);
            workout.setEndDateTime(startTime);
        } else if (workouts.size() == 1) {
            // The fetched object itself is returned and updated in place by buildStats.
            workout = workouts.get(0);
            workout.buildStats(context, usesDistance);
        } else {
            // The type is taken from the first workout only; the query's ascending order decides
            // which workout that is.
            workout.setType(workouts.get(0).getType());
            workout.setStartDateTime(context, workouts.get(0).getStartDateTime(), false);
            workout.setEndDateTime(workouts.get(workouts.size() - 1).getEndDateTime());

            workout.buildStats(context, workouts, usesDistance);
        }

        return workout;
    }

}
