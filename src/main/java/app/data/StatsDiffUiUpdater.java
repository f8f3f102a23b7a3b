/*
 * Main-thread step posted by WorkoutStatsDiffTask that fills the row's comparison fields via
 * showDiffs.
 */
package app.data;

public class StatsDiffUiUpdater implements Runnable {
    public final WorkoutStatsDiffTask task;

    public StatsDiffUiUpdater(WorkoutStatsDiffTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.showDiffs(task.itemView, task.workout);
    }
}
