/*
 * Runnable that StepsRefresher posts to the holder's handler to write today's distance and calorie
 * figures into the card. It reads the view, the steps sample and the preferences through the
 * StepsRefresher it holds.
 */
package app.steps;

import android.widget.TextView;

import app.util.AppUtils;

import com.mc.mibandlite1.R;

import java.util.Locale;

public class CaloriesRefresher implements Runnable {
    public final StepsRefresher refresher;
    public final int totalCalories, activeCalories;

    public CaloriesRefresher(StepsRefresher refresher, int totalCalories, int activeCalories) {
        this.refresher = refresher;
        this.totalCalories = totalCalories;
        this.activeCalories = activeCalories;
    }

    @Override
    public void run() {
        // Distance comes from the sample built in updateStepsViews. A missing view is skipped.
        TextView textViewHomeStepsCalories = refresher.v.findViewById(R.id.textViewHomeStepsCalories);
        if (textViewHomeStepsCalories != null) {
            textViewHomeStepsCalories.setText(AppUtils.formatDistanceSpannable(
                    refresher.stepsData.calcDistanceSteps(refresher.userPreferences), refresher.userPreferences.getCountA(),
                    StepsHolder.getHolderContext(refresher.holder), Locale.getDefault(), true, false, true, 0.7f));
        }
        TextView textViewCalories = refresher.v.findViewById(R.id.textViewHomeCalories);
        if (textViewCalories != null) {
            // The preference selects the total figure; otherwise only the active figure is shown.
            if (!refresher.userPreferences.isShowAllCaloriesHome()) {
                textViewCalories.setText(String.valueOf(this.activeCalories));
            }else{
                textViewCalories.setText(String.valueOf(this.totalCalories));
            }
        }
    }
}
