/*
 * Base for sync tasks that read from a runtime context and write into one workout record; invoke
 * runs the subclass's execute and then returns the task itself.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public abstract class BaseTask extends Task2 {
    public final RuntimeContext runtime;
    public final WorkoutRecord session;

    public BaseTask(RuntimeContext runtime, WorkoutRecord session) {
        super(0);
        this.runtime = runtime;
        this.session = session;
    }

    @Override
    public Object invoke() {
        execute();
        return this;
    }

    @Override
    public abstract void execute();
}
