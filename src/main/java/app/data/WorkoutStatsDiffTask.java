/*
 * Works out a workout's comparison baseline on a background thread started by loadDiffs, following
 * the user's compare setting, and stores it on the workout through calcStatsDiffLast. It then
 * posts StatsDiffUiUpdater through the main-looper handler it was given, so showDiffs runs on the
 * UI thread.
 */
package app.data;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;

public class WorkoutStatsDiffTask implements Runnable {
    public final WorkoutListAdapter adapter;
    public final int position;
    public final Workout workout;
    public final android.content.Context context;
    public final Handler handler;
    public final View itemView;

    public WorkoutStatsDiffTask(WorkoutListAdapter adapter, int position, Workout workout, Context context, Handler handler, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.workout = workout;
        this.context = context;
        this.handler = handler;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        // Sums start at zero and go to calcStatsDiffLast together with a match count; no division
        // happens here.
        int heartAvgLast = 0;
        int totalSecondsLast = 0;
        int caloriesLast = 0;
        int distanceLast = 0;

        UserPreferences pref = UserPreferences.getInstance(adapter.getContext());

        // previous workout (next on the array), same type
        if (position < adapter.workouts.size() - 1) {
            // Reached only when position is not the last index, so the last entry gets no
            // calcStatsDiffLast call in any mode, and neither does any compare setting other than
            // the four below; the UI update is still posted at the end.
            if (pref.getWorkoutTypeCompareMain() == Workout.WORKOUT_COMPARE_LAST) {
                // Scans from position + 1 and takes the first workout of the same type as the
                // single baseline; if none is found, nothing is calculated.
                for (int i = position + 1; i < adapter.workouts.size(); i++) {
                    Workout lastWorkout = adapter.workouts.get(i);
                    if (lastWorkout.getType() == workout.getType()) {
                        workout.calcStatsDiffLast(lastWorkout, context);
                        break;
                    }
                }
            } else if (pref.getWorkoutTypeCompareMain() == Workout.WORKOUT_COMPARE_LAST5) {
                // average of last 5 workouts (whole set)
                int count = 0;
                // Scans from index 0 across the whole list rather than from position, so this
                // workout itself and newer ones can count, and it stops at 5 matches. With only 3
                // same-type workouts, the sums cover 3 and count is 3.
                for (int i = 0; i < adapter.workouts.size() && count < 5; i++) {
                    Workout lastWorkout = adapter.workouts.get(i);
                    if (lastWorkout.getType() == workout.getType()) {
                        // Each matching workout adds its seconds, heart average, calories and
                        // distance into the int sums.
                        totalSecondsLast += lastWorkout.getSeconds();
                        heartAvgLast += lastWorkout.getHeartAvg();
                        caloriesLast += lastWorkout.getCalories(context);
                        distanceLast += lastWorkout.getDistance();

                        count++;
                    }
                }

                workout.calcStatsDiffLast(totalSecondsLast, heartAvgLast, caloriesLast, distanceLast, count);
            } else if (pref.getWorkoutTypeCompareMain() == Workout.WORKOUT_COMPARE_THIS_WEEK) {
                // average of last 7 (week)
                int count = 0;
                // Same scan from index 0, but only for same-type workouts in this workout's week,
                // capped at 7 matches.
                for (int i = 0; i < adapter.workouts.size() && count < 7; i++) {
                    Workout lastWorkout = adapter.workouts.get(i);
                    if (lastWorkout.getType() == workout.getType() && lastWorkout.sameWeek(workout)) {
                        totalSecondsLast += lastWorkout.getSeconds();
                        heartAvgLast += lastWorkout.getHeartAvg();
                        caloriesLast += lastWorkout.getCalories(context);
                        distanceLast += lastWorkout.getDistance();

                        count++;
                    }
                }

                workout.calcStatsDiffLast(totalSecondsLast, heartAvgLast, caloriesLast, distanceLast, count);
            } else if (pref.getWorkoutTypeCompareMain() == Workout.WORKOUT_COMPARE_THIS_MONTH) {
                // average of last 31 (month)
                int count = 0;
                // Same again for this workout's month, capped at 31 matches.
                for (int i = 0; i < adapter.workouts.size() && count < 31; i++) {
                    Workout lastWorkout = adapter.workouts.get(i);
                    if (lastWorkout.getType() == workout.getType() && lastWorkout.sameMonth(workout)) {
                        totalSecondsLast += lastWorkout.getSeconds();
                        heartAvgLast += lastWorkout.getHeartAvg();
                        caloriesLast += lastWorkout.getCalories(context);
                        distanceLast += lastWorkout.getDistance();

                        count++;
                    }
                }

                workout.calcStatsDiffLast(totalSecondsLast, heartAvgLast, caloriesLast, distanceLast, count);
            }
        }

        // return to ui thread
        handler.post(new StatsDiffUiUpdater(this));
    }
}
