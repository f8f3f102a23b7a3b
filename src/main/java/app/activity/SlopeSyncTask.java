/*
 * Copies the average, maximum and minimum heart rate from the runtime context into an IntTriple
 * stored as the session's GPS info. execute builds an inner SlopeSendTask and passes it, together
 * with the maximum-heart-rate presence test, to ActivityFactory.runIfTrue.
 */
package app.activity;

import app.tables31.IntTriple;
import app.tables31.WorkoutRecord;

public class SlopeSyncTask extends BaseTask {
    public SlopeSyncTask(RuntimeContext activityCtx, WorkoutRecord workoutRecord) {
        super(activityCtx, workoutRecord);
    }

    @Override
    public void execute() {
        ActivityFactory.runIfTrue(this.runtime.getHeartRate().hasMaximumHeartRate(), new SlopeSendTask(this));
    }

    public class SlopeSendTask extends Task2 {
        /**
         * Keeps the outer task so that execute can reach its session and runtime.
         */
        public final SlopeSyncTask syncTask;

        public SlopeSendTask(SlopeSyncTask slopeSyncTask) {
            super(0);
            this.syncTask = slopeSyncTask;
        }

        @Override
        public final void execute() {
            // IntTriple arguments are ordered average, maximum, minimum.
            syncTask.session.setGpsInfo(new IntTriple(syncTask.runtime.getHeartRate().getAverageHeartRate(), syncTask.runtime.getHeartRate().getMaximumHeartRate(), syncTask.runtime.getHeartRate().getMinimumHeartRate()));
        }
    }
}
