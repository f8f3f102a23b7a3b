/*
 * Copies the four downhill figures from the runtime context (number of downhill runs, total
 * downhill distance, maximum drop and total drop) into a new HeartRateData and stores it on the
 * session.
 */
package app.activity;

import app.tables31.HeartRateData;
import app.tables31.WorkoutRecord;

public class ActivitySyncTask extends BaseTask {
    public ActivitySyncTask(RuntimeContext activityCtx, WorkoutRecord workoutRecord) {
        super(activityCtx, workoutRecord);
    }

    @Override
    public void execute() {
        // When no downhill message is set, getDownhill substitutes DownhillStats' shared default
        // instance, so the four values then come from that instance.
        this.session.setHeartRateData(new HeartRateData(this.runtime.getDownhill().getTimesOfDownhill(), this.runtime.getDownhill().getTotalDistanceOfDownhill(), this.runtime.getDownhill().getMaximumDownhillDrop(), this.runtime.getDownhill().getTotalDownhillDrop()));
    }
}
