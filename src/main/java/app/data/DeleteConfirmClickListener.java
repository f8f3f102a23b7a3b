/*
 * Deletes the workout of the owning action listener once the user confirms, then sends a local
 * broadcast for a fixed action code so other components can react.
 */
package app.data;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.text2.WorkoutManager;

public class DeleteConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    public final WorkoutActionClickListener action;

    public DeleteConfirmClickListener(WorkoutActionClickListener action) {
        this.action = action;
    }

    public void onClick(android.content.DialogInterface dialog, int whichButton) {
        WorkoutManager.getInstance().deleteWorkout(action.adapter.getContext(), action.workout);

        LocalBroadcastManager.getInstance(action.adapter.getContext()).sendBroadcast(AppUtils.buildActionIntent("10019"));
    }
}
