package app.activity;

import app.tables31.WorkoutRecord;

public class SendWorkoutInfoTask extends BaseTask {
   public SendWorkoutInfoTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public void execute() {
      this.session.getSummary().setAverageCadence(this.runtime.getCyclingStats().getAverageCadence());
      this.session.getSummary().setMaximumCadence(this.runtime.getCyclingStats().getMaximumCadence());
      this.session.getSummary().setAverageStride(this.runtime.getCyclingStats().getAverageStride());
      this.session.getSummary().setSteps(this.runtime.getCyclingStats().getSteps());
   }
}
