/*
 * Copies the calorie value from the runtime context into the workout summary, with no presence
 * check first.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public class ValueSyncTask extends BaseTask {
    public ValueSyncTask(RuntimeContext runtime, WorkoutRecord session) {
        super(runtime, session);
    }

    @Override
    public void execute() {
        this.session.getSummary().setCalories(this.runtime.getCalories().getCal());
    }
}
