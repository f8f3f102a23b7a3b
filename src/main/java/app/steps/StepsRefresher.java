/*
 * Worker-thread job started by updateStepsViews. It redraws today's chart through loadTodaySteps
 * and computes today's calories. It then posts a CaloriesRefresher to the holder's handler to
 * update the text views.
 */
package app.steps;

import android.content.Context;
import android.view.View;

import app.text2.CaloriesCalculator;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;

public class StepsRefresher implements Runnable {
    public final StepsHolder holder;
    public final View v;
    public final StepsData stepsData;
    public final UserPreferences userPreferences;

    public StepsRefresher(StepsHolder holder, View v, StepsData stepsData, UserPreferences userPreferences) {
        this.holder = holder;
        this.v = v;
        this.stepsData = stepsData;
        this.userPreferences = userPreferences;
    }

    @Override
    public void run() {
        this.holder.loadTodaySteps();
        Context ctx = StepsHolder.getHolderContext(this.holder);
        // The chart is loaded before the calories. The total sums array slots 0, 2 and 3, while
        // slot 1 alone is the active figure.
        int[] calData = CaloriesCalculator.getInstance().calcTodayCalories(ctx);
        int activeCalories = calData[1];
        final int totalCalories = calData[0] + calData[2] + calData[3];
        StepsHolder.getHolderHandler(this.holder).post(new CaloriesRefresher(this, totalCalories, activeCalories));
    }
}
