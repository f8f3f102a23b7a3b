/*
 * Fills training-effect, SpO2 and rest data into the session. Each of the three optional values is
 * wrapped in an anonymous Task2 and handed to ActivityFactory.runIfTrue together with its presence
 * check. The total group count goes to handleRestTime with no check.
 */
package app.activity;

import app.tables31.LapRecord;
import app.tables31.WorkoutRecord;

public class SummarySyncTask extends BaseTask {
   public SummarySyncTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public void execute() {
      ActivityFactory.runIfTrue(this.runtime.getOther().hasAerobicTrainingEffect(), new Task2(0) {
         final SummarySyncTask owner = SummarySyncTask.this;

         @Override
         public void execute() {
            // Scales the float effect by 10 and truncates it, so 2.5 becomes 25.
            this.owner.session.setIndex((int)(this.owner.runtime.getOther().getAerobicTrainingEffect() * 10.0F));
         }
      });
      ActivityFactory.runIfTrue(this.runtime.getOther().hasAnaerobicTrainingEffect(), new Task2(0) {
         final SummarySyncTask owner = SummarySyncTask.this;

         @Override
         public void execute() {
            this.owner.session.checkIndex((int)(this.owner.runtime.getOther().getAnaerobicTrainingEffect() * 10.0F));
         }
      });
      // Both SpO2 bounds must be present, because the LapRecord takes the maximum and the minimum
      // together.
      ActivityFactory.runIfTrue(this.runtime.getOther().hasMaximumSpO2() && this.runtime.getOther().hasMinimumSpO2(), new Task2(0) {
         final SummarySyncTask owner = SummarySyncTask.this;

         @Override
         public void execute() {
            this.owner.session.handleLapRecord(new LapRecord(this.owner.runtime.getOther().getMaximumSpO2(), this.owner.runtime.getOther().getMinimumSpO2()));
         }
      });
      this.session.handleRestTime(this.runtime.getOther().getTotalGroups());
   }
}
