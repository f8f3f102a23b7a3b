/*
 * Passes the total jump count and the total rowing count from the runtime context to the workout
 * record as one SpeedInfo, with jumps first.
 */
package app.activity;

import app.tables31.SpeedInfo;
import app.tables31.WorkoutRecord;

public class LapTask extends BaseTask {
    public LapTask(RuntimeContext runtime, WorkoutRecord session) {
        super(runtime, session);
    }

    @Override
    public void execute() {
        this.session.handleSpeed(new SpeedInfo(this.runtime.getNumber().getTotalNumberOfJumps(), this.runtime.getNumber().getTotalTimesOfRowing()));
    }
}
