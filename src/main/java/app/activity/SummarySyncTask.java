package app.activity;

import app.tables31.LapRecord;
import app.tables31.WorkoutRecord;

public class SummarySyncTask extends BaseTask {
   public SummarySyncTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public void execute() {
      ActivityFactory.runIfTrue(this.runtime.getLapData().hasIndexValue(), new Task2(0) {
         final SummarySyncTask owner = SummarySyncTask.this;

         @Override
         public void execute() {
            this.owner.session.setIndex((int)(this.owner.runtime.getLapData().getIndexValue() * 10.0F));
         }
      });
      ActivityFactory.runIfTrue(this.runtime.getLapData().hasCheckValue(), new Task2(0) {
         final SummarySyncTask owner = SummarySyncTask.this;

         @Override
         public void execute() {
            this.owner.session.checkIndex((int)(this.owner.runtime.getLapData().getCheckValue() * 10.0F));
         }
      });
      ActivityFactory.runIfTrue(this.runtime.getLapData().hasLapStart() && this.runtime.getLapData().hasLapEnd(), new Task2(0) {
         final SummarySyncTask owner = SummarySyncTask.this;

         @Override
         public void execute() {
            this.owner.session.handleLapRecord(new LapRecord(this.owner.runtime.getLapData().getLapStart(), this.owner.runtime.getLapData().getLapEnd()));
         }
      });
      this.session.handleRestTime(this.runtime.getLapData().getRestTime());
   }
}
