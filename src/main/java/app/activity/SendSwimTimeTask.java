/*
 * Copies three record values into the session, scaling the start time and the offset by 1000.
 */
package app.activity;

import app.tables31.WorkoutRecord;

public final class SendSwimTimeTask extends BaseTask {
   public SendSwimTimeTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public final void execute() {
      // The 1000L operand makes the product a long, so a value of 3,000,000 becomes 3,000,000,000
      // without int overflow.
      this.session.setStartTime(this.runtime.getRecord().getTrackId() * 1000L);
      this.session.handleTimeOffset(this.runtime.getRecord().getZone() * 1000L);
      this.session.handleSessionType(this.runtime.getRecord().getParentId());
   }
}
