/*
 * Transfers swim metrics from the runtime context into the workout session. execute creates one
 * SegmentStats and hands it to seven callbacks; each copies one swim value into it and is guarded
 * by that value's has-check through ActivityFactory.runIfTrue. Two more callbacks write the pool
 * length and unit straight onto the session. Three values are scaled on the way: both stroke rates
 * are divided by 60 and the distance per stroke by 100.
 */
package app.activity;

import app.tables31.SegmentStats;
import app.tables31.WorkoutRecord;

public class TrainingSummaryTask extends BaseTask {
    public TrainingSummaryTask(final RuntimeContext context, final WorkoutRecord session) {
        super(context, session);
    }

    public final class AnaerobicCallback extends Task2 {
        public final TrainingSummaryTask task;

        public AnaerobicCallback(final TrainingSummaryTask task) {
            super(0);
            this.task = task;
        }

        @Override
        public final void execute() {
            // Pool length is written to the session's calories field, not to the segment stats.
            this.task.session.setCalories(this.task.runtime.getSwim().getPoolLength());
        }
    }

    public final class AnaerobicEffectCallback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public AnaerobicEffectCallback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // The trip count goes into the step count.
            this.metrics.setStepCount(this.task.runtime.getSwim().getTrips());
        }
    }

    public final class GroupsCallback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public GroupsCallback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // The main swimming style is stored as the average heart rate.
            this.metrics.setAvgHeartRate(this.task.runtime.getSwim().getMainSwimmingStyle());
        }
    }

    public final class PaceAverageCallback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public PaceAverageCallback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // Dividing by the float 60.0f keeps the fraction: a maximum stroke rate of 90 stores
            // 1.5 as the minimum speed.
            this.metrics.setMinSpeed(this.task.runtime.getSwim().getMaximumStrokeRate() / 60.0f);
        }
    }

    public final class PaceBestCallback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public PaceBestCallback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // The average stroke rate gets the same scaling and is stored as the max speed: 45
            // becomes 0.75.
            this.metrics.setMaxSpeed(this.task.runtime.getSwim().getAverageStrokeRate() / 60.0f);
        }
    }

    public final class PaceMetricCallback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public PaceMetricCallback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // SWOLF is copied unscaled into the max heart rate.
            this.metrics.setMaxHeartRate(this.task.runtime.getSwim().getSwolf());
        }
    }

    public final class SpO2Callback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public SpO2Callback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // Divides by 100.0f, so an average distance per stroke of 250 stores 2.5 as the
            // average speed.
            this.metrics.setAvgSpeed(this.task.runtime.getSwim().getAverageDistancePerStroke() / 100.0f);
        }
    }

    public final class TrainingLoadCallback extends Task2 {
        public final TrainingSummaryTask task;

        public TrainingLoadCallback(final TrainingSummaryTask task) {
            super(0);
            this.task = task;
        }

        @Override
        public final void execute() {
            // The unit value is written to the session's training load.
            this.task.session.setTrainingLoad(this.task.runtime.getSwim().getUnit());
        }
    }

    public final class AerobicCallback extends Task2 {
        public final SegmentStats metrics;
        public final TrainingSummaryTask task;

        public AerobicCallback(final TrainingSummaryTask task, final SegmentStats metrics) {
            super(0);
            this.task = task;
            this.metrics = metrics;
        }

        @Override
        public final void execute() {
            // Total strokes are copied unscaled into the minimum heart rate.
            this.metrics.setMinHeartRate(this.task.runtime.getSwim().getTotalStrokes());
        }
    }

    @Override
    public void execute() {
        // One object, shared by reference with all seven metric callbacks; any field whose
        // has-check fails keeps whatever value SegmentStats starts with.
        SegmentStats stats = new SegmentStats();
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasMainSwimmingStyle(), new GroupsCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasTrips(), new AnaerobicEffectCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasTotalStrokes(), new AerobicCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasAverageDistancePerStroke(), new SpO2Callback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasSwolf(), new PaceMetricCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasAverageStrokeRate(), new PaceBestCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasMaximumStrokeRate(), new PaceAverageCallback(this, stats));

        // These two callbacks write to the session itself and do not take the stats object.
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasPoolLength(), new AnaerobicCallback(this));
        ActivityFactory.runIfTrue(this.runtime.getSwim().hasUnit(), new TrainingLoadCallback(this));

        // Attaches the same object the callbacks were given.
        this.session.setStats(stats);
    }
}
