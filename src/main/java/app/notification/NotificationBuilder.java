/*
 * Builds the app's ongoing notification on the "Service" channel, using a custom RemoteViews
 * layout that shows device status or a running workout. buildNotification reads UserPreferences,
 * picks a title and loads battery, steps, heart rate and activity score through the helper. It
 * then hands off to buildWorkoutViews while a workout runs, or to buildStatusViews otherwise. Both
 * return a three-slot array of layout, plain-text summary and step count, which the caller unpacks
 * by position before applying the shared styling and building. If anything throws, a plain text
 * notification is built from the title and summary gathered so far. The caller receives the
 * Notification, which may be null, together with the RemoteViews, which may be null.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.GsonBuilder;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

import app.config2.WeatherCodes;
import app.config2.WeatherManager;
import app.text2.WorkoutManager;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.Locale;

public class NotificationBuilder {

    /**
     * Used only for loadStats and createProgressBitmap. Channel creation and the battery icon go
     * through NotificationBuilder2.getInstance() instead of this field.
     */
    public final NotificationBuilder2 helper;

    public NotificationBuilder(NotificationBuilder2 helper) {
        this.helper = helper;
    }

    /**
     * Returns a two-element array {Notification, RemoteViews}. BLEManager may be null, in which
     * case the connection-based title and icon steps are skipped. A non-empty deviceName replaces
     * whatever title the preferences and connection state produced.
     */
    public Object[] buildNotification(Context context, BLEManager BLEManager, String deviceName) {
        Notification n = null;
        RemoteViews contentView = null;
        AppUtils.prepareContext(context);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Theme 1 selects the white styling and theme 2 the black styling. Any other value leaves
        // both false, which makes the sub-builders use their grey drawable set and skips the
        // colour overrides below.
        boolean isWhiteNotification = false;
        boolean isBlackNotification = false;
        if (userPreferences.getNotificationTheme() == 1){
            isWhiteNotification = true;
        } else if (userPreferences.getNotificationTheme() == 2){
            isBlackNotification = true;
        }

        Class activityClass = AppUtils.getLauncherActivityClass(context);
        Intent ii = AppUtils.createIntent(context, activityClass);
        ii.setAction(Intent.ACTION_MAIN);
        ii.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 26 keeps this launcher intent apart from the other PendingIntents built
        // here. FLAG_UPDATE_CURRENT refreshes the extras of an existing match instead of creating
        // a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 26, ii, PendingIntent.FLAG_UPDATE_CURRENT);
        // The short app name is the fallback title when none of the branches below picks another.
        String title = context.getString(R.string.app_name_short);

        // Title precedence runs workout state (paused or running), then switch mode 3, then
        // profile name, then connection state. Connection states 1, 2 and 0 map to connected,
        // connecting and disconnected; any other state keeps the app name.
        if (userPreferences.isWorkoutRunning()) {
            if (userPreferences.isWorkoutPaused()) {
                title = context.getString(R.string.main_bottom_workout_paused);
            } else {
                title = context.getString(R.string.main_bottom_workout_running);
            }
        } else if (userPreferences.getSwitchMode() == 3) {
            String[] values = context.getResources().getStringArray(R.array.switch_mode);
            // The length check keeps index 3 from throwing when the resource array is shorter; the
            // title then stays the app name.
            if (values.length >= 4) title = values[3];
        } else if (BLEManager != null) {
            if (userPreferences.isProfilesEnabled()) {
                title = userPreferences.getProfileName();
            } else if (BLEManager.getConnectionState() == 1) {
                title = context.getString(R.string.notification_status_connected);
            } else if (BLEManager.getConnectionState() == 2) {
                title = context.getString(R.string.notification_status_connecting);
            } else if (BLEManager.getConnectionState() == 0) {
                title = context.getString(R.string.notification_status_disconnected);
            }
        }
        // battery, steps, heart rate, activity score
        int[] stepsAndHR = helper.loadStats(context);
        int battery = stepsAndHR[0];
        int steps = stepsAndHR[1];
        int heartRate = stepsAndHR[2];
        int activityScore = stepsAndHR[3];
        String content = "";
        Object[] notificationParts = null;
        // Any exception from here on, including a failed cast of the returned parts or a null
        // layout, drops to the plain-text fallback in the catch block.
        try {
            if (userPreferences.isWorkoutRunning()) {
                // The workout builder gets no activity score, because its layout has no place for
                // one.
                notificationParts = buildWorkoutViews(context, BLEManager, userPreferences, activityClass, steps, heartRate, battery, isBlackNotification, isWhiteNotification);
                contentView = (RemoteViews) notificationParts[0];
                content = (String) notificationParts[1];
                // The returned steps replace the loaded value. For a workout this is steps since
                // the workout started, clamped at 0; for example, a total of 5200 with 5000 at
                // start gives 200. The status builder returns the value unchanged.
                steps = (int) notificationParts[2];
            } else {
                notificationParts = buildStatusViews(context, BLEManager, userPreferences, activityClass, steps, heartRate, activityScore, battery, isBlackNotification, isWhiteNotification);
                contentView = (RemoteViews) notificationParts[0];
                content = (String) notificationParts[1];
                steps = (int) notificationParts[2];
            }

            // Stays -1 when there is no BLEManager, and that value is later passed to
            // getBatteryIconRes.
            int currentState = -1;
            if (BLEManager != null) {
                currentState = BLEManager.getConnectionState();
                // Connected and connecting both show the normal icon, while disconnected shows the
                // disabled one. Any other state leaves whatever visibility the layout declares.
                if (currentState == 1) {
                    contentView.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    contentView.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (currentState == 2) {
                    contentView.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    contentView.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (currentState == 0) {
                    contentView.setViewVisibility(com.karumi.dexter.R.id.icon, View.GONE);
                    contentView.setViewVisibility(R.id.iconDisabled, View.VISIBLE);
                }
            }
            // Applied after every other title rule, so a supplied device name always wins in both
            // the custom and the fallback notification.
            if (deviceName != null && !deviceName.isEmpty()) {
                title = deviceName;
            }
            contentView.setTextViewText(com.karumi.dexter.R.id.title, title);
            // These colours are set after the sub-builder runs, so they override anything it set
            // on the same views. The default theme keeps the layout's own colours.
            if (isWhiteNotification) {
                contentView.setTextColor(com.karumi.dexter.R.id.title, ContextCompat.getColor(context, R.color.black));
                contentView.setTextColor(R.id.textViewNotificationHeart, ContextCompat.getColor(context, R.color.notificationTextDefault));
                contentView.setImageViewResource(R.id.imageViewNotificationSteps, R.drawable.notif_steps);
                contentView.setTextColor(R.id.textViewNotificationSteps, ContextCompat.getColor(context, R.color.notificationTextDefault));
                AppUtils.setRemoteTextColor(contentView, R.id.textViewNotificationActivityScore, ContextCompat.getColor(context, R.color.notificationTextDefault));
            } else if (isBlackNotification) {
                contentView.setTextColor(com.karumi.dexter.R.id.title, ContextCompat.getColor(context, R.color.white));
                contentView.setTextColor(R.id.textViewNotificationHeart, ContextCompat.getColor(context, R.color.white));
                contentView.setImageViewResource(R.id.imageViewNotificationSteps, R.drawable.steps);
                contentView.setTextColor(R.id.textViewNotificationSteps, ContextCompat.getColor(context, R.color.white));
                AppUtils.setRemoteTextColor(contentView, R.id.textViewNotificationActivityScore, ContextCompat.getColor(context, R.color.white));
            }

            // The icon and the centre container both open the launcher activity, while the buttons
            // inside the layout carry their own intents.
            contentView.setOnClickPendingIntent(com.karumi.dexter.R.id.icon, pendingIntent);
            contentView.setOnClickPendingIntent(R.id.containerCenter, pendingIntent);

            // A heart rate of 0 or below hides all four heart views. Otherwise the value is shown,
            // and the icon variant follows whether the heart monitor is enabled.
            if (heartRate > 0) {
                contentView.setTextViewText(R.id.textViewNotificationHeart, String.valueOf(heartRate));
                if (userPreferences.isHeartMonitorEnabled()) {
                    contentView.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.GONE);
                    contentView.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.VISIBLE);
                } else {
                    contentView.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.VISIBLE);
                    contentView.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.GONE);
                }
                contentView.setViewVisibility(R.id.textViewNotificationHeart, View.VISIBLE);
                contentView.setViewVisibility(R.id.separatorNotificationHeart, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.GONE);
                contentView.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.GONE);
                contentView.setViewVisibility(R.id.textViewNotificationHeart, View.GONE);
                contentView.setViewVisibility(R.id.separatorNotificationHeart, View.GONE);
            }

            // Uses the same three conditions that buildStatusViews uses for the summary text, so
            // the view and the text agree.
            if (activityScore > 0 && userPreferences.isActivityScoreEnabled() && !userPreferences.isActivityScoreHidden()) {
                contentView.setTextViewText(R.id.textViewNotificationActivityScore, String.valueOf(activityScore));
                contentView.setViewVisibility(R.id.imageViewNotificationActivityScore, View.VISIBLE);
                contentView.setViewVisibility(R.id.textViewNotificationActivityScore, View.VISIBLE);
                contentView.setViewVisibility(R.id.separatorNotificationActivityScore, View.VISIBLE);
            } else {
                contentView.setViewVisibility(R.id.imageViewNotificationActivityScore, View.GONE);
                contentView.setViewVisibility(R.id.textViewNotificationActivityScore, View.GONE);
                contentView.setViewVisibility(R.id.separatorNotificationActivityScore, View.GONE);
            }

            // Distance is needed only in steps mode 1. During a workout it is the value read from
            // getStepsValue, or 0 without a manager. Otherwise it is derived from the current step
            // count through StepsData.
            int distance = 0;
            if (userPreferences.getNotificationStepsMode() == 1) {
                if (userPreferences.isWorkoutRunning()) {
                    if (BLEManager != null) distance = BLEManager.getStepsValue();
                } else {
                    distance = new StepsData(System.currentTimeMillis(), steps, false).calcDistanceSteps(userPreferences);
                }
                // The distance is formatted with the user's distance unit and the default locale.
                contentView.setTextViewText(R.id.textViewNotificationSteps, AppUtils.formatDistance(distance, userPreferences.getDistanceUnit(), context, Locale.getDefault()));
            } else {
                // In any other steps mode, the raw step count is shown instead.
                contentView.setTextViewText(R.id.textViewNotificationSteps, String.valueOf(steps));
            }
            // During a workout, the progress is a percentage passed against a maximum of 100.
            // Otherwise the step count and the step goal are passed as the two numbers; for
            // example, 4000 steps against a goal of 8000. This bitmap is set after the theme's
            // step drawable, so it is what the view ends up showing.
            if (userPreferences.isWorkoutRunning()) {
                contentView.setImageViewBitmap(R.id.imageViewNotificationSteps, helper.createProgressBitmap(context, WorkoutManager.getInstance().getProgressPercent(BLEManager, steps, distance), 100));
            } else {
                contentView.setImageViewBitmap(R.id.imageViewNotificationSteps, helper.createProgressBitmap(context, steps, userPreferences.getStepsGoal()));
            }
            // The channel is created before the builder references the "Service" id. On Android O
            // and later, a notification posted to a channel that does not exist is not shown.
            NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Service")
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(contentView);
            // A battery level from 1 to 10 forces the low-battery colour and takes precedence over
            // the user's custom colour. A level of 0 does not count as low and falls through to
            // colour mode 1.
            if (battery > 0 && battery <= 10) {
                builder.setColor(ContextCompat.getColor(context, R.color.backgroundNotificationBatteryLow));
                builder.setColorized(true);
            } else if (userPreferences.getNotificationColorMode() == 1) {
                builder.setColor(userPreferences.getNotificationColor());
                builder.setColorized(true);
            }
            // Icon mode 1 uses the transparent drawable and mode 2 the running figure. Every other
            // mode uses a battery icon chosen from the connection state and battery level.
            if (userPreferences.getNotificationIconMode() == 1) {
                builder.setSmallIcon(R.drawable.trasp);
            } else if (userPreferences.getNotificationIconMode() == 2) {
                builder.setSmallIcon(R.drawable.running);
            } else {
                builder.setSmallIcon(NotificationBuilder2.getInstance().getBatteryIconRes(currentState, battery));
            }
            // Only while a workout runs, or when the user asks for high priority, is the
            // notification raised to default priority and made public on the lock screen.
            // Otherwise it gets minimum priority.
            if (userPreferences.isWorkoutRunning() || userPreferences.isNotificationHighPriority()) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                builder.setPriority(Notification.PRIORITY_MIN);
            }
            n = builder.build();
        } catch (Exception e) {
            // Fall back to a plain notification without the custom layout
            NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);
            // The content text comes from the sub-builder. If the sub-builder itself threw, the
            // text is still the empty string and only the title is shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Service")
                    .setContentTitle(title)
                    .setSmallIcon(R.drawable.running)
                    .setContentIntent(pendingIntent)
                    .setContentText(content);
            // Re-applies the icon choice, because the builder chain above always starts with the
            // running icon.
            if (userPreferences.getNotificationIconMode() == 1) {
                builder.setSmallIcon(R.drawable.trasp);
            } else {
                builder.setSmallIcon(R.drawable.running);
            }
            if (userPreferences.isWorkoutRunning() || userPreferences.isNotificationHighPriority()) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                builder.setPriority(Notification.PRIORITY_MIN);
            }
            // If even the plain build fails, n stays null and the caller receives a null
            // Notification.
            try {
                n = builder.build();
            } catch (Exception f) {
            }
        }
        if (n != null) {
            // Below API 21, FLAG_NO_CLEAR stops the notification from being removed by a clear-all
            // action.
            if (Build.VERSION.SDK_INT < 21) {
                n.flags |= Notification.FLAG_NO_CLEAR;
            }
        }
        return new Object[]{n, contentView};
    }

    /**
     * Builds the device-status layout and returns {RemoteViews, summary text, steps}. The steps
     * are passed through unchanged. The summary text is the content used by the plain-text
     * fallback.
     */
    public final Object[] buildStatusViews(Context context, BLEManager BLEManager, UserPreferences userPreferences, Class<?> activityClass, int steps, int heartRate, int activityScore, int battery, boolean isBlackNotification, boolean isWhiteNotification) {
        Object[] results = new Object[3];
        String content = "";
        // The summary is assembled from the end backwards: first steps or distance plus battery,
        // then heart rate, then activity score, each placed in front. For example, score 55, heart
        // rate 72, 4000 steps and battery 80 give "55 <score name> - 72 <bpm> - 4000 <steps> - 80%
        // <battery>".
        if (userPreferences.getNotificationStepsMode() == 1) {
            int distance = new StepsData(System.currentTimeMillis(), steps, false).calcDistanceSteps(userPreferences);
            content = AppUtils.formatDistance(distance, userPreferences.getDistanceUnit(), context, Locale.getDefault()) + (userPreferences.isNotificationBatteryHidden() ? "" : " - " + battery + "% " + context.getString(R.string.battery));
        } else {
            content = steps + " " + context.getString(R.string.steps) + (userPreferences.isNotificationBatteryHidden() ? "" : " - " + battery + "% " + context.getString(R.string.battery));
        }

        if (heartRate > 0) {
            content = heartRate + " " + context.getString(R.string.heart_bpm) + " - " + content;
        }

        if (activityScore > 0 && userPreferences.isActivityScoreEnabled() && !userPreferences.isActivityScoreHidden()) {
            content = activityScore + " " + NotificationBuilder2.getActivityScoreName(context) + " - " + content;
        }

        RemoteViews contentView = null;

        if (userPreferences.isNotificationCompact())
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_decorated);
        else
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_decorated);

        // The battery text is always set, even for 0, which shows "0%". Hiding it is handled
        // separately below.
        contentView.setTextViewText(R.id.textViewNotificationBattery, String.valueOf(battery + "%"));

        // The bands are 1 to 15, 16 to 30, 31 to 60, 61 to 80 and above 80; for example, 45
        // selects battery50. A level of 0 or below keeps the layout's default image.
        if (battery > 0 && battery <= 15)
            contentView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery10);
        else if (battery > 15 && battery <= 30)
            contentView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery25);
        else if (battery > 30 && battery <= 60)
            contentView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery50);
        else if (battery > 60 && battery <= 80)
            contentView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery75);
        else if (battery > 80)
            contentView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery100);

        if (userPreferences.isNotificationBatteryHidden()) {
            contentView.setViewVisibility(R.id.imageViewNotificationBattery, View.GONE);
            contentView.setViewVisibility(R.id.textViewNotificationBattery, View.GONE);
        }

        // Weather needs four conditions: it is enabled, not hidden, not disabled, and a stored
        // JSON value is present. The views are made visible first and are hidden again if parsing
        // fails.
        if (userPreferences.isWeatherEnabled() && !userPreferences.isNotificationWeatherHidden() && !userPreferences.isWeatherDisabled() && !userPreferences.getCurrentWeatherJson().isEmpty()) {
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.VISIBLE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.VISIBLE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.VISIBLE);
            contentView.setViewVisibility(R.id.textViewNotificationWeather, View.VISIBLE);
            try {
                // The stored JSON is parsed again with Gson into a CurrentWeather each time the
                // notification is built.
                CurrentWeather currentWeather = (new GsonBuilder()).serializeSpecialFloatingPointValues().create().fromJson(userPreferences.getCurrentWeatherJson(), CurrentWeather.class);
                // The temperature is rounded; for example, 21.6 becomes 22. If the rounded value
                // falls outside the stored minimum to maximum range, WeatherManager supplies an
                // adjusted value instead.
                int temp = Math.round(currentWeather.weather.temperature.getTemp());
                if (temp < currentWeather.weather.temperature.getMinTemp() || temp > currentWeather.weather.temperature.getMaxTemp())
                    temp = WeatherManager.getInstance().getAdjustedTemp(userPreferences, temp, currentWeather);
                contentView.setTextViewText(R.id.textViewNotificationWeather, String.valueOf(temp) + "\u00B0");
                // All three icon variants receive the same condition icon. The theme branches
                // below then hide the two that do not match.
                contentView.setImageViewResource(R.id.imageViewNotificationWeatherBlack, WeatherCodes.getIconResource(userPreferences, currentWeather.weather.currentCondition.getWeatherId()));
                contentView.setImageViewResource(R.id.imageViewNotificationWeatherWhite, WeatherCodes.getIconResource(userPreferences, currentWeather.weather.currentCondition.getWeatherId()));
                contentView.setImageViewResource(R.id.imageViewNotificationWeatherGrey, WeatherCodes.getIconResource(userPreferences, currentWeather.weather.currentCondition.getWeatherId()));
            } catch (Exception e) {
                contentView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
                contentView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
                contentView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
                contentView.setViewVisibility(R.id.textViewNotificationWeather, View.GONE);
            }
        } else {
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
            contentView.setViewVisibility(R.id.textViewNotificationWeather, View.GONE);
        }

        // The black theme keeps only the white weather icon and the white theme keeps only the
        // black one. The default theme keeps only the grey one. Each of these views keeps the
        // visibility decided by the weather block above.
        if (isBlackNotification) {
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
            contentView.setTextColor(R.id.textViewNotificationWeather, ContextCompat.getColor(context, R.color.white));
            contentView.setTextColor(R.id.textViewNotificationBattery, ContextCompat.getColor(context, R.color.white));

            // In heart monitor modes 1 and 2, the heart button shows an enabled or disabled
            // variant. In every other mode it always shows the enabled drawable.
            if (userPreferences.getHeartMonitorMode() == 1 || userPreferences.getHeartMonitorMode() == 2) {
                if (userPreferences.isHeartMonitorEnabled())
                    contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.heart_monitor);
                else
                    contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.heart_monitor_disabled);
            } else {
                contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.heart_monitor);
            }
            contentView.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force);
            contentView.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_white);

            // Switch modes 1, 2 and 3 and any other value each pick a separate drawable for the
            // mode button, and the same mapping is repeated for the other two themes.
            switch (userPreferences.getSwitchMode()) {
                case 1:
                    contentView.setImageViewResource(R.id.notificationBtnMode, 2131231338);
                    break;
                case 2:
                    contentView.setImageViewResource(R.id.notificationBtnMode, 2131231268);
                    break;
                case 3:
                    contentView.setImageViewResource(R.id.notificationBtnMode, 2131231328);
                    break;
                default:
                    contentView.setImageViewResource(R.id.notificationBtnMode, 2131231303);
                    break;
            }
            if (userPreferences.isActionButtonDisabled()) {
                contentView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw_disabled);
            } else {
                contentView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw);
            }
            // Full opacity of 255 for the black theme. A failure while recording these calls is
            // swallowed, so the rest of the layout is still built.
            try {
                contentView.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 255);
                contentView.setInt(R.id.notificationBtnProfile, "setAlpha", 255);
                contentView.setInt(R.id.notificationBtnAction, "setAlpha", 255);
                contentView.setInt(R.id.notificationBtnMode, "setAlpha", 255);
                contentView.setInt(R.id.notificationBtnHeart, "setAlpha", 255);
            } catch (Exception e) {
            }
        } else if (isWhiteNotification) {
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
            contentView.setTextColor(R.id.textViewNotificationWeather, ContextCompat.getColor(context, R.color.notificationTextDefault));
            contentView.setTextColor(R.id.textViewNotificationBattery, ContextCompat.getColor(context, R.color.notificationTextDefault));

            if (userPreferences.getHeartMonitorMode() == 1 || userPreferences.getHeartMonitorMode() == 2) {
                if (userPreferences.isHeartMonitorEnabled())
                    contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor);
                else
                    contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_disabled);
            } else {
                contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor);
            }
            contentView.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_black);
            contentView.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles);

            switch (userPreferences.getSwitchMode()) {
                case 1:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled);
                    break;
                case 2:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode);
                    break;
                case 3:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode);
                    break;
                default:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode);
                    break;
            }
            if (userPreferences.isActionButtonDisabled()) {
                contentView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled);
            } else {
                contentView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button);
            }
            try {
                // The white theme dims the buttons to 160 out of 255, about 63 percent opacity.
                // The default theme sets no alpha and keeps the layout's value.
                contentView.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 160);
                contentView.setInt(R.id.notificationBtnProfile, "setAlpha", 160);
                contentView.setInt(R.id.notificationBtnAction, "setAlpha", 160);
                contentView.setInt(R.id.notificationBtnMode, "setAlpha", 160);
                contentView.setInt(R.id.notificationBtnHeart, "setAlpha", 160);
            } catch (Exception e) {
            }
        } else {
            // The default theme keeps only the grey weather icon, and its text colours are left as
            // the layout defines them.
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
            contentView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
            if (userPreferences.getHeartMonitorMode() == 1 || userPreferences.getHeartMonitorMode() == 2) {
                if (userPreferences.isHeartMonitorEnabled())
                    contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_grey);
                else
                    contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_disabled_grey);
            } else {
                contentView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_grey);
            }
            contentView.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_grey);
            contentView.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_grey);

            switch (userPreferences.getSwitchMode()) {
                case 1:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled_grey);
                    break;
                case 2:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode_grey);
                    break;
                case 3:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode_grey);
                    break;
                default:
                    contentView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode_grey);
                    break;
            }
            if (userPreferences.isActionButtonDisabled()) {
                contentView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled_grey);
            } else {
                contentView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_grey);
            }
        }

        Intent intent2 = null;
        // The heart button's broadcast depends on the heart monitor mode. Only the second action
        // carries the fromNotification extra.
        if (userPreferences.getHeartMonitorMode() == 1 || userPreferences.getHeartMonitorMode() == 2) {
            intent2 = AppUtils.createBroadcastIntent("8712ac63-1003-4bd1-b457-16e5ce5596ca");
        } else {
            intent2 = AppUtils.createBroadcastIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
            intent2.putExtra("fromNotification", true);
        }
        // Each broadcast PendingIntent uses its own request code, so updating one with
        // FLAG_UPDATE_CURRENT does not alter another.
        PendingIntent pIntent2 = PendingIntent.getBroadcast(context, 23, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent3 = AppUtils.createBroadcastIntent("a13743ed-3bed-4dc0-b8b1-6eba038f4606");
        PendingIntent pIntent3 = PendingIntent.getBroadcast(context, 24, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent5 = AppUtils.createBroadcastIntent("8d055475-0959-4f27-9b1d-3539a2313c63");
        PendingIntent pIntent5 = PendingIntent.getBroadcast(context, 32, intent5, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent6 = AppUtils.createBroadcastIntent("86f46e25-85cd-4766-9064-c1a73f9e4766");
        PendingIntent pIntent6 = PendingIntent.getBroadcast(context, 36, intent6, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent7 = AppUtils.createBroadcastIntent("5e99213c-085d-4359-bc2a-9337d6820748");
        PendingIntent pIntent7 = PendingIntent.getBroadcast(context, 53, intent7, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent9 = AppUtils.createBroadcastIntent("eb01aa07-770b-4f1c-b945-88d9ceb72e7f");
        PendingIntent pIntent9 = PendingIntent.getBroadcast(context, 44, intent9, PendingIntent.FLAG_UPDATE_CURRENT);

        contentView.setOnClickPendingIntent(R.id.notificationBtnHeart, pIntent2);
        contentView.setOnClickPendingIntent(R.id.notificationBtnMode, pIntent3);
        contentView.setOnClickPendingIntent(R.id.notificationBtnAction, pIntent5);
        contentView.setOnClickPendingIntent(R.id.notificationBtnBTReconnect, pIntent6);
        contentView.setOnClickPendingIntent(R.id.notificationBtnProfile, pIntent7);
        // All four weather views, three icons and the text, share one intent, so a tap anywhere on
        // the weather area does the same thing.
        contentView.setOnClickPendingIntent(R.id.imageViewNotificationWeatherBlack, pIntent9);
        contentView.setOnClickPendingIntent(R.id.imageViewNotificationWeatherWhite, pIntent9);
        contentView.setOnClickPendingIntent(R.id.imageViewNotificationWeatherGrey, pIntent9);
        contentView.setOnClickPendingIntent(R.id.textViewNotificationWeather, pIntent9);

        // Horizontal space taken by the visible buttons, in dp
        int size = 0;
        // Each visible button adds 30 dp in compact mode or 40 dp otherwise. For example, compact
        // mode with the heart, action and mode buttons visible gives 90 dp. The heart button also
        // requires a heart monitor, the button not hidden and heart rate not disabled.
        if (userPreferences.hasHeartMonitor() && !userPreferences.isNotificationHeartButtonHidden() && !userPreferences.isHeartRateDisabled()) {
            contentView.setViewVisibility(R.id.notificationBtnHeart, View.VISIBLE);
            size += userPreferences.isNotificationCompact() ? 30 : 40;
        } else {
            contentView.setViewVisibility(R.id.notificationBtnHeart, View.GONE);
        }

        if (userPreferences.isNotificationActionButtonHidden()) {
            contentView.setViewVisibility(R.id.notificationBtnAction, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.notificationBtnAction, View.VISIBLE);
            size += userPreferences.isNotificationCompact() ? 30 : 40;
        }
        if (userPreferences.isNotificationModeButtonHidden()) {
            contentView.setViewVisibility(R.id.notificationBtnMode, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.notificationBtnMode, View.VISIBLE);
            size += userPreferences.isNotificationCompact() ? 30 : 40;
        }
        if (!userPreferences.isNotificationReconnectButtonVisible()) {
            contentView.setViewVisibility(R.id.notificationBtnBTReconnect, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.notificationBtnBTReconnect, View.VISIBLE);
            size += userPreferences.isNotificationCompact() ? 30 : 40;
        }
        // The profile button follows whether profiles are enabled, the same condition that makes
        // buildNotification use the profile name as the title.
        if (!userPreferences.isProfilesEnabled()) {
            contentView.setViewVisibility(R.id.notificationBtnProfile, View.GONE);
        } else {
            contentView.setViewVisibility(R.id.notificationBtnProfile, View.VISIBLE);
            size += userPreferences.isNotificationCompact() ? 30 : 40;
        }
        // The centre container is padded by the buttons' total width on the side where they sit,
        // so the text does not run under them. The top padding comes from the preference, and both
        // values are converted from dp to pixels.
        if (userPreferences.isNotificationButtonsLeft()) {
            contentView.setViewPadding(R.id.containerCenter, AppUtils.dpToPx(context, size), AppUtils.dpToPx(context, userPreferences.getNotificationPaddingTop()), 0, 0);
        } else {
            contentView.setViewPadding(R.id.containerCenter, 0, AppUtils.dpToPx(context, userPreferences.getNotificationPaddingTop()), AppUtils.dpToPx(context, size), 0);
        }
        results[0] = contentView;
        results[1] = content;
        results[2] = steps;
        return results;
    }

    /**
     * Builds the workout layout and returns {RemoteViews, summary text, steps since the workout
     * started}. The summary leads with elapsed time, and heart rate is appended at the end rather
     * than placed in front.
     */
    public final Object[] buildWorkoutViews(Context context, BLEManager BLEManager, UserPreferences userPreferences, Class<?> activityClass, int steps, int heartRate, int battery, boolean isBlackNotification, boolean isWhiteNotification) {
        Object[] results = new Object[3];
        long timeFrom = new Date().getTime();
        long timeTo = userPreferences.getWorkoutStartTime();
        // timeFrom is now and timeTo is the start time. The elapsed milliseconds become whole
        // seconds, minus the seconds spent paused; for example, 600000 ms with 120 paused seconds
        // gives 480.
        int duration = (int) ((timeFrom - timeTo) / 1000) - userPreferences.getWorkoutPausedSeconds();
        // Steps are counted from the workout start, and any negative result, when the start value
        // exceeds the current count, becomes 0.
        steps = steps - userPreferences.getWorkoutStartSteps();
        if (steps < 0) steps = 0;
        String totalTime = AppUtils.formatDuration(context, duration);
        String content = "";
        if (userPreferences.getNotificationStepsMode() == 1) {
            int distance = 0;
            // Without a BLEManager the distance stays 0, and the summary shows the formatted zero
            // distance.
            if (BLEManager != null) distance = BLEManager.getStepsValue();
            content = totalTime + " - " + AppUtils.formatDistance(distance, userPreferences.getDistanceUnit(), context, Locale.getDefault());
        } else {
            content = totalTime + " - " + steps + " " + context.getString(R.string.steps);
        }

        if (heartRate > 0) {
            content = content + " - " + heartRate + " " + context.getString(R.string.heart_bpm);
        }

        RemoteViews remoteViews = null;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_workout_decorated);

        remoteViews.setTextViewText(R.id.textViewNotificationTime, totalTime);

        // In every theme the pause button shows a play icon while paused and a pause icon while
        // running. Only the black theme recolours the time text and uses a different time icon.
        if (isBlackNotification) {
            remoteViews.setTextColor(R.id.textViewNotificationTime, ContextCompat.getColor(context, R.color.white));
            remoteViews.setImageViewResource(R.id.notificationBtnWorkoutStop, R.drawable.notif_stop_white);
            if (userPreferences.isWorkoutPaused())
                remoteViews.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_play_white);
            else
                remoteViews.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_pause_white);

            remoteViews.setImageViewResource(R.id.imageViewNotificationTime, R.drawable.app_repeat);
            try {
                remoteViews.setInt(R.id.notificationBtnWorkoutStop, "setAlpha", 255);
                remoteViews.setInt(R.id.notificationBtnWorkoutPause, "setAlpha", 255);
            } catch (Exception e) {
            }
        } else if (isWhiteNotification) {
            remoteViews.setTextColor(R.id.textViewNotificationTime, ContextCompat.getColor(context, R.color.notificationTextDefault));
            remoteViews.setImageViewResource(R.id.notificationBtnWorkoutStop, R.drawable.notif_stop);
            if (userPreferences.isWorkoutPaused())
                remoteViews.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_play);
            else
                remoteViews.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_pause);

            remoteViews.setImageViewResource(R.id.imageViewNotificationTime, R.drawable.notif_duration);
            try {
                remoteViews.setInt(R.id.notificationBtnWorkoutStop, "setAlpha", 160);
                remoteViews.setInt(R.id.notificationBtnWorkoutPause, "setAlpha", 160);
            } catch (Exception e) {
            }
        } else {
            remoteViews.setImageViewResource(R.id.notificationBtnWorkoutStop, R.drawable.notif_stop_grey);
            if (userPreferences.isWorkoutPaused())
                remoteViews.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_play_grey);
            else
                remoteViews.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_pause_grey);
            remoteViews.setImageViewResource(R.id.imageViewNotificationTime, R.drawable.notif_duration);
        }

        // The stop and pause buttons open the launcher activity, with an "action" extra telling it
        // what to do. SINGLE_TOP together with CLEAR_TOP delivers the intent to an existing
        // instance instead of stacking a new one.
        Intent intent8 = AppUtils.createIntent(context, activityClass);
        intent8.setAction(Intent.ACTION_MAIN);
        intent8.addCategory(Intent.CATEGORY_LAUNCHER);
        intent8.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent8.putExtra("action", "4db9bf92-49b5-4ba7-8978-edc50032b1be");
        // Request codes 25 and 37 keep the two activity PendingIntents separate. Their intents
        // differ only in extras, which Intent equality ignores, so with one shared code
        // FLAG_UPDATE_CURRENT would make both buttons carry the same action.
        PendingIntent pIntent8 = PendingIntent.getActivity(context, 25, intent8, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent8b = AppUtils.createIntent(context, activityClass);
        intent8b.setAction(Intent.ACTION_MAIN);
        intent8b.addCategory(Intent.CATEGORY_LAUNCHER);
        intent8b.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent8b.putExtra("action", "49a94bc1-0e6a-4d21-a03a-9f1e596b06fc");
        PendingIntent pIntent8b = PendingIntent.getActivity(context, 37, intent8b, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.notificationBtnWorkoutStop, pIntent8);
        remoteViews.setOnClickPendingIntent(R.id.notificationBtnWorkoutPause, pIntent8b);
        // The adjusted step count goes back to buildNotification, which uses it for the steps text
        // and the workout progress bitmap.
        results[0] = remoteViews;
        results[1] = content;
        results[2] = steps;
        return results;
    }
}
