package app.activity;

import app.tables31.SegmentStats;
import app.tables31.WorkoutRecord;

/**
 * Copies the average and best pace of the workout summary into the record's segment stats.
 */
public final class SendPaceTask extends BaseTask {
    public SendPaceTask(RuntimeContext runtime, WorkoutRecord session) {
        super(runtime, session);
    }

    /** Stores the pace values when the summary carries them. */
    @Override
    public final void execute() {
        if (this.runtime.hasPace()) {
            SegmentStats stats = this.session.getStats();
            stats.setAvgPace(this.runtime.getPace().getAveragePace());
            stats.setBestPace(this.runtime.getPace().getBestPace());
        }
    }
}
