/*
 * The outcome step of an alarm change; AlarmScheduleTask posts it to the holder's handler once its
 * wait ends. It reads the holder's succeeded flag. On success it reports enabled or disabled,
 * depending on the task's checked state. On failure it reports the failure, turns the stored alarm
 * at the task's position off, saves preferences and redraws the holder's alarm views.
 */
package app.tables4;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.DeviceState;

public class AlarmScheduleResult implements Runnable {
    public final AlarmScheduleTask task;

    public AlarmScheduleResult( AlarmScheduleTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Any exception in this step is caught and dropped, so the posted runnable never throws
        // out to the handler.
        try {
            // Only the holder's receiver sets succeeded, so a wait that timed out or was
            // interrupted lands in the failure branch.
            if (task.holder.succeeded) {
                if (task.isChecked) {
                    if (AlarmViewHolder.presenterOf(task.holder) != null)
                        AlarmViewHolder.presenterOf(task.holder)
                                .onMessageWithCode(AlarmViewHolder.contextOf(task.holder)
                                        .getString(R.string.alarm_enabled), 0);
                } else {
                    if (AlarmViewHolder.presenterOf(task.holder) != null)
                        AlarmViewHolder.presenterOf(task.holder)
                                .onMessageWithCode(AlarmViewHolder.contextOf(task.holder)
                                        .getString(R.string.alarm_disabled), 0);

                }

            } else {
                if (AlarmViewHolder.presenterOf(task.holder) != null)
                    AlarmViewHolder.presenterOf(task.holder)
                            .onMessageWithCode(AlarmViewHolder.contextOf(task.holder)
                                    .getString(R.string.alarm_failed), 0);
                UserPreferences prefs = UserPreferences.getInstance(AlarmViewHolder.contextOf(task.holder));
                // Without preferences, nothing is disabled, saved or refreshed; the user still
                // gets the failure message.
                if (prefs != null) {
                    DeviceState alarm = prefs.getAlarmByType(task.position);
                    if (alarm != null) {
                        alarm.setAlarmEnabled(false);
                    }
                    prefs.savePreferences(AlarmViewHolder.contextOf(task.holder));
                    task.holder.refreshAlarmViews();
                }
            }
        }catch (Exception ex){}
    }
}
