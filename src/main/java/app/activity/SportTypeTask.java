/*
 * Copies the subtype and then the type from the runtime's sport type data into the workout
 * summary, with no presence check.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public class SportTypeTask extends BaseTask {
    public SportTypeTask(RuntimeContext runtime, WorkoutRecord session) {
        super(runtime, session);
    }

    @Override
    public void execute() {
        this.session.getSummary().setSubtype(this.runtime.getType().getSubtype());
        this.session.getSummary().setType(this.runtime.getType().getType());
    }
}
