/*
 * Builds one TrackPoint from the context's rowing figures and hands it to the record's
 * handleTrackPoint. The figures are average and highest rowing frequency, average pulling time and
 * average paddle time, in that order. buildSummary runs this task when hasDownhill is true.
 */
package app.activity;

import app.tables31.TrackPoint;
import app.tables31.WorkoutRecord;

public class DownhillTask extends BaseTask {
    public DownhillTask(RuntimeContext context, WorkoutRecord record) {
        super(context, record);
    }

    @Override
    public void execute() {
        WorkoutRecord record = session;

        TrackPoint point = new TrackPoint(
                runtime.getRowing().getAverageRowingFrequency(),
                runtime.getRowing().getHighestRowingFrequency(),
                runtime.getRowing().getAveragePullingTime(),
                runtime.getRowing().getAveragePaddleTime());


        record.handleTrackPoint(point);
    }
}
