/*
 * Fills the rename dialog's recent-titles chooser with the workout's type name first, then each
 * distinct non-empty title in the adapter's list. It shows them as a list-choice dialog, and
 * TitleSelectCallback applies the pick.
 */
package app.data;

import android.text.TextUtils;

import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.TextOption;

public class RecentTitleClickListener implements android.content.DialogInterface.OnClickListener {
    public final WorkoutActionClickListener action;

    public RecentTitleClickListener(WorkoutActionClickListener action) {
        this.action = action;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        ArrayList<ActionItem> items = new ArrayList<>();

        // Id 0 keeps the type name on offer even when no workout has a title.
        items.add(new TextOption(action.workout.getWorkoutTypeName(action.adapter.getContext()), 0));

        int count = 1;

        // Walks all of workouts, including entries beyond visibleCount; titles already listed are
        // skipped, and ids run 1, 2, 3 in order of first appearance.
        for (Workout workout : action.adapter.workouts)
            if (!TextUtils.isEmpty(workout.getTitle()) && !TextOption.containsLabel(action.adapter.getContext(), workout.getTitle(), items)) {
                items.add(new TextOption(workout.getTitle(), count));

                count++;
            }

        DialogHelper.getInstance().showListChoiceDialog(action.adapter.getContext(), new TitleSelectCancelCallback(this), action.adapter.getContext().getString(R.string.recent), items, new TitleSelectCallback(this));
    }
}
