/*
 * Runs the choice made in the per-workout action list from showActionDialog, where the index
 * follows the order the labels were added: 0 opens details, 1 renames, 2 asks to confirm a delete,
 * 3 opens details with a sync flag, and 4 shares. The rename, recent-title and delete listeners
 * reach this object's adapter and workout fields through their action field.
 */
package app.data;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import v8.DialogHelper;

public class WorkoutActionClickListener implements android.content.DialogInterface.OnClickListener {
    public final WorkoutListAdapter adapter;
    public final Workout workout;

    public WorkoutActionClickListener(WorkoutListAdapter adapter, Workout workout) {
        this.adapter = adapter;
        this.workout = workout;
    }

    public void onClick(android.content.DialogInterface dialog,
                        int item) {
        // Keep these indices in step with the actions.add order in showActionDialog, or a label
        // runs the wrong action.
        if (item == 0) {
            Intent intent = new Intent(adapter.getContext(), WorkoutDetailsActivity.class);
            // The workout goes through putTransientObject, and its return value becomes the
            // workout extra that the details screen receives.
            intent.putExtra("workout", UserPreferences.getInstance(adapter.getContext()).putTransientObject(workout));
            adapter.getContext().startActivity(intent);
            dialog.dismiss();
        } else if (item == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.getContext(), R.style.MyAlertDialogStyle);

            alert.setTitle(R.string.workout_set_title);

            // Prefilled with the current title and passed on to RenameClickListener, which reads
            // it when OK is pressed.
            final EditText input = DialogHelper.newEditTextField(adapter.getContext(), workout.getTitle());

            alert.setView(DialogHelper.wrapInPaddedColumn(adapter.getContext(), input));

            alert.setPositiveButton(adapter.getContext().getString(android.R.string.ok), new RenameClickListener(this, input));

            alert.setNegativeButton(adapter.getContext().getString(android.R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int whichButton) {
                }
            });

            alert.setNeutralButton(adapter.getContext().getString(R.string.recent), new RecentTitleClickListener(this));

            alert.show();

            dialog.dismiss();
        } else if (item == 2) {
            // Yes deletes through DeleteConfirmClickListener; No has a null listener and only
            // closes the dialog.
            new AlertDialog.Builder(adapter.getContext(), R.style.MyAlertDialogStyle)
                    .setTitle(adapter.getContext().getString(R.string.delete_confirm))
                    .setPositiveButton(adapter.getContext().getString(android.R.string.yes), new DeleteConfirmClickListener(this))
                    .setNegativeButton(adapter.getContext().getString(android.R.string.no), null)
                    .show();

            dialog.dismiss();
        } else if (item == 3) {
            Intent intent = new Intent(adapter.getContext(), WorkoutDetailsActivity.class);
            intent.putExtra("workout", UserPreferences.getInstance(adapter.getContext()).putTransientObject(workout));
            // Same as index 0, plus an openSync extra set to true.
            intent.putExtra("openSync", true);
            adapter.getContext().startActivity(intent);
            dialog.dismiss();
        } else if (item == 4) {
            // Sharing needs the activity; if the weak reference has been cleared, the method
            // returns early and the action list stays open.
            if (adapter.activityRef.get() != null) {
                WorkoutDetailsActivity.shareWorkout(adapter.activityRef.get(), workout, null, false);
            } else {
                return;
            }

            dialog.dismiss();
        }
    }
}
