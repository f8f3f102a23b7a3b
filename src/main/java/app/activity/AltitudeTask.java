/*
 * Copies the altitude summary from the runtime context into the workout record's summary, turning
 * each stored int into a float by dividing by 100. execute pairs each summary field with a small
 * inner task and passes that task to ActivityFactory.runIfTrue along with the has-flag of the same
 * field, so each copy is tied to whether its value is present. Each inner task reads through its
 * owner's runtime and session, so it must be built with the AltitudeTask whose data it moves.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public class AltitudeTask extends BaseTask {

    public final class MaxAltitudeSync extends Task2 {
        public final AltitudeTask owner;

        public MaxAltitudeSync(AltitudeTask altitudeTask) {
            super(0);
            this.owner = altitudeTask;
        }

        @Override
        public final void execute() {
            // Float division keeps the fraction that integer division would drop; for example, a
            // stored 12345 becomes 123.45f.
            this.owner.session.getSummary().setHighestAltitude(this.owner.runtime.getAltitude().getHighestAltitude() / 100.0f);
        }
    }

    public final class MinAltitudeSync extends Task2 {
        public final AltitudeTask owner;

        public MinAltitudeSync(AltitudeTask altitudeTask) {
            super(0);
            this.owner = altitudeTask;
        }

        @Override
        public final void execute() {
            // Copies the average altitude, matching the hasAverageAltitude flag it is paired with
            // in execute.
            this.owner.session.getSummary().setAverageAltitude(this.owner.runtime.getAltitude().getAverageAltitude() / 100.0f);
        }
    }

    public final class ElevationSync extends Task2 {
        public final AltitudeTask owner;

        public ElevationSync(AltitudeTask altitudeTask) {
            super(0);
            this.owner = altitudeTask;
        }

        @Override
        public final void execute() {
            // Copies the lowest altitude, paired with hasLowestAltitude in execute.
            this.owner.session.getSummary().setLowestAltitude(this.owner.runtime.getAltitude().getLowestAltitude() / 100.0f);
        }
    }

    public final class DescentSync extends Task2 {
        public final AltitudeTask owner;

        public DescentSync(AltitudeTask altitudeTask) {
            super(0);
            this.owner = altitudeTask;
        }

        @Override
        public final void execute() {
            // Copies the total climb distance, scaled by 100 like the altitudes and paired with
            // hasTotalClimbDistance.
            this.owner.session.getSummary().setTotalClimbDistance(this.owner.runtime.getAltitude().getTotalClimbDistance() / 100.0f);
        }
    }

    public final class ClimbSync extends Task2 {
        public final AltitudeTask owner;

        public ClimbSync(AltitudeTask altitudeTask) {
            super(0);
            this.owner = altitudeTask;
        }

        @Override
        public final void execute() {
            // Copies the elevation gain, paired with hasElevationGain.
            this.owner.session.getSummary().setElevationGain(this.owner.runtime.getAltitude().getElevationGain() / 100.0f);
        }
    }

    public final class GradeSync extends Task2 {
        public final AltitudeTask owner;

        public GradeSync(AltitudeTask altitudeTask) {
            super(0);
            this.owner = altitudeTask;
        }

        @Override
        public final void execute() {
            // Copies the elevation loss, paired with hasElevationLoss.
            this.owner.session.getSummary().setElevationLoss(this.owner.runtime.getAltitude().getElevationLoss() / 100.0f);
        }
    }

    public AltitudeTask(RuntimeContext runtimeContext, WorkoutRecord currentRecord) {
        super(runtimeContext, currentRecord);
    }

    @Override
    public void execute() {
        // Each line pairs a presence flag with the task that copies the same field; the flag here
        // and the getter inside the task must name that same field.
        ActivityFactory.runIfTrue(this.runtime.getAltitude().hasHighestAltitude(), new MaxAltitudeSync(this));
        ActivityFactory.runIfTrue(this.runtime.getAltitude().hasAverageAltitude(), new MinAltitudeSync(this));
        ActivityFactory.runIfTrue(this.runtime.getAltitude().hasLowestAltitude(), new ElevationSync(this));
        ActivityFactory.runIfTrue(this.runtime.getAltitude().hasTotalClimbDistance(), new DescentSync(this));
        ActivityFactory.runIfTrue(this.runtime.getAltitude().hasElevationGain(), new ClimbSync(this));
        ActivityFactory.runIfTrue(this.runtime.getAltitude().hasElevationLoss(), new GradeSync(this));
    }
}
