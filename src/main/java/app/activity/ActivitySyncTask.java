package app.activity;

import app.tables31.HeartRateData;
import app.tables31.WorkoutRecord;

public class ActivitySyncTask extends BaseTask {
    public ActivitySyncTask(RuntimeContext activityCtx, WorkoutRecord workoutRecord) {
        super(activityCtx, workoutRecord);
    }

    @Override
    public void execute() {
        this.session.setHeartRateData(new HeartRateData(this.activityCtx.getDownhill().getTimesOfDownhill(), this.activityCtx.getDownhill().getTotalDistanceOfDownhill(), this.activityCtx.getDownhill().getMaximumDownhillDrop(), this.activityCtx.getDownhill().getTotalDownhillDrop()));
    }
}
