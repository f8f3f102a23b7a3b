/*
 * Copies the runtime distance into the session summary as an int, and skips the write when
 * hasDistance is false.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public final class SendCyclingTask extends BaseTask {
   public SendCyclingTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public final void execute() {
      if (this.runtime.hasDistance()) {
         this.session.getSummary().setDistance((int) this.runtime.getDistance().getDistance());
      }
   }
}
