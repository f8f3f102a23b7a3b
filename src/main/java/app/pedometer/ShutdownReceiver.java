/*
 * When the system broadcasts shutdown, sets a flag in preferences, then adds the stored base
 * sensor reading to the newest day's row, first opening today's row through ensureDay if it is
 * missing.
 */
package app.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // shutdown occurred, we need to save current step count
        StepDatabase.getPreferences(context).edit().putBoolean("fae8b826-7c80-4b1a-a8ae-5e5cc8f0e29b", true).apply();

        StepDatabase dao = StepDatabase.getInstance(context);
        int steps = 0;
        if(dao.getStepsForDate(DateHelper.getToday()) == Integer.MIN_VALUE) {
            steps = dao.getLatestSteps();
            dao.ensureDay(DateHelper.getToday(), steps);
        } else {
            dao.addSteps(dao.getLatestSteps());
        }
        // Balances the open count taken by getInstance above.
        dao.close();
    }
}
