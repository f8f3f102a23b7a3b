/*
 * Bundles the heart-rate zone type, heart list and zone list from the runtime context into one
 * GroupKey and hands it to the workout record's handleZones.
 */
package app.activity;

import app.tables31.GroupKey;
import app.tables31.WorkoutRecord;

public class ZoneTask extends BaseTask {
    public ZoneTask(RuntimeContext runtime, WorkoutRecord session) {
        super(runtime, session);
    }

    @Override
    public void execute() {
        this.session.handleZones(new GroupKey(this.runtime.getHrZone().getType(), this.runtime.getHrZone().getHeartList(), this.runtime.getHrZone().getZoneList()));
    }
}
