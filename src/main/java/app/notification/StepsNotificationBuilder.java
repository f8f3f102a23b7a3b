/*
 * Builds the steps notification from helper.loadStats, reading battery, steps and heart rate from
 * indexes 0, 1 and 2. During a workout session the title shows running or paused, and the body
 * shows elapsed time, steps or distance and heart rate, with Stop and Pause/Resume actions that
 * reopen the launcher activity carrying an action extra. Otherwise it shows a progress bar toward
 * the steps goal, steps or distance as the title and the steps still to go, plus an optional
 * switch-profile broadcast action. Priority follows the same workout/show-always rule as the plain
 * fallback in ServiceNotificationBuilder.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.text2.StepsManager;


import java.util.Date;
import java.util.Locale;

// Builds the steps notification: a progress bar toward the steps goal, or the running
// workout's status with stop and pause/resume actions.
public class StepsNotificationBuilder {

    /**
     * Supplies the stored stats through loadStats; assigned once in the constructor.
     */
    public final NotificationBuilder2 helper;

    public StepsNotificationBuilder(NotificationBuilder2 helper) {
        this.helper = helper;
    }

    public Notification createNotification(Context context, BLEManager bleManager, String notifyText) {
        AppUtils.applyStoredLocale(context);
        int[] arrStep = helper.loadStats(context);
        int batteryPercent = arrStep[0];
        int heartRate = arrStep[2];
        int steps = arrStep[1];

        String contentText = context.getString(R.string.app_name_short);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Creates the "Service" channel before the builder below uses that id.
        NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "Service");
        // With icon style 0 or any unknown style, the battery icon set is reused to show goal
        // progress, with the connection state fixed at 1.
        if (userPreferences.getNotificationIconStyle() == 1) {
            b.setSmallIcon(R.drawable.trasp);
        } else if (userPreferences.getNotificationIconStyle() == 2) {
            b.setSmallIcon(2131231282);
        } else
            b.setSmallIcon(NotificationBuilder2.getInstance().getBatteryIconRes(1, StepsManager.getInstance().percentOf(steps, userPreferences.getStepsGoal())));

        PendingIntent contentIntent = null;
        Class homeClass = AppUtils.getLauncherActivityClass(context);

        Intent startIntent = AppUtils.buildIntentWithPackage(context, homeClass);
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Same request code 26 and launch intent as the content intent in
        // ServiceNotificationBuilder.
        contentIntent = PendingIntent.getActivity(context, 26, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String line2 = "";

        int diff;

        if (userPreferences.isWorkoutSession()) {
            if (userPreferences.isWorkoutPause())
                contentText = context.getString(R.string.main_bottom_workout_paused);
            else
                contentText = context.getString(R.string.main_bottom_workout_running);

            // Elapsed time since the workout started, in seconds.
            int secondsPassed = (int) ((new Date().getTime() - userPreferences.getLastWorkoutStart()) / 1000);
            String currentDuration = AppUtils.formatDurationSeconds(context, secondsPassed);

            // Steps counted since the workout started; if the counter is below the start value the
            // result is clamped to 0 rather than shown negative.
            int currentSteps = steps - userPreferences.getWorkoutStepsStart();
            if (currentSteps < 0)
                currentSteps = 0;

            if (userPreferences.getNotificationStepsMode() == 1) {

                // Distance mode formats the bleManager's steps value, or 0 without a bleManager,
                // in the user's distance unit.
                String distFormatted = AppUtils.formatDistance((bleManager != null ? bleManager.getStepsValue() : 0), userPreferences.getDistanceUnit(), context, Locale.getDefault());

                line2 = currentDuration + " - " + distFormatted;
            } else {
                line2 = currentDuration + " - " + currentSteps + " " + context.getString(R.string.steps);
            }

            // Heart rate is appended only when a positive reading exists.
            if (heartRate > 0) {
                line2 += " - " + heartRate + " " + context.getString(R.string.heart_bpm);
            }

            int buttonIcon = R.drawable.notif_button_drawable;
            PendingIntent pendingSmtBroadcast;
            {
                Intent si = AppUtils.buildIntentWithPackage(context, homeClass);
                si.setAction("android.intent.action.MAIN");
                si.addCategory("android.intent.category.LAUNCHER");
                // SINGLE_TOP with CLEAR_TOP reuses a running launcher activity and delivers the
                // action extra to it instead of stacking a new instance.
                si.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                si.putExtra("action", "4db9bf92-49b5-4ba7-8978-edc50032b1be");
                // Stop and pause/resume use different request codes (25 and 37); with one code,
                // FLAG_UPDATE_CURRENT would let the second intent replace the first one's action
                // extra.
                pendingSmtBroadcast = PendingIntent.getActivity(context, 25,
                        si, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            PendingIntent pendingWakeBroadcast;
            {
                Intent si = AppUtils.buildIntentWithPackage(context, homeClass);
                si.setAction("android.intent.action.MAIN");
                si.addCategory("android.intent.category.LAUNCHER");
                si.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                si.putExtra("action", "49a94bc1-0e6a-4d21-a03a-9f1e596b06fc");
                pendingWakeBroadcast = PendingIntent.getActivity(context, 37,
                        si, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // A failure while adding the actions is ignored, so the notification is still built
            // without them.
            try {
                b.addAction(new NotificationCompat.Action(buttonIcon, context.getString(R.string.stop), pendingSmtBroadcast));
                if (userPreferences.isWorkoutPause())
                    b.addAction(new NotificationCompat.Action(buttonIcon, context.getString(R.string.resume), pendingWakeBroadcast));
                else
                    b.addAction(new NotificationCompat.Action(buttonIcon, context.getString(R.string.pause), pendingWakeBroadcast));
            } catch (Exception ex) {
            }
        } else {
            // Holds the goal percentage, not the goal itself, and fills a determinate bar with a
            // maximum of 100.
            int stepsGoal = StepsManager.getInstance().percentOf(steps, userPreferences.getStepsGoal());
            b.setProgress(100, stepsGoal, false);

            if (userPreferences.getNotificationStepsMode() == 1) {
                int steps2;
                if (userPreferences.isWorkoutSession()) {
                    steps2 = (bleManager != null ? bleManager.getStepsValue() : 0);
                } else {
                    // Distance is derived from a StepsData record stamped with the current time
                    // and today's step count.
                    StepsData stepsData = new StepsData(System.currentTimeMillis(), steps, false);
                    steps2 = stepsData.calcDistanceSteps(userPreferences);
                }
                String distFormatted = AppUtils.formatDistance(steps2, userPreferences.getDistanceUnit(), context, Locale.getDefault());
                contentText = distFormatted;
            } else
                contentText = steps + " " + context.getString(R.string.steps);

            // With a goal of 10000 and 7500 steps, diff is 2500 and is inserted into the
            // steps_to_go text; at or above the goal the hint text is shown instead.
            diff = userPreferences.getStepsGoal() - steps;
            if (diff <= 0)
                line2 = context.getString(R.string.weight_goal_hint3);
            else
                line2 = String.format(context.getString(R.string.steps_to_go), String.valueOf(diff));

            PendingIntent pendingIntentProfile = PendingIntent.getBroadcast(context, 53,
                    AppUtils.buildActionIntent("5e99213c-085d-4359-bc2a-9337d6820748"), PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                // The switch-profile action appears only when enabled and more than one profile
                // exists; any exception here just drops the action.
                if (userPreferences.isNotificationButtonProfiles() && userPreferences.getProfiles().size() > 1)
                    b.addAction(new NotificationCompat.Action(R.drawable.notif_button_drawable, context.getString(R.string.switch_profile), pendingIntentProfile));
            } catch (Exception ex) {
            }

        }

        b.setContentTitle(contentText);
        b.setContentText(line2);
        b.setContentIntent(contentIntent);
        // A workout or show-always gives default priority and public lock-screen visibility;
        // otherwise minimum priority.
        if (userPreferences.isWorkoutSession() || userPreferences.isNotificationShowAlways()) {
            b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            b.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        } else
            b.setPriority(NotificationCompat.PRIORITY_MIN);
        return b.build();
    }
}
