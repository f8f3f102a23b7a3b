package app.activity;

import app.tables31.AltitudeInfo;
import app.tables31.WorkoutRecord;

public class SendSessionTask extends BaseTask {
   public SendSessionTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public void execute() {
      this.session.handleAltitude(new AltitudeInfo(this.runtime.getAltitudeData().getAscent(), this.runtime.getAltitudeData().getDescent(), this.runtime.getAltitudeData().getMaximumAltitude(), this.runtime.getAltitudeData().getMinimumAltitude(), this.runtime.getAltitudeData().getAverageFloorsClimbedPerMinute()));
   }
}
