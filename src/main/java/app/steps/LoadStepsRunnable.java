/*
 * Worker-thread half of a steps-card refresh. It draws today's chart through
 * StepsCard.loadWeekData and fetches active, intensive and light minutes from the content provider
 * into the card's public fields. It then computes today's calories and posts an
 * UpdateStepViewsRunnable to the card's handler. That runnable later reads the fields captured by
 * the constructor, and the minute fields are written before the post so the posted code sees them.
 */
package app.steps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.text2.CaloriesCalculator;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;

class LoadStepsRunnable implements Runnable {

    final StepsCard stepsCard;

    final Context context;

    final View view;

    final StepsData stepsData;

    final UserPreferences userPreferences;

    final int currentSteps;

    LoadStepsRunnable(StepsCard stepsCard, int currentSteps, Context context, View view, StepsData stepsData, UserPreferences userPreferences) {
        this.stepsCard = stepsCard;
        this.currentSteps = currentSteps;
        this.context = context;
        this.view = view;
        this.stepsData = stepsData;
        this.userPreferences = userPreferences;
    }

    @Override
    public void run() {
        stepsCard.loadWeekData(currentSteps);
        // Zeroed first so that a null provider result shows 0 rather than the previous bind's
        // minutes.
        stepsCard.activeMinutes = 0;
        stepsCard.intensiveMinutes = 0;
        stepsCard.lightMinutes = 0;
        Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                "c69f9035-9d68-400b-a8c9-3fad2659a212", null, null);
        if (result != null) {
            stepsCard.activeMinutes = result.getInt("768536b9-73b0-43a9-b38c-ccd33712ab9f");
            stepsCard.intensiveMinutes = result.getInt("c32af08e-230d-4a41-9c82-169c502e8f3b");
            stepsCard.lightMinutes = result.getInt("96b1ced7-9a63-46a7-82d2-b8ed531bb848");
        }

        Context context = StepsCard.contextOf(stepsCard);

        CaloriesCalculator calculator = CaloriesCalculator.getInstance();
        int basalCalories;
        int allCalories;
        // Index 1 of the array is used as basal, and indices 0, 2 and 3 are summed as the
        // all-calories figure; UpdateStepViewsRunnable shows one of the two by preference.
        int[] caloriesArray = calculator.calcTodayCalories(context);
        basalCalories = caloriesArray[1];
        allCalories = caloriesArray[0] + caloriesArray[2] + caloriesArray[3];
        StepsCard.handlerOf(stepsCard).post(new UpdateStepViewsRunnable(this, basalCalories, allCalories));
    }
}
