/*
 * Binds a list of workouts, showing only the first visibleCount entries and raising that count by
 * 20 on each loadMore call. Each row shows title, start time, active time, average heart rate,
 * calories and distance. A tap opens the details screen, while a long press or the more button
 * opens the action list. Missing distances and comparison stats are computed on background threads
 * that post back to the main thread, and for a row missing its distance, the comparison load waits
 * until that distance is stored. showDiffs then colors the four difference fields and makes each
 * one open an explanation dialog.
 */
package app.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import spans.SpanTextBuilder;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class WorkoutListAdapter extends ArrayAdapter<Workout> {

    /**
     * Same list reference given to super; WorkoutStatsDiffTask and RecentTitleClickListener read
     * it directly, including entries past visibleCount.
     */
    public final List<Workout> workouts;
    public final int layoutResId;
    /**
     * Number of rows offered to the list view; it starts at 4, and getCount clamps it to the list
     * size.
     */
    public int visibleCount;
    /**
     * Held weakly so the adapter does not keep the activity reachable; only the share action reads
     * it, and that action must cope with null.
     */
    public final WeakReference<FragmentActivity> activityRef;

    public WorkoutListAdapter(FragmentActivity context, int resource, List<Workout> items) {
        super(context, resource, items);
        this.workouts = items;
        this.layoutResId = resource;
        visibleCount = 4;
        activityRef = new WeakReference<>(context);
    }

    @Override
    public Workout getItem(int position) {
        // Reads the backing list directly, so position must be below workouts.size(); getCount
        // keeps list positions in that range.
        return workouts.get(position);
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    @Override
    public int getCount() {
        // For example, visibleCount 4 with 10 workouts gives 4 rows, and with 2 workouts gives 2.
        return Math.min(visibleCount, workouts.size());
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        try {
            // A recycled row is reused as it is; every listener and text set below is replaced for
            // the current workout.
            if (row == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = layoutInflater.inflate(layoutResId, parent, false);
            }

            UserPreferences pref = UserPreferences.getInstance(getContext());

            final Workout workout = getItem(position);

            // A null entry returns the row without binding anything.
            if (workout == null)
                return row;

            // Listeners capture the final workout of this position; rebinding the row replaces
            // them.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WorkoutDetailsActivity.class);
                    intent.putExtra("workout", UserPreferences.getInstance(getContext()).putTransientObject(workout));
                    getContext().startActivity(intent);
                }
            });

            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    showActionDialog(workout);
                    return true;
                }
            });

            TextView textViewTitle = (TextView) row.findViewById(R.id.textViewTitle);
            textViewTitle.setText(String.valueOf(workout.getFullTitle(getContext(), false)));

            TextView textViewDateTimeStart = (TextView) row.findViewById(R.id.textViewDateTimeStart);
            String time = workout.getDateTimeStartTitleFormatted(getContext(), 3, true);

            textViewDateTimeStart.setText(time);

            TextView textViewTotalMinutes = (TextView) row.findViewById(R.id.textViewTotalMinutes);

            SpannableString spannableString = AppUtils.formatDurationSpannable(getContext(), workout.getActiveTime(), 0.7f);
            textViewTotalMinutes.setText(spannableString);

            TextView textViewAvgHeart = (TextView) row.findViewById(R.id.textViewAvgHeart);
            // The bpm unit is appended with RelativeSizeSpan(0.7f), so it is drawn at 70% of the
            // number's text size.
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(String.valueOf(workout.getHeartAvg()));
            textViewAvgHeart.setText(spanTextBuilder.append(getContext().getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));

            TextView textViewCalories = (TextView) row.findViewById(R.id.textViewCalories);
            textViewCalories.setText(app.util.AppUtils.buildEnergyTextDefault(workout.getCalories(getContext()), getContext(), true, 0.7f));

            final TextView textViewDistance = (TextView) row.findViewById(R.id.textViewDistance);
            textViewDistance.setText(AppUtils.formatDistanceSpannable(workout.getDistance(), pref.getCountA(), getContext(), Locale.getDefault(), true, false, true, 0.7f));

            ImageView imageView = (ImageView) row.findViewById(R.id.imageViewWorkoutType);
            // Glide loads the drawable resource id for the workout's type; the tint is then
            // applied to the image view on every bind.
            Glide.with(getContext()).load(Workout.getWorkoutTypeDrawableId(getContext(), workout.getType())).into(imageView);
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.drawableTintColor));

            ImageView buttonMore = (ImageView) row.findViewById(R.id.buttonMore);
            buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(workout);
                }
            });

            // A row missing its distance defers loadDiffs: the thread computes the distance, and
            // DistanceUiUpdater calls loadDiffs afterwards. Each bind of a row whose workout still
            // reports a missing distance starts another thread.
            if (workout.isDistanceMissing()) {
                Thread thread = new Thread(new WorkoutDistanceTask(this, workout, textViewDistance, row, position));

                thread.start();
            } else {
                loadDiffs(row, getContext(), workout, position);
            }
        } catch (Exception ex) {
            // Any binding error is printed and the row is still returned; if inflation failed, a
            // blank View is returned in its place, so the list does not receive null from here.
            ex.printStackTrace();
            if (row == null)
                row = new View(getContext());
        }
        return row;
    }

    /**
     * Shows stored comparison stats at once, or computes them on a background thread first; it is
     * called from getView and from DistanceUiUpdater, both on the main thread.
     */
    public final void loadDiffs(View row, Context context, Workout workout, int position) {
        if (!workout.isCalcStatsDiffLastCalculated()) {
            // The handler is bound to the main looper so WorkoutStatsDiffTask can post the view
            // update back from its own thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Thread thread = new Thread(new WorkoutStatsDiffTask(this, position, workout, context, handler, row));

            thread.start();
        } else {
            showDiffs(row, workout);
        }
    }

    /**
     * Must run on the main thread because it changes views; it reads the difference values stored
     * on the workout and handles four fields in the same way.
     */
    public final void showDiffs(View row, Workout workout) {
        final TextView textViewTotalMinutesDiff = row.findViewById(R.id.textViewTotalMinutesDiff);
        float totPerc = workout.getTotalSecondsDiffPerc();
        textViewTotalMinutesDiff.setText(app.util.AppUtils.formatPercentDelta(totPerc, true));

        // Negative percentages show dark red, and zero or above shows dark green; for example,
        // -3.5 is red and 0 is green.
        if (totPerc < 0f) {
            textViewTotalMinutesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
        } else {
            textViewTotalMinutesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
        }

        // A tap explains the percentage with the signed time difference, the compared-to-last
        // text, the workout type name and the reference duration in parentheses.
        textViewTotalMinutesDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setMessage(AppUtils.formatSignedDuration(getContext(), workout.getTotalSecondsDiff()) + " " + getContext().getString(R.string.compared_to_last) + " " + workout.getWorkoutTypeName(getContext()) + " (" + AppUtils.formatDurationSeconds(getContext(), workout.getTotalSecondsLast()) + ")")
                        .setPositiveButton(getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });

        // Same pattern for average heart rate, with the difference shown as a signed integer in
        // bpm.
        final TextView textViewAvgHeartDiff = row.findViewById(R.id.textViewAvgHeartDiff);
        float avgHeartDiffP = workout.getHeartAvgDiffPerc();
        textViewAvgHeartDiff.setText(app.util.AppUtils.formatPercentDelta(avgHeartDiffP, true));

        if (avgHeartDiffP < 0f) {
            textViewAvgHeartDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
        } else {
            textViewAvgHeartDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
        }

        textViewAvgHeartDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setMessage(app.util.AppUtils.formatSignedInt(workout.getHeartAvgDiff()) + " " + getContext().getString(R.string.heart_bpm) + " " + getContext().getString(R.string.compared_to_last) + " " + workout.getWorkoutTypeName(getContext()) + " (" + workout.getHeartAvgLast() + ")")
                        .setPositiveButton(getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });

        // Same pattern for calories, using the calorie unit string.
        final TextView textViewCaloriesDiff = row.findViewById(R.id.textViewCaloriesDiff);
        float caloriesPerc = workout.getCaloriesDiffPerc();
        textViewCaloriesDiff.setText(app.util.AppUtils.formatPercentDelta(caloriesPerc, true));

        if (caloriesPerc < 0f) {
            textViewCaloriesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
        } else {
            textViewCaloriesDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
        }

        textViewCaloriesDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setMessage(app.util.AppUtils.formatSignedInt(workout.getCaloriesDiff()) + " " + getContext().getString(R.string.unit_cal) + " " + getContext().getString(R.string.compared_to_last) + " " + workout.getWorkoutTypeName(getContext()) + " (" + workout.getCaloriesLast() + ")")
                        .setPositiveButton(getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });

        // Same pattern for distance; the dialog formats both the difference and the reference
        // distance with the same unit setting used in the row.
        final TextView textViewDistanceDiff = row.findViewById(R.id.textViewDistanceDiff);
        float distPerc = workout.getDistanceDiffPerc();

        textViewDistanceDiff.setText(app.util.AppUtils.formatPercentDelta(distPerc, true));

        if (distPerc < 0f) {
            textViewDistanceDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
        } else {
            textViewDistanceDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
        }

        textViewDistanceDiff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences pref = UserPreferences.getInstance(getContext());

                new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle)
                        .setMessage(AppUtils.formatDistance(workout.getDistanceDiff(), pref.getCountA(), getContext(), Locale.getDefault()) + " " + getContext().getString(R.string.compared_to_last) + " " + workout.getWorkoutTypeName(getContext()) + " (" + AppUtils.formatDistance(workout.getDistanceLast(), pref.getCountA(), getContext(), Locale.getDefault()) + ")")
                        .setPositiveButton(getContext().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            }
        });
    }

    /**
     * Unlike loadMore, this does not call notifyDataSetChanged, so the list changes only when
     * something else refreshes it.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * Shows 20 more rows and reports whether any stay hidden: with 30 workouts and 4 visible, it
     * sets 24 and returns true; with 24 workouts, it returns false.
     */
    public boolean loadMore() {
        visibleCount += 20;

        // Makes the list view call getCount again and bind the new rows.
        notifyDataSetChanged();

        return workouts.size() > visibleCount;
    }

    /**
     * Builds the action list whose label order sets the indices WorkoutActionClickListener
     * switches on; moving a label requires moving its branch there.
     */
    public final void showActionDialog(final Workout workout) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), R.style.MyAlertDialogStyle);
        builder.setTitle(getContext().getString(R.string.main_choose_action));
        final ArrayAdapter<String> actions = new ArrayAdapter<String>(getContext(),
                R.layout.select_dialog_item_compact);
        actions.add(getContext().getString(R.string.main_open_details));
        actions.add(getContext().getString(R.string.main_workout_rename));
        actions.add(getContext().getString(R.string.main_heart_monitor_remove));
        actions.add(getContext().getString(R.string.main_sync_3rd_app));
        actions.add(getContext().getString(R.string.share));

        // Cancel has an empty listener; the dialog closes on its own.
        builder.setNegativeButton(getContext().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        // A new listener for each dialog carries this workout to whichever action is picked.
        builder.setAdapter(actions, new WorkoutActionClickListener(this, workout));

        builder.show();
    }
}
