/*
 * Copies the context's sport type into the record as its sport code, then maps the subtype.
 * Subtype 0 sets mode 0, subtype 2 sets mode 1, subtype 1 sets a flag instead of a mode, and any
 * other subtype leaves the mode unchanged.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public final class ModeTask extends BaseTask {
    public ModeTask(RuntimeContext context, WorkoutRecord record) {
        super(context, record);
    }

    @Override
    public final void execute() {
        session.setSportCode(runtime.getType().getType());
        int mode = runtime.getType().getSubtype();
        if (mode == 0) {
            session.setMode(0);
        } else if (mode == 1) {
            session.handleFlag(true);
        } else if (mode == 2) {
            session.setMode(1);
        }
    }
}
