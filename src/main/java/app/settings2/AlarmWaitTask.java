/*
 * Runs off the UI thread after sendSmartAlarmCommand: it blocks on the fragment's latch until
 * alarmReceiver counts it down or the wait times out, then posts an AlarmResultTask to the
 * activity's UI thread.
 */
package app.settings2;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

public class AlarmWaitTask implements Runnable {
    public final SmartAlarmsFragment fragment;
    public final boolean enabled;
    public final int alarmIndex;

    public AlarmWaitTask(SmartAlarmsFragment fragment, boolean enabled, int alarmIndex) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.alarmIndex = alarmIndex;
    }

    @Override
    public void run() {
        // Waits at most four seconds for the band's confirmation broadcast
        try {
            fragment.latch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            // Ignore
        }
        // A detached fragment has no activity, so the result is dropped.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new AlarmResultTask(this));
    }
}
