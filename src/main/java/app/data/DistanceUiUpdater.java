/*
 * Main-thread follow-up to WorkoutDistanceTask that shows the freshly computed distance in the
 * row, then loads that row's comparison stats.
 */
package app.data;

import com.mc.miband1.model.UserPreferences;

import app.util.AppUtils;

import java.util.Locale;

public class DistanceUiUpdater implements Runnable {
    public final WorkoutDistanceTask task;

    public DistanceUiUpdater(WorkoutDistanceTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UserPreferences pref = UserPreferences.getInstance(task.adapter.getContext());
        task.distanceText.setText(AppUtils.formatDistance(task.workout.getDistance(), pref.getCountA(), task.adapter.getContext(), Locale.getDefault()));

        // getView skips loadDiffs for rows missing a distance, so this call is their only route to
        // it.
        task.adapter.loadDiffs(task.itemView, task.adapter.getContext(), task.workout, task.position);
    }
}
