/*
 * Runs on the card's handler after LoadStepsRunnable has filled the card's minute fields and
 * computed calories. It writes distance, calories and minutes into the views of the captured item
 * view, and each view is skipped when the layout lacks it.
 */
package app.steps;

import android.widget.TextView;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Locale;

class UpdateStepViewsRunnable implements Runnable {

    final LoadStepsRunnable loadStepsRunnable;

    final int basalCalories;

    final int allCalories;

    UpdateStepViewsRunnable(LoadStepsRunnable loadStepsRunnable, int basalCalories, int allCalories) {
        this.loadStepsRunnable = loadStepsRunnable;
        this.basalCalories = basalCalories;
        this.allCalories = allCalories;
    }

    @Override
    public void run() {
        // The view with id textViewHomeStepsCalories receives the formatted walking distance for
        // the current step count, not a calorie value.
        final TextView textViewHomeStepsCalories = loadStepsRunnable.view.findViewById(R.id.textViewHomeStepsCalories);
        if (textViewHomeStepsCalories != null) {
            textViewHomeStepsCalories.setText(AppUtils.formatDistanceSpannable(loadStepsRunnable.stepsData.calcDistanceSteps(loadStepsRunnable.userPreferences),
                    loadStepsRunnable.userPreferences.getDistanceUnit(), StepsCard.contextOf(loadStepsRunnable.stepsCard), Locale.getDefault(), true, false, true,
                    0.7f));
        }

        final TextView textViewHomeCalories = loadStepsRunnable.view.findViewById(R.id.textViewHomeCalories);
        if (textViewHomeCalories != null) {
            // The preference switches between the basal figure (index 1 of the calculator's array)
            // and the sum of the other three indices.
            if (!loadStepsRunnable.userPreferences.isShowAllCaloriesHome())
                textViewHomeCalories.setText(String.valueOf(basalCalories));
            else
                textViewHomeCalories.setText(String.valueOf(allCalories));
        }

        // The minute values are read from card fields that were written on the worker thread
        // before this runnable was posted.
        final TextView textViewHomeStepsActive = loadStepsRunnable.view.findViewById(R.id.textViewHomeStepsActive);
        if (textViewHomeStepsActive != null) {
            textViewHomeStepsActive.setText(String.valueOf(loadStepsRunnable.stepsCard.activeMinutes));
        }

        final TextView textViewHomeStepsIntensive = loadStepsRunnable.view.findViewById(R.id.textViewHomeStepsIntensive);
        if (textViewHomeStepsIntensive != null) {
            textViewHomeStepsIntensive.setText(String.valueOf(loadStepsRunnable.stepsCard.intensiveMinutes));
        }
    }
}
