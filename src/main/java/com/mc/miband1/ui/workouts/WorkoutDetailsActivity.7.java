/*
 * Builds the detail screen for one recorded workout from the inherited workout object. setupViews
 * wires the summary rows, notes, exercise section and help icons to edit, clean-up and notice
 * dialogs. The three loaders fill the charts and lists: loadHeartChart draws heart data and fills
 * the min/max/avg fields from a background thread, loadPaceRows inflates one row per distance
 * split, and loadStepsChart draws step samples and stores totalSteps. loadHeartChart also assigns
 * heartData before its worker thread reads it. loadPaceRows computes its splits on the calling
 * thread and posts all view work to the main looper.
 */
package com.mc.miband1.ui.workouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.mibandlite1.R;

import app.tables39.DateAxisFormatter;
import app.data.WorkoutBase;
import compat.ResourceCompat;
import app.util.FormatUtils;
import format.EnergyFormat;
import app.format.PageItem;
import app.tables36.ActivityLauncher;
import app.battery.PaceSplit;
import spans.SpanTextBuilder;
import app.tables33.ZoneChartSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"UnusedDeclaration", "RedundantCast"})
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {

    public PageItem[] chartDataSets;
    // Step total derived from the sample list in loadStepsChart; stays 0 until that method runs.
    public int totalSteps;
    // Heart samples set in loadHeartChart; the stats thread started there reads this field, so it
    // must be assigned before that thread starts.
    public List<HeartMonitorData> heartData;
    public boolean modified = false;

    // Must run after the layout holding all these ids is set, since every findViewById result is
    // used without a null check.
    public final void setupViews() {
        // All five summary areas share one long-press listener that opens the workout editor
        // directly, skipping the option dialog a plain tap shows.
        findViewById(R.id.containerDateTime).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeTotalTime).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeDistance).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeCalories).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeSteps).setOnLongClickListener(longClickListener);

        String note = workout.getWorkoutData(getApplicationContext()).getNote();
        TextView textViewNotes = ((TextView) findViewById(R.id.textViewNotes));
        textViewNotes.setText(note);
        // An empty or null note hides the notes view entirely, so the tap-to-edit listener below
        // only fires once a note exists.
        textViewNotes.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);

        textViewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNote(WorkoutDetailsActivity.this);
            }
        });

        // Help icons show the band data source notice
        final View.OnClickListener sampleNoticeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(WorkoutDetailsActivity.this, R.style.MyAlertDialogStyle);

                builder.setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.workout_band_data_source_notice)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        };
        findViewById(R.id.imageViewSwimHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewRidingHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewSkiingHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewAdvancedInfoHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewRealtimePaceHelp).setOnClickListener(sampleNoticeOnClickListener);
        // The auto-lap table is always hidden on this screen.
        findViewById(R.id.tableAutoLap).setVisibility(View.GONE);

        // Exercises section
        Button buttonAddExercise = (Button) findViewById(R.id.buttonAddExercise);
        ImageView imageViewExercisesIcon = (ImageView) findViewById(R.id.imageViewExercisesIcon);
        TextView textViewExercisesTitle = (TextView) findViewById(R.id.textViewExercisesTitle);

        // Type 15 turns the section into an exercise list; every other type reuses the same
        // container, button and icon as a notes list.
        if (workout.getType() == 15) {
            buttonAddExercise.setText(R.string.workout_add_exercise);
            textViewExercisesTitle.setText(R.string.exercises);
            imageViewExercisesIcon.setImageResource(R.drawable.exercise);
        } else {
            buttonAddExercise.setText(R.string.workout_add_note);
            textViewExercisesTitle.setText(R.string.notes);
            imageViewExercisesIcon.setImageResource(R.drawable.wake_up_custom);
        }

        // Rows are filled before the visibility check below, so the container may be populated and
        // then hidden.
        populateExerciseRows(this, workout, (ViewGroup) findViewById(R.id.workoutExercises), findViewById(R.id.exercises_container));

        // The user's exercise setting overrides the type choice above: when it is off the whole
        // section is hidden whatever the workout type.
        if (!workout.getWorkoutData(getApplicationContext()).getUserInfo().isExercisesEnabled())
            findViewById(R.id.exercises_container).setVisibility(View.GONE);

        // The section title and the add button both open the same add-exercise flow.
        findViewById(R.id.containerExercisesTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addExercise(WorkoutDetailsActivity.this);
            }
        });

        findViewById(R.id.buttonAddExercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addExercise(WorkoutDetailsActivity.this);
            }
        });

        setupPictureSection();

        // Time, distance, steps and calories rows open an option dialog whose extra action edits
        // the whole workout; the heart rows below offer a heart-data clean-up instead.
        findViewById(R.id.relativeTotalTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.total_time), findViewById(R.id.textViewTotalMinutes), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        findViewById(R.id.relativeDistance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.settings_miband2_display_distance), findViewById(R.id.textViewDistance), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        findViewById(R.id.relativeSteps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.steps), findViewById(R.id.textViewSteps), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        findViewById(R.id.relativeCalories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.home_calories), findViewById(R.id.textViewCalories), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        findViewById(R.id.relativeHeartAvg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.main_sleep_export_column_avg_heart_rate_sleep), findViewById(R.id.textViewAvgHeart), getString(R.string.clean_up), new Runnable() {
                    @Override
                    public void run() {
                        cleanUpHeartData(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        findViewById(R.id.relativeHeartMin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.main_sleep_export_column_min_heart_rate_sleep), findViewById(R.id.textViewMinHeart), getString(R.string.clean_up), new Runnable() {
                    @Override
                    public void run() {
                        cleanUpHeartData(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        findViewById(R.id.relativeHeartMax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueOptions(WorkoutDetailsActivity.this, getString(R.string.main_sleep_export_column_max_heart_rate_sleep), findViewById(R.id.textViewMaxHeart), getString(R.string.clean_up), new Runnable() {
                    @Override
                    public void run() {
                        cleanUpHeartData(WorkoutDetailsActivity.this);
                    }
                });
            }
        });

        // Climb, descent and speed rows only show the value's details, with no edit or clean-up
        // action.
        findViewById(R.id.relativeClimb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDetails(WorkoutDetailsActivity.this, getString(R.string.uphill), findViewById(R.id.textViewClimb));
            }
        });

        findViewById(R.id.relativeDescend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDetails(WorkoutDetailsActivity.this, getString(R.string.downhill), findViewById(R.id.textViewDescend));
            }
        });

        findViewById(R.id.containerMinSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDetails(WorkoutDetailsActivity.this, getString(R.string.speed_min), findViewById(R.id.textViewMinSpeed));
            }
        });

        findViewById(R.id.containerMaxSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValueDetails(WorkoutDetailsActivity.this, getString(R.string.speed_max), findViewById(R.id.textViewMaxSpeed));
            }
        });
    }

    // Returning true consumes the long press, so the normal click listener on the same view does
    // not also fire.
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            editWorkout(WorkoutDetailsActivity.this);
            return true;
        }
    };

    // Returns quietly when the layout has no heart chart, which also skips counting down the
    // latch.
    public final void loadHeartChart() {
        final LineChart chart = (LineChart) findViewById(R.id.heart_chart);
        if (chart == null)
            return;

        heartData = workout.getHeartData(getApplicationContext());
        // The latch is released only after heartData is assigned, so code waiting on it sees the
        // loaded list.
        if (latch != null) {
            latch.countDown();
        }

        // The chart and the list each get their own copy of the samples, so changes one makes to
        // its list do not reach the other or heartData.
        drawHeartRateChart(this, chart, new ArrayList<>(heartData), this.workout, true);

        showHeartList(new ArrayList<>(heartData));


        // Stats are computed off the UI thread; the results are applied back on it with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] stats = workout.getHeartStats(getApplicationContext(), heartData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while the stats were computed; touching its
                        // views then would act on a dead activity.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        final TextView textViewMaxHeart = (TextView) findViewById(R.id.textViewMaxHeart);
                        if (textViewMaxHeart == null)
                            return;
                        // Index 0 fills max, 1 min and 2 average; each number gets the bpm unit at
                        // 70% text size.
                        textViewMaxHeart.setText(new SpanTextBuilder(String.valueOf(stats[0])).append(getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));
                        ((TextView) findViewById(R.id.textViewMinHeart)).setText(new SpanTextBuilder(String.valueOf(stats[1])).append(getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));
                        ((TextView) findViewById(R.id.textViewAvgHeart)).setText(new SpanTextBuilder(String.valueOf(stats[2])).append(getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));

                        // A value of 1 in slot 3 triggers a calories refresh, since the calories
                        // can change once heart data is counted; any other value leaves the
                        // calories text as it is.
                        if (stats[3] == 1)
                            ((TextView) findViewById(R.id.textViewCalories)).setText(EnergyFormat.buildEnergyTextDefault(workout.getCalories(getApplicationContext()), getApplicationContext(), true, 0.7f));
                    }
                });
            }
        }).start();
    }

    // Splits are computed on the caller's thread; with no splits the pace section stays empty.
    public final void loadPaceRows() {
        final List<PaceSplit> paces = workout.calcPace(this, false);
        if (paces.size() == 0)
            return;
        // The slowest split's duration becomes the 100% mark for every progress bar below.
        int maxV = 0;
        for (PaceSplit sp : paces) {
            maxV = Math.max(sp.getDurationSeconds(), maxV);
        }
        final int maxValue = maxV;

        // All inflation and view updates are posted to the main looper, since views may only be
        // touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void run() {

                LayoutInflater mInflater = (LayoutInflater)
                        WorkoutDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Split titles use km unless the preferred distance unit is 1, which selects
                // miles.
                String unit_dist_info = getString(R.string.unit_km);
                if (userPreferences.getDistanceUnit() == 1)
                    unit_dist_info = getString(R.string.unit_miles);

                //Draw paces
                PaceSplit last = paces.get(paces.size() - 1);
                for (final PaceSplit pace : paces) {
                    View child = mInflater.inflate(R.layout.workout_pace_row, null);

                    // The last split usually covers a partial unit, so its title shows the
                    // leftover distance instead of a range.
                    if (last.equals(pace)) {
                        // Leftover is total distance minus the completed units: distance 5300 with
                        // last kilometer 6 gives 5300 - 5*1000 = 300.
                        String distString = FormatUtils.formatDistance(
                                workout.getDistance() - (pace.getKilometer() - 1) * 1000, userPreferences.getDistanceUnit(), WorkoutDetailsActivity.this, Locale.getDefault(), true, false);

                        // If formatting with the first string throws, the title falls back to the
                        // alternative string with the same argument.
                        try {
                            distString = String.format(getString(R.string.workout_pace_last_dist), distString);
                        } catch (Exception ex) {
                            distString = String.format(getString(R.string.workout_pace_last_dist_local), distString);
                        }

                        ((TextView) child.findViewById(R.id.textViewPaceTitle)).setText(distString);

                    } else {
                        ((TextView) child.findViewById(R.id.textViewPaceTitle)).setText((pace.getKilometer() - 1) + "-" + pace.getKilometer() + " " + unit_dist_info);
                    }

                    // Bar length as a percentage of the slowest split: with a maximum of 300 s, a
                    // 120 s split gives 40 and a 240 s split gives 80.
                    float progress = pace.getDurationSeconds() * 100f / maxValue;
                    RoundCornerProgressBar paceProgress = (RoundCornerProgressBar) child.findViewById(R.id.progressPace);
                    paceProgress.setProgress(progress);

                    // Shorter bars mean faster splits: up to 40% is green, up to 70% orange, above
                    // that red, so 40 is green and 80 is red.
                    if (progress <= 40f)
                        paceProgress.setProgressColor(ResourceCompat.getColor(getApplicationContext(), R.color.workoutPaceGreen));
                    else if (progress <= 70f)
                        paceProgress.setProgressColor(ResourceCompat.getColor(getApplicationContext(), R.color.workoutPaceOrange));
                    else
                        paceProgress.setProgressColor(ResourceCompat.getColor(getApplicationContext(), R.color.workoutPaceRed));

                    ((TextView) child.findViewById(R.id.textViewProgressPaceText)).setText(FormatUtils.formatDuration(pace.getDurationSeconds(), false) + " " + getString(R.string.minutes).toLowerCase());
                    ((TextView) child.findViewById(R.id.textViewAvgHeart)).setText(String.valueOf(pace.getAverageIntensity()));
                    ((TextView) child.findViewById(R.id.textViewMaxHeart)).setText(String.valueOf(pace.getMaxIntensity()));
                    ((TextView) child.findViewById(R.id.textViewMinHeart)).setText(String.valueOf(pace.getMinIntensity()));
                    ((TextView) child.findViewById(R.id.textViewSteps)).setText(String.valueOf(pace.getStepDelta()));
                    ((TextView) child.findViewById(R.id.textViewCalories)).setText(EnergyFormat.formatIntWithUnit(pace.calculateCalories(getApplicationContext()), getApplicationContext()));

                    // The heart chart of a split is built only on first tap of its heart area; the
                    // show-graph button is hidden and the chart shown even when the split has no
                    // samples.
                    child.findViewById(R.id.containerHeart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            child.findViewById(R.id.buttonWorkoutPaceShowGraph).setVisibility(View.GONE);

                            final LineChart chart = (LineChart) child.findViewById(R.id.heart_chart);
                            chart.setVisibility(View.VISIBLE);

                            // With no samples the chart is shown but left without data.
                            if (pace.getSamples().size() > 0) {
                                setupHeartRateChart(WorkoutDetailsActivity.this, workout, chart);

                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                                List<Entry> values = new ArrayList<>();

                                // The first sample's timestamp is the chart's time origin; x
                                // values count seconds from it.
                                long longestRecordStartTime = ((HeartMonitorData) pace.getSamples().get(0)).getTimestamp();

                                long endTs = ((HeartMonitorData) pace.getSamples().get(pace.getSamples().size() - 1)).getTimestamp();
                                // The zone source turns the split's samples into data sets, using
                                // the user's preferences to set the heart rate zones.
                                ZoneChartSource zoneChart = new ZoneChartSource(longestRecordStartTime);

                                zoneChart.addData(pace.getSamples(), userPreferences);


                                // The formatter turns seconds since the start back into clock
                                // labels and picks a label count for the time span.
                                DateAxisFormatter formatterX = new DateAxisFormatter(WorkoutDetailsActivity.this, longestRecordStartTime, endTs, 1000);
                                AxisBase xAxis = chart.getXAxis();
                                int labelCount = formatterX.getLabelCount(WorkoutDetailsActivity.this);
                                xAxis.setLabelCount(labelCount, true);
                                xAxis.setValueFormatter(formatterX);
                                xAxis.setAxisMinimum(0);
                                // Axis maximum is the span in seconds: samples 270000 ms apart
                                // give an axis from 0 to 270.
                                xAxis.setAxisMaximum((endTs - longestRecordStartTime) / 1000);

                                LineData lineData = new LineData(zoneChart.createDataSets(WorkoutDetailsActivity.this, false));

                                lineData.setValueTextSize(9f);
                                lineData.setDrawValues(false);
                                chart.setData(lineData);
                                chart.invalidate();

                                // Reset zoom is posted so it runs after the chart has laid out
                                // with its new data.
                                chart.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        chart.resetZoom();
                                    }
                                });
                            }
                        }
                    });

                    ((ViewGroup) findViewById(R.id.containerWorkoutPace)).addView(child);
                }
            }
        });
    }

    // Only the line chart is checked for null; when it exists the bar chart is expected to exist
    // too.
    public final void loadStepsChart() {
        final LineChart chart = (LineChart) findViewById(R.id.steps_chart);
        final BarChart chartBar = (BarChart) findViewById(R.id.stepsB_chart);
        if (chart == null)
            return;

        List samples = workout.getStepsList(getApplicationContext());
        // totalSteps is derived from the same sample list that is drawn, so the stored total
        // matches the charts.
        totalSteps = workout.getTotalSteps(samples, getApplicationContext());


        drawStepsChart(this, workout, chart, samples, true);
        // The bar chart gets its own copy of the samples; the line chart and the list share the
        // original list.
        drawStepsBarChart(chartBar, new ArrayList<>(samples));
        showStepsList(samples);
    }


}
