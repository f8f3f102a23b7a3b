package app.activity;

import app.tables31.WorkoutRecord;

public final class SendSwimTimeTask extends BaseTask {
   public SendSwimTimeTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public final void execute() {
      this.session.setStartTime(this.runtime.getTimeData().getStartTime() * 1000L);
      this.session.handleTimeOffset(this.runtime.getTimeData().getTimeOffset() * 1000L);
      this.session.handleSessionType(this.runtime.getTimeData().getSessionType());
   }
}
