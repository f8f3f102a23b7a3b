/*
 * Saves the text typed in the rename dialog as the workout's title, writes the workout through the
 * content provider, then sends the same action code as the delete and recent-title paths.
 */
package app.data;

import android.widget.EditText;

import com.mc.miband1.helper.db.ContentProviderDB;

import app.util.AppUtils;

public class RenameClickListener implements android.content.DialogInterface.OnClickListener {
    public final WorkoutActionClickListener action;
    public final EditText input;

    public RenameClickListener(WorkoutActionClickListener action, EditText input) {
        this.action = action;
        this.input = input;
    }

    public void onClick(android.content.DialogInterface dialog,
                        int whichButton) {
        // The text is used as typed; an empty field gives an empty title.
        String title = input.getText().toString();

        action.workout.setTitle(title);

        ContentProviderDB.call(action.adapter.getContext(), ContentProviderDB.URI_WORKOUT,
                "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(action.workout));

        AppUtils.sendAction(action.adapter.getContext(), "10019");
    }
}
