/*
 * Packs the five floor readings from the runtime into an AltitudeInfo and passes it to the
 * session: floors up and down, height up and down, and average floors climbed per minute.
 */
package app.activity;

import app.tables31.AltitudeInfo;
import app.tables31.WorkoutRecord;

public class SendSessionTask extends BaseTask {
   public SendSessionTask(RuntimeContext runtime, WorkoutRecord session) {
      super(runtime, session);
   }

   @Override
   public void execute() {
      this.session.handleAltitude(new AltitudeInfo(this.runtime.getFloors().getUpstairFloors(), this.runtime.getFloors().getDownstairFloors(), this.runtime.getFloors().getUpstairHeight(), this.runtime.getFloors().getDownstairHeight(), this.runtime.getFloors().getAverageFloorsClimbedPerMinute()));
   }
}
