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
            this.task.session.setAnaerobicEffect(this.task.runtime.getSegmentSummary().getAnaerobicEffect());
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
            this.metrics.setStepCount(this.task.runtime.getSegmentSummary().getStepCount());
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
            this.metrics.setAvgHeartRate(this.task.runtime.getSegmentSummary().getAvgHeartRate());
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
            this.metrics.setMinSpeed(this.task.runtime.getSegmentSummary().getMinSpeed() / 60.0f);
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
            this.metrics.setMaxSpeed(this.task.runtime.getSegmentSummary().getMaxSpeed() / 60.0f);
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
            this.metrics.setMaxHeartRate(this.task.runtime.getSegmentSummary().getMaxHeartRate());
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
            this.metrics.setAvgSpeed(this.task.runtime.getSegmentSummary().getAvgSpeed() / 100.0f);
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
            this.task.session.setTrainingLoad(this.task.runtime.getSegmentSummary().getTrainingLoad());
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
            this.metrics.setMinHeartRate(this.task.runtime.getSegmentSummary().getMinHeartRate());
        }
    }

    @Override
    public void execute() {
        SegmentStats stats = new SegmentStats();
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasAvgHeartRate(), new GroupsCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasStepCount(), new AnaerobicEffectCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasMinHeartRate(), new AerobicCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasAvgSpeed(), new SpO2Callback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasMaxHeartRate(), new PaceMetricCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasMaxSpeed(), new PaceBestCallback(this, stats));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasMinSpeed(), new PaceAverageCallback(this, stats));

        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasAnaerobicEffect(), new AnaerobicCallback(this));
        ActivityFactory.runIfTrue(this.runtime.getSegmentSummary().hasTrainingLoad(), new TrainingLoadCallback(this));

        this.session.setStats(stats);
    }
}
