/*
 * Copies timing values from the runtime context's time summary into the workout record. execute
 * hands each inner task to ActivityFactory.runIfTrue together with the presence flag of the value
 * that task copies. The five triathlon leg and transition times share one task, which is flagged
 * when any one of them is present. Inner tasks act only on their owner's session and runtime, so
 * each must be built with the SensorSyncTask whose data it moves.
 */
package app.activity;

import app.tables31.FiveIntKey;
import app.tables31.WorkoutRecord;

public class SensorSyncTask extends BaseTask {

    public class DurationSync extends Task2 {
        public final SensorSyncTask owner;

        public DurationSync(SensorSyncTask sensorSyncTask) {
            super(0);
            this.owner = sensorSyncTask;
        }

        @Override
        public final void execute() {
            // The end time is the start time plus the total time multiplied by 1000, so a total of
            // 3600 puts the end 3600000 past the start; this relies on the record's start time
            // already being set.
            this.owner.session.setEndTime(this.owner.session.getStartTime() + (this.owner.runtime.getTimes().getTotalTime() * 1000));
        }
    }

    public class StepSync extends Task2 {
        public final SensorSyncTask owner;

        public StepSync(SensorSyncTask sensorSyncTask) {
            super(0);
            this.owner = sensorSyncTask;
        }

        @Override
        public final void execute() {
            // Copies the exercise time, paired with hasExerciseTime in execute.
            this.owner.session.getSummary().setExerciseTime(this.owner.runtime.getTimes().getExerciseTime());
        }
    }

    public class HeartRateSync extends Task2 {
        public final SensorSyncTask owner;

        public HeartRateSync(SensorSyncTask sensorSyncTask) {
            super(0);
            this.owner = sensorSyncTask;
        }

        @Override
        public final void execute() {
            // Copies the pause time, paired with hasPauseTime in execute.
            this.owner.session.getSummary().setPauseTime(this.owner.runtime.getTimes().getPauseTime());
        }
    }

    public class CadenceSync extends Task2 {
        public final SensorSyncTask owner;

        public CadenceSync(SensorSyncTask sensorSyncTask) {
            super(0);
            this.owner = sensorSyncTask;
        }

        @Override
        public final void execute() {
            // Copies the rest time between groups, paired with hasRestTimeBetweenGroups.
            this.owner.session.getSummary().setRestTimeBetweenGroups(this.owner.runtime.getTimes().getRestTimeBetweenGroups());
        }
    }

    public final class SummarySync extends Task2 {
        public final SensorSyncTask owner;

        public SummarySync(SensorSyncTask sensorSyncTask) {
            super(0);
            this.owner = sensorSyncTask;
        }

        @Override
        public final void execute() {
            BaseTask baseTask = this.owner;
            WorkoutRecord currentRecord = baseTask.session;
            int swimmingTime = this.owner.runtime.getTimes().getSwimmingTime();
            int cyclingTime = this.owner.runtime.getTimes().getCyclingTime();
            int runningTime = this.owner.runtime.getTimes().getRunningTime();
            int switchTime1 = this.owner.runtime.getTimes().getSwitchTime1();
            TriathlonTimes timesInSeconds = this.owner.runtime.getTimes();
            // All five times go in together in a fixed order: swimming, cycling, running, first
            // switch, second switch. Any that are absent still take part, read through their
            // getters.
            currentRecord.handleRoute(new FiveIntKey(swimmingTime, cyclingTime, runningTime, switchTime1, timesInSeconds.getSwitchTime2()));
        }
    }

    public SensorSyncTask(RuntimeContext runtimeContext, WorkoutRecord currentRecord) {
        super(runtimeContext, currentRecord);
    }

    @Override
    public void execute() {
        ActivityFactory.runIfTrue(this.runtime.getTimes().hasTotalTime(), new DurationSync(this));
        ActivityFactory.runIfTrue(this.runtime.getTimes().hasExerciseTime(), new StepSync(this));
        ActivityFactory.runIfTrue(this.runtime.getTimes().hasPauseTime(), new HeartRateSync(this));
        ActivityFactory.runIfTrue(this.runtime.getTimes().hasRestTimeBetweenGroups(), new CadenceSync(this));
        // One present triathlon time is enough to send all five.
        ActivityFactory.runIfTrue(this.runtime.getTimes().hasSwimmingTime() || this.runtime.getTimes().hasCyclingTime() || this.runtime.getTimes().hasRunningTime() || this.runtime.getTimes().hasSwitchTime1() || this.runtime.getTimes().hasSwitchTime2(), new SummarySync(this));
    }
}
