/*
 * Copies average and maximum cadence, average stride and step count from the runtime's step stats
 * into the session summary, one setter each, with no presence checks.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public class SendWorkoutInfoTask extends BaseTask {
   public SendWorkoutInfoTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public void execute() {
      this.session.getSummary().setAverageCadence(this.runtime.getSteps().getAverageCadence());
      this.session.getSummary().setMaximumCadence(this.runtime.getSteps().getMaximumCadence());
      this.session.getSummary().setAverageStride(this.runtime.getSteps().getAverageStride());
      this.session.getSummary().setSteps(this.runtime.getSteps().getSteps());
   }
}
