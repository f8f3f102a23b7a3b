/*
 * Copies slope data from the runtime context into the workout session's extra-info record. execute
 * first attaches a new ActivityRecord holding the average and maximum slope. It then passes
 * ProfileFetchTask to ActivityFactory.runIfTrue along with the runtime's hasSlopeChart result.
 * ProfileFetchTask guards four callbacks with the chart's has-checks, and each callback reaches
 * the outer task's session and runtime through ProfileFetchTask.getTask and writes one chart value
 * into the extra info.
 */
package app.activity;

import app.tables31.ActivityRecord;
import app.tables31.WorkoutRecord;

public class JumpRowingTask extends BaseTask {
    public JumpRowingTask(final RuntimeContext context, final WorkoutRecord session) {
        super(context, session);
    }

    public final class DistanceCallback extends Task2 {
        public final ProfileFetchTask owner;

        public DistanceCallback(final ProfileFetchTask owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final void execute() {
            // Copies the chart's uphill time into the extra info's step value, reaching it through
            // the owning fetch task.
            ProfileFetchTask.getTask(this.owner).session.getExtraInfo().setStepValue(ProfileFetchTask.getTask(this.owner).runtime.getSlopeChart().getUphillTime());
        }
    }

    public final class HeartCallback extends Task2 {
        public final ProfileFetchTask owner;

        public HeartCallback(final ProfileFetchTask owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final void execute() {
            // Copies the chart's downhill distance into the max value.
            ProfileFetchTask.getTask(this.owner).session.getExtraInfo().setMaxValue(ProfileFetchTask.getTask(this.owner).runtime.getSlopeChart().getDownhillDistance());
        }
    }

    public final class ProfileFetchTask extends Task2 {
        public final JumpRowingTask task;

        public ProfileFetchTask(final JumpRowingTask task) {
            super(0);
            this.task = task;
        }

        /**
         * Static accessor that the sibling callbacks use to reach the outer task from the fetch
         * task they hold.
         */
        public static JumpRowingTask getTask(final ProfileFetchTask fetchTask) {
            return fetchTask.task;
        }

        @Override
        public final void execute() {
            // Each write is paired with its matching has-check. ZoneCallback, HeartCallback,
            // DistanceCallback and TypeCallback fill the min, max, step and default values
            // respectively.
            ActivityFactory.runIfTrue(this.task.runtime.getSlopeChart().hasUphillDistance(), new ZoneCallback(this));
            ActivityFactory.runIfTrue(this.task.runtime.getSlopeChart().hasDownhillDistance(), new HeartCallback(this));
            ActivityFactory.runIfTrue(this.task.runtime.getSlopeChart().hasUphillTime(), new DistanceCallback(this));
            ActivityFactory.runIfTrue(this.task.runtime.getSlopeChart().hasDownhillTime(), new TypeCallback(this));
        }
    }
    public final class TypeCallback extends Task2 {
        public final ProfileFetchTask owner;

        public TypeCallback(final ProfileFetchTask owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final void execute() {
            ProfileFetchTask.getTask(this.owner).session.getExtraInfo().setDefaultValue(ProfileFetchTask.getTask(this.owner).runtime.getSlopeChart().getDownhillTime());
        }
    }

    public final class ZoneCallback extends Task2 {
        public final ProfileFetchTask owner;

        public ZoneCallback(final ProfileFetchTask owner) {
            super(0);
            this.owner = owner;
        }

        @Override
        public final void execute() {
            ProfileFetchTask.getTask(this.owner).session.getExtraInfo().setMinValue(ProfileFetchTask.getTask(this.owner).runtime.getSlopeChart().getUphillDistance());
        }
    }

    @Override
    public void execute() {
        // The extra-info record has to be attached here, before ProfileFetchTask, because every
        // callback writes through session.getExtraInfo().
        final int n = this.runtime.getSlope().getAverageSlope();
        final SlopeStats slopeStats = this.runtime.getSlope();
        // 60 is the default-argument mask: the four nullable values are filled in afterwards
        this.session.setExtraInfo(new ActivityRecord(n, slopeStats.getMaximumSlope(), null, null, null, null, 60, null));
        ActivityFactory.runIfTrue(this.runtime.hasSlopeChart(), new ProfileFetchTask(this));
    }
}
