/*
 * Hands the average and highest frequency from the runtime context, in that order, to the workout
 * record as one CadenceInfo.
 */
package app.activity;

import app.tables31.CadenceInfo;
import app.tables31.WorkoutRecord;

public class DistanceSyncTask extends BaseTask {
    public DistanceSyncTask(RuntimeContext runtime, WorkoutRecord session) {
        super(runtime, session);
    }

    @Override
    public void execute() {
        this.session.handleCadence(new CadenceInfo(this.runtime.getFrequency().getAverageFrequency(), this.runtime.getFrequency().getHighestFrequency()));
    }
}
