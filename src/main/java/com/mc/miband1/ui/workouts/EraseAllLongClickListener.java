/*
 * Long-click handler that asks for confirmation before removing one swim item from a workout. On
 * confirm, EraseWorkoutRunnable reads this listener's fields to delete the item, save the workout
 * data and rebuild the exercise list inside the given layout and container.
 */
package com.mc.miband1.ui.workouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.model3.SwimItem;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;

public class EraseAllLongClickListener implements View.OnLongClickListener {
    public final Context context;
    public final Workout workout;
    public final SwimItem swimItem;
    public final ActivityLauncher launcher;
    public final ViewGroup layout;
    public final View container;

    public EraseAllLongClickListener(final Context unwrap, final Workout workout, final SwimItem swimItem, final ActivityLauncher launcher, final ViewGroup viewGroup, final View view) {
        this.context = unwrap;
        this.workout = workout;
        this.swimItem = swimItem;
        this.launcher = launcher;
        this.layout = viewGroup;
        this.container = view;
    }

    @Override
    public boolean onLongClick(final View view) {
        // The dialog is titled with the erase-all string, and the erase runs only if the user
        // confirms.
        DialogHelper.getInstance().showConfirmDialog(this.context, this.context.getString(R.string.settings_erase_all_button), new EraseWorkoutRunnable(this));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
