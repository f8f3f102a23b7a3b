/*
 * Builds the app's ongoing service notification from stored preferences, the device connection
 * state and cached stats. buildNotification reads the text colour choice, the title and four stats
 * from the helper. It then hands off to buildCustomViews for the normal layout, or to
 * buildWorkoutViews while a workout is running. Each of those returns a RemoteViews, a plain
 * summary text and a step count. buildNotification then styles the shared sections, picks the icon
 * and priority, and builds on the "Service" channel. If any step throws, it builds a plain
 * title-and-text notification from the values it has collected so far.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;


import app.util.AppUtils;

import app.config2.WeatherCodes;
import app.config2.WeatherManager;

import app.text2.WorkoutManager;

import java.util.Date;
import java.util.Locale;

/**
 * Keeps no per-call state of its own; every build reads UserPreferences afresh and uses the helper
 * for bitmaps, stats and the channel.
 */
public class NotificationFactory2 {

    /**
     * Supplies the cached overlay bitmap, the stats array and progress bitmaps. buildNotification
     * may fill its overlay bitmap on first use.
     */
    public final NotificationBuilder2 helper;

    public NotificationFactory2(NotificationBuilder2 helper) {
        this.helper = helper;
    }

    /**
     * Returns a two-element array: [0] the Notification, null if even the fallback build failed,
     * and [1] the custom RemoteViews. [1] is null if view building threw before it was assigned,
     * and non-null if the failure came later, even though [0] is then the plain fallback.
     * mLEService may be null; it is checked before every use here.
     */
    public Object[] buildNotification(Context context, BLEManager mLEService, String customTitle) {
        Object[] result = new Object[2];
        // Stays -1 when there is no service. The battery-style small icon is then chosen with -1
        // as the connection state.
        int iconR = -1;
        // Default title, kept when no branch below applies, for example a null service or an
        // unlisted connection state.
        String deviceName = context.getString(R.string.app_name_short);
        RemoteViews customView = null;
        String text = "";
        Notification notification = null;
        int steps = 0;

        // Fills the overlay lazily so that the background-colour branch further down has a bitmap
        // to use.
        if (helper.overlayBitmap == null)
            helper.updateOverlayBitmap(context);

        // Applies the stored locale before any getString call, so every title and text below is
        // resolved in that locale.
        AppUtils.applyStoredLocale(context);
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        boolean bWhiteColor = false, bBlackColor = false;

        // Preference 0 turns white text on only for devices AppUtils flags; 1 forces black and 2
        // forces white. Any other value sets neither flag, so the layout's default colours and the
        // grey icon set are used.
        if (userPreferences.getNotificationTextColor() == 0) {
            bWhiteColor = AppUtils.isProblematicDevice(context);
        } else if (userPreferences.getNotificationTextColor() == 1) {
            bBlackColor = true;
        } else if (userPreferences.getNotificationTextColor() == 2) {
            bWhiteColor = true;
        }

        Class launcherClass = AppUtils.getLauncherActivityClass(context);
        Intent notificationIntent = AppUtils.buildIntentWithPackage(context, launcherClass);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 26 keeps this launcher PendingIntent apart from the customise-colour one,
        // which uses 27 and the same target activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 26,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent customizeColorIntent = AppUtils.buildIntentWithPackage(context, launcherClass);
        customizeColorIntent.setAction(Intent.ACTION_MAIN);
        customizeColorIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the launcher activity, so it
        // receives the "action" extra instead of a new instance being stacked.
        customizeColorIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        customizeColorIntent.putExtra("action", "f3463bef-cf86-4132-8957-ab8deff68793");
        PendingIntent pendingIntentCustomizeColor = PendingIntent
                .getActivity(context, 27, customizeColorIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        int batteryLevel = 0;
        int steps0 = 0;
        int heart_rate = 0;
        int activityScore = 0;

        // Title precedence: workout paused or running comes first, then mode 3, then the profile
        // name or the connection state. A non-empty customTitle overrides all of these later on.
        if (userPreferences.isWorkoutSession()) {
            if (userPreferences.isWorkoutPause()) {
                deviceName = context.getString(R.string.main_bottom_workout_paused);
            } else {
                deviceName = context.getString(R.string.main_bottom_workout_running);
            }
        } else if (userPreferences.getMode() == 3) {
            // The length check guards against a resource array with fewer than four entries; the
            // title then stays at its previous value.
            String[] modeValues = context.getResources().getStringArray(R.array.switch_mode);
            if (modeValues.length >= 4) // SILENCE MODE
                deviceName = modeValues[3];
        } else if (mLEService != null) {
            // With profile buttons enabled the profile display name replaces the connection text.
            // Otherwise state 1 maps to connected, 2 to connecting and 0 to disconnected.
            if (userPreferences.isNotificationButtonProfiles()) {
                deviceName = userPreferences.getDisplayName();
            } else if (mLEService.getConnectionState() == 1) {
                deviceName = context.getString(R.string.notification_status_connected);
            } else if (mLEService.getConnectionState() == 2) {
                deviceName = context.getString(R.string.notification_status_connecting);
            } else if (mLEService.getConnectionState() == 0) {
                deviceName = context.getString(R.string.notification_status_disconnected);
            }
        }

        // Expects at least four entries in a fixed order: battery percent, steps, heart rate,
        // activity score.
        int[] statsResult = helper.loadStats(context);

        batteryLevel = statsResult[0];
        steps0 = statsResult[1];
        heart_rate = statsResult[2];
        activityScore = statsResult[3];

        try {
            Object[] viewsResult;
            // Both builders return [RemoteViews, String text, Integer steps]. In a workout, steps
            // is the count since the workout started rather than the raw total.
            if (!userPreferences.isWorkoutSession())
                viewsResult = buildCustomViews(context, mLEService, userPreferences, launcherClass, steps0, heart_rate, activityScore, batteryLevel, bWhiteColor, bBlackColor);
            else
                viewsResult = buildWorkoutViews(context, mLEService, userPreferences, launcherClass, steps0, heart_rate, batteryLevel, bWhiteColor, bBlackColor);

            customView = (RemoteViews) viewsResult[0];
            text = (String) viewsResult[1];
            steps = (int) viewsResult[2];

            // Applied after the views are built, so the fallback notification also shows the
            // custom title.
            if (customTitle != null && !customTitle.isEmpty())
                deviceName = customTitle;

            if (mLEService != null) {
                // States 1 and 2 show the normal icon and 0 shows the disabled one. Any other
                // state leaves both as the layout set them. iconR is also reused later for the
                // battery small icon.
                iconR = mLEService.getConnectionState();
                if (iconR == 1) {
                    customView.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    customView.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (iconR == 2) {
                    customView.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    customView.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (iconR == 0) {
                    customView.setViewVisibility(com.karumi.dexter.R.id.icon, View.GONE);
                    customView.setViewVisibility(R.id.iconDisabled, View.VISIBLE);
                }
            }
            customView.setTextViewText(com.karumi.dexter.R.id.title, deviceName);

            // Recolours only the sections shared by both layouts. If neither flag is set, the
            // layout's own colours remain.
            if (bWhiteColor) {
                customView.setTextColor(com.karumi.dexter.R.id.title, ContextCompat.getColor(context, R.color.white));
                customView.setTextColor(R.id.textViewNotificationHeart, ContextCompat.getColor(context, R.color.white));
                customView.setImageViewResource(R.id.imageViewNotificationSteps, R.drawable.steps);
                customView.setTextColor(R.id.textViewNotificationSteps, ContextCompat.getColor(context, R.color.white));
                AppUtils.setRemoteTextColor(customView, R.id.textViewNotificationActivityScore, ContextCompat.getColor(context, R.color.white));
            } else if (bBlackColor) {
                customView.setTextColor(com.karumi.dexter.R.id.title, ContextCompat.getColor(context, R.color.black));
                customView.setTextColor(R.id.textViewNotificationHeart, ContextCompat.getColor(context, R.color.notificationTextDefault));
                customView.setImageViewResource(R.id.imageViewNotificationSteps, R.drawable.notif_steps);
                customView.setTextColor(R.id.textViewNotificationSteps, ContextCompat.getColor(context, R.color.notificationTextDefault));
                AppUtils.setRemoteTextColor(customView, R.id.textViewNotificationActivityScore, ContextCompat.getColor(context, R.color.notificationTextDefault));
            }

            customView.setOnClickPendingIntent(com.karumi.dexter.R.id.icon, pendingIntent);
            customView.setOnClickPendingIntent(R.id.containerCenter, pendingIntent);

            // The customise-colour hint is clickable only while it has not been dismissed and both
            // colour preferences are still 0. Choosing any colour hides it.
            if (userPreferences.isNotificationCustomColorHintHide() || userPreferences.getNotificationTextColor() > 0 || userPreferences.getNotificationBackgroundColor() > 0)
                customView.setViewVisibility(R.id.containerNotificationCustomizeColor, View.GONE);
            else
                customView.setOnClickPendingIntent(R.id.containerNotificationCustomizeColor, pendingIntentCustomizeColor);

            // Battery 1 to 10 paints a one-pixel bitmap in the low-battery colour over the
            // container; for example, 8 gets the warning background. A level of 0 falls through to
            // the normal background.
            if (batteryLevel > 0 && batteryLevel <= 10) {
                Bitmap bitmap = NotificationBuilder2.createRectBitmap(1, 1, ContextCompat.getColor(context, R.color.backgroundNotificationBatteryLow));
                customView.setImageViewBitmap(R.id.notificationContainer, bitmap);
            } else {
                // The overlay is used only when background preference 1 is set and the helper
                // produced a bitmap. Otherwise the image is cleared, so a bitmap from an earlier
                // low-battery build does not persist.
                if (userPreferences.getNotificationBackgroundColor() == 1 && helper.overlayBitmap != null) {
                    customView.setImageViewBitmap(R.id.notificationContainer, helper.overlayBitmap);
                } else
                    customView.setImageViewBitmap(R.id.notificationContainer, null);
            }

            // The heart section appears only for a positive reading. Enabled versus disabled then
            // picks which of the two heart images is shown beside the value.
            if (heart_rate > 0) {
                customView.setTextViewText(R.id.textViewNotificationHeart, String.valueOf(heart_rate));
                if (userPreferences.isHeartMonitorEnabled()) {
                    customView.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.GONE);
                    customView.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.VISIBLE);
                } else {
                    customView.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.VISIBLE);
                    customView.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.GONE);
                }
                customView.setViewVisibility(R.id.textViewNotificationHeart, View.VISIBLE);
                customView.setViewVisibility(R.id.separatorNotificationHeart, View.VISIBLE);
            } else {
                customView.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.GONE);
                customView.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.GONE);
                customView.setViewVisibility(R.id.textViewNotificationHeart, View.GONE);
                customView.setViewVisibility(R.id.separatorNotificationHeart, View.GONE);
            }

            // These are the same three conditions buildCustomViews uses to prepend the score to
            // the text, so the view and the fallback text agree.
            if (activityScore > 0 && userPreferences.isFlagCombinationOn() && !userPreferences.isDisableTabActivityScore()) {
                customView.setTextViewText(R.id.textViewNotificationActivityScore, String.valueOf(activityScore));
                customView.setViewVisibility(R.id.imageViewNotificationActivityScore, View.VISIBLE);
                customView.setViewVisibility(R.id.textViewNotificationActivityScore, View.VISIBLE);
                customView.setViewVisibility(R.id.separatorNotificationActivityScore, View.VISIBLE);
            } else {
                customView.setViewVisibility(R.id.imageViewNotificationActivityScore, View.GONE);
                customView.setViewVisibility(R.id.textViewNotificationActivityScore, View.GONE);
                customView.setViewVisibility(R.id.separatorNotificationActivityScore, View.GONE);
            }

            int distanceSteps = 0;
            // Mode 1 shows distance instead of steps. In a workout the distance comes straight
            // from the service (0 with no service). Otherwise it is derived from the step count by
            // StepsData using the user's preferences.
            if (userPreferences.getNotificationStepsMode() != 1) {
                customView.setTextViewText(R.id.textViewNotificationSteps, String.valueOf(steps));
            } else {
                if (userPreferences.isWorkoutSession()) {
                    if (mLEService != null)
                        distanceSteps = mLEService.getStepsValue();
                    else
                        distanceSteps = 0;
                } else {
                    StepsData stepsData = new StepsData(System.currentTimeMillis(), steps, false);
                    distanceSteps = stepsData.calcDistanceSteps(userPreferences);
                }
                customView.setTextViewText(R.id.textViewNotificationSteps,
                        AppUtils.formatDistance(distanceSteps, userPreferences.getDistanceUnit(), context, Locale.getDefault()));
            }

            // Outside a workout the ring is steps against the daily goal, for example 4000 of
            // 8000. In a workout it is WorkoutManager's percent against 100. The distance computed
            // above feeds that percent, so this must run after it.
            if (!userPreferences.isWorkoutSession()) {
                Bitmap progressBitmap = helper.createProgressBitmap(context, steps, userPreferences.getStepsGoal());
                customView.setImageViewBitmap(R.id.imageViewNotificationSteps, progressBitmap);
            } else {
                Bitmap progressBitmap = helper.createProgressBitmap(context, WorkoutManager
                        .getInstance().getProgressPercent(mLEService, steps, distanceSteps), 100);
                customView.setImageViewBitmap(R.id.imageViewNotificationSteps, progressBitmap);
            }

            // Ensures the "Service" channel exists before the builder references it by id.
            NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Service")
                    .setContent(customView);

            // Style 1 uses the transparent icon and style 2 the running icon. Any other value
            // picks a battery icon from the connection state and battery level.
            if (userPreferences.getNotificationIconStyle() == 1) {
                builder.setSmallIcon(R.drawable.trasp);
            } else if (userPreferences.getNotificationIconStyle() == 2) {
                builder.setSmallIcon(R.drawable.running);
            } else {
                builder.setSmallIcon(NotificationBuilder2.getInstance().getBatteryIconRes(iconR, batteryLevel));
            }

            // A workout or the always-show preference raises priority to default and sets
            // visibility 1. Otherwise the notification is kept at minimum priority.
            if (userPreferences.isWorkoutSession() || userPreferences.isNotificationShowAlways()) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setVisibility(1);
            } else {
                builder.setPriority(Notification.PRIORITY_MIN);
            }

            // Only a successful build here skips the fallback. Any exception above leaves
            // notification null.
            notification = builder.build();
        } catch (Exception e) {
            // Falls back to the plain notification below
        }

        // The fallback uses no RemoteViews: the title, the summary text and the launcher intent
        // only. text is still "" if view building failed before returning.
        if (notification == null) {
            // Fallback: build a minimal notification without custom content view
            NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Service")
                    .setContentTitle(deviceName)
                    .setSmallIcon(R.drawable.running)
                    .setContentIntent(pendingIntent)
                    .setContentText(text);

            // Style 2 and the battery style both fall back to the running icon here, since there
            // is no battery icon in this path.
            if (userPreferences.getNotificationIconStyle() == 1) {
                builder.setSmallIcon(R.drawable.trasp);
            } else {
                builder.setSmallIcon(R.drawable.running);
            }

            if (userPreferences.isWorkoutSession() || userPreferences.isNotificationShowAlways()) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setVisibility(1);
            } else {
                builder.setPriority(Notification.PRIORITY_MIN);
            }

            try {
                notification = builder.build();
            } catch (Exception e) {
                // Ignored; the notification stays null
            }
        }

        // Before Lollipop, FLAG_NO_CLEAR stops the user from swiping away or clearing the ongoing
        // notification.
        if (notification != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //noinspection deprecation
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }

        result[0] = notification;
        result[1] = customView;

        return result;
    }

    /**
     * Builds the standard layout. Returns [RemoteViews, summary text, steps], where steps equals
     * steps0 unchanged. launcherClass and mLEService are not read in this method.
     */
    public final Object[] buildCustomViews(Context context, BLEManager mLEService, UserPreferences userPreferences,
                                       Class<?> launcherClass, int steps0, int heart_rate, int activityScore,
                                       int batteryLevel, boolean bWhiteColor, boolean bBlackColor) {
        Object[] result = new Object[3];
        RemoteViews customView;
        String text;
        int steps;

        // The base text is the distance (mode 1) or the step count, plus " - N% battery" unless
        // battery is hidden. For example, 5000 steps at 80% gives "5000 <steps> - 80% <battery>".
        if (userPreferences.getNotificationStepsMode() == 1) {
            StepsData stepsData = new StepsData(System.currentTimeMillis(), steps0, false);
            int value0 = stepsData.calcDistanceSteps(userPreferences);
            text = AppUtils.formatDistance(value0, userPreferences.getDistanceUnit(), context, Locale.getDefault()) + (userPreferences.isNotificationHideBattery() ? "" : " - " + batteryLevel + "% " + context.getString(R.string.battery));
        } else {
            text = steps0 + " " + context.getString(R.string.steps) + (userPreferences.isNotificationHideBattery() ? "" : " - " + batteryLevel + "% " + context.getString(R.string.battery));
        }
        steps = steps0;

        // Heart rate and then activity score are each prepended. With heart 72 and score 60 the
        // example becomes "60 <score> - 72 <bpm> - 5000 <steps> - 80% <battery>".
        if (heart_rate > 0) {
            text = heart_rate + " " + context.getString(R.string.heart_bpm) + " - " + text;
        }

        if (activityScore > 0 && userPreferences.isFlagCombinationOn() && !userPreferences.isDisableTabActivityScore()) {
            text = activityScore + " " + NotificationBuilder2.getActivityScoreName(context) + " - " + text;
        }

        // The small or full layout is chosen by preference. The "_android" variant is used only
        // when the text colour is left at 0 and AppUtils reports that the device needs it.
        if (userPreferences.isNotificationSmallMode()) {
            if (userPreferences.getNotificationTextColor() == 0 && AppUtils.needsDeviceFixup(context))
                customView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_small_android);
            else
                customView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_small);
        } else {
            if (userPreferences.getNotificationTextColor() == 0 && AppUtils.needsDeviceFixup(context))
                customView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_android);
            else
                customView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        }

        // The start-padding preference is a count of spaces written into a text view. For example,
        // 3 gives "   ", and 0 or less gives an empty margin.
        StringBuilder notifyPadding1 = new StringBuilder();
        for (int p = 0; p < userPreferences.getNotificationNotifyPaddingStart(); p++)
            notifyPadding1.append(" ");
        customView.setTextViewText(R.id.initialMargin, notifyPadding1.toString());

        // The percent text is always set, so a level of 0 reads "0%".
        customView.setTextViewText(R.id.textViewNotificationBattery, String.valueOf(batteryLevel + "%"));

        // Buckets: 1–15, 16–30, 31–60, 61–80 and above 80 each get their own icon. A level of 0 or
        // below keeps the layout's default image.
        if (batteryLevel > 0 && batteryLevel <= 15) {
            customView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery10);
        } else if (batteryLevel > 15 && batteryLevel <= 30) {
            customView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery25);
        } else if (batteryLevel > 30 && batteryLevel <= 60) {
            customView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery50);
        } else if (batteryLevel > 60 && batteryLevel <= 80) {
            customView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery75);
        } else if (batteryLevel > 80) {
            customView.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery100);
        }

        // Hiding the battery removes both the icon and the text, matching the text above, which
        // also drops the battery part.
        if (userPreferences.isNotificationHideBattery()) {
            customView.setViewVisibility(R.id.imageViewNotificationBattery, View.GONE);
            customView.setViewVisibility(R.id.textViewNotificationBattery, View.GONE);
        }

        // Weather appears only if notifications are allowed, weather is neither hidden nor
        // disabled, and a stored current-weather JSON string is present. All three icon variants
        // are shown here, and the colour branch below hides two of them.
        if (userPreferences.canSendNotifications() && !userPreferences.isNotificationHideWeather() && !userPreferences.isWeatherDisable() && !userPreferences.getWeatherCurrent().isEmpty()) {
            customView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.VISIBLE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.VISIBLE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.VISIBLE);
            customView.setViewVisibility(R.id.textViewNotificationWeather, View.VISIBLE);
            try {
                // Parses the stored JSON with Gson. Any parse failure, or any missing nested
                // field, lands in the catch and hides the weather views.
                CurrentWeather currentWeather = new GsonBuilder().serializeSpecialFloatingPointValues().create()
                        .fromJson(userPreferences.getWeatherCurrent(), CurrentWeather.class);
                int temp = Math.round(currentWeather.weather.temperature.getTemp());
                // The rounded temperature (for example, 21.6 becomes 22) is passed to
                // WeatherManager for adjustment only when it falls outside the stored minimum to
                // maximum range.
                if (temp < currentWeather.weather.temperature.getMinTemp() || temp > currentWeather.weather.temperature.getMaxTemp())
                    temp = WeatherManager.getInstance().getAdjustedTemp(userPreferences, temp, currentWeather);

                customView.setTextViewText(R.id.textViewNotificationWeather, temp + "°");
                customView.setImageViewResource(R.id.imageViewNotificationWeatherBlack,
                        WeatherCodes.getIconResource(userPreferences, currentWeather.weather.currentCondition.getWeatherId()));
                customView.setImageViewResource(R.id.imageViewNotificationWeatherWhite,
                        WeatherCodes.getIconResource(userPreferences, currentWeather.weather.currentCondition.getWeatherId()));
                customView.setImageViewResource(R.id.imageViewNotificationWeatherGrey,
                        WeatherCodes.getIconResource(userPreferences, currentWeather.weather.currentCondition.getWeatherId()));

            } catch (Exception e) {
                // On any failure, all four weather views are hidden, so no partly filled weather
                // section is left visible.
                customView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
                customView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
                customView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
                customView.setViewVisibility(R.id.textViewNotificationWeather, View.GONE);
            }
        } else {
            customView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
            customView.setViewVisibility(R.id.textViewNotificationWeather, View.GONE);
        }

        // White text keeps only the white weather icon and uses the white button icons at full
        // opacity.
        if (bWhiteColor) {
            customView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
            customView.setTextColor(R.id.textViewNotificationWeather, ContextCompat.getColor(context, R.color.white));
            customView.setTextColor(R.id.textViewNotificationBattery, ContextCompat.getColor(context, R.color.white));

            // Heart modes 1 and 2 reflect the monitor state with an enabled or disabled icon.
            // Other modes always show the enabled icon.
            if (userPreferences.getNotificationHeartMode() == 1 || userPreferences.getNotificationHeartMode() == 2) {
                if (userPreferences.isHeartMonitorEnabled()) {
                    customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.heart_monitor);
                } else {
                    customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.heart_monitor_disabled);
                }
            } else {
                customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.heart_monitor);
            }

            customView.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force);
            customView.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_white);

            // Mode values other than 1, 2 and 3 take the default icon. The default label sitting
            // between cases does not change which case matches.
            switch (userPreferences.getMode()) {
                case 1:
                    customView.setImageViewResource(R.id.notificationBtnMode, 2131231338);
                    break;
                default:
                    customView.setImageViewResource(R.id.notificationBtnMode, 2131231303);
                    break;

                case 2:
                    customView.setImageViewResource(R.id.notificationBtnMode, 2131231268);
                    break;

                case 3:
                    customView.setImageViewResource(R.id.notificationBtnMode, 2131231328);
                    break;
            }

            if (userPreferences.isButtonsDisabled()) {
                customView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw_disabled);
            } else {
                customView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw);
            }

            // setAlpha is applied by reflection. If it throws, the icons stay at the layout's
            // opacity and the rest of the view still builds.
            try {
                customView.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 255);
                customView.setInt(R.id.notificationBtnProfile, "setAlpha", 255);
                customView.setInt(R.id.notificationBtnAction, "setAlpha", 255);
                customView.setInt(R.id.notificationBtnMode, "setAlpha", 255);
                customView.setInt(R.id.notificationBtnHeart, "setAlpha", 255);
            } catch (Exception e) {
                // Do nothing
            }
        } else if (bBlackColor) {
            // Black text keeps only the black weather icon and dims the buttons to alpha 160 out
            // of 255.
            customView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
            customView.setTextColor(R.id.textViewNotificationWeather, ContextCompat.getColor(context, R.color.notificationTextDefault));
            customView.setTextColor(R.id.textViewNotificationBattery, ContextCompat.getColor(context, R.color.notificationTextDefault));

            if (userPreferences.getNotificationHeartMode() == 1 || userPreferences.getNotificationHeartMode() == 2) {
                if (userPreferences.isHeartMonitorEnabled()) {
                    customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor);
                } else {
                    customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_disabled);
                }
            } else {
                customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor);
            }

            customView.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_black);
            customView.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles);

            switch (userPreferences.getMode()) {
                case 1:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled);
                    break;
                default:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode);
                    break;

                case 2:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode);
                    break;

                case 3:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode);
                    break;
            }

            if (userPreferences.isButtonsDisabled()) {
                customView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled);
            } else {
                customView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button);
            }

            try {
                customView.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 160);
                customView.setInt(R.id.notificationBtnProfile, "setAlpha", 160);
                customView.setInt(R.id.notificationBtnAction, "setAlpha", 160);
                customView.setInt(R.id.notificationBtnMode, "setAlpha", 160);
                customView.setInt(R.id.notificationBtnHeart, "setAlpha", 160);
            } catch (Exception e) {
                // Do nothing
            }

        } else {
            // Default colours keep only the grey weather icon and the grey button set, with no
            // alpha change.
            customView.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
            customView.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);

            if (userPreferences.getNotificationHeartMode() == 1 || userPreferences.getNotificationHeartMode() == 2) {
                if (userPreferences.isHeartMonitorEnabled()) {
                    customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_grey);
                } else {
                    customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_disabled_grey);
                }
            } else {
                customView.setImageViewResource(R.id.notificationBtnHeart, R.drawable.notif_heart_monitor_grey);
            }

            customView.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_grey);
            customView.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_grey);

            switch (userPreferences.getMode()) {
                case 1:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled_grey);
                    break;
                default:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode_grey);
                    break;

                case 2:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode_grey);
                    break;

                case 3:
                    customView.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode_grey);
                    break;
            }

            if (userPreferences.isButtonsDisabled()) {
                customView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled_grey);
            } else {
                customView.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_grey);
            }
        }

        Intent intentActionHeart = null;

        // Heart modes other than 1 and 2 send one action with fromNotification set. Modes 1 and 2
        // send a different action without that extra.
        if ((userPreferences.getNotificationHeartMode() != 1 && userPreferences.getNotificationHeartMode() != 2)) {
            intentActionHeart = AppUtils.buildActionIntent(
                    "0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
            intentActionHeart.putExtra("fromNotification", true);
        } else {
            intentActionHeart = AppUtils.buildActionIntent(
                    "8712ac63-1003-4bd1-b457-16e5ce5596ca");
        }

        // Each button uses its own request code (23, 24, 32, 36, 53, 44). PendingIntent identity
        // ignores extras, so with FLAG_UPDATE_CURRENT distinct codes keep one button's intent from
        // being updated by another's.
        PendingIntent intentBtnHeart = PendingIntent.getBroadcast(context, 23, intentActionHeart, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent intentBtnMode = PendingIntent.getBroadcast(context, 24, AppUtils.buildActionIntent(
                "a13743ed-3bed-4dc0-b8b1-6eba038f4606"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent intentBtnButton = PendingIntent.getBroadcast(context, 32, AppUtils.buildActionIntent(
                "8d055475-0959-4f27-9b1d-3539a2313c63"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent intentBtnReconnect = PendingIntent.getBroadcast(context, 36, AppUtils.buildActionIntent(
                "86f46e25-85cd-4766-9064-c1a73f9e4766"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent intentProfile = PendingIntent.getBroadcast(context, 53, AppUtils.buildActionIntent(
                "5e99213c-085d-4359-bc2a-9337d6820748"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent intentWeather = PendingIntent.getBroadcast(context, 44, AppUtils.buildActionIntent(
                "eb01aa07-770b-4f1c-b945-88d9ceb72e7f"), PendingIntent.FLAG_UPDATE_CURRENT);

        customView.setOnClickPendingIntent(R.id.notificationBtnHeart, intentBtnHeart);
        customView.setOnClickPendingIntent(R.id.notificationBtnMode, intentBtnMode);
        customView.setOnClickPendingIntent(R.id.notificationBtnAction, intentBtnButton);
        customView.setOnClickPendingIntent(R.id.notificationBtnBTReconnect, intentBtnReconnect);
        customView.setOnClickPendingIntent(R.id.notificationBtnProfile, intentProfile);

        // All four weather views share one broadcast, so tapping either the icon or the
        // temperature fires the same action.
        customView.setOnClickPendingIntent(R.id.imageViewNotificationWeatherBlack, intentWeather);
        customView.setOnClickPendingIntent(R.id.imageViewNotificationWeatherWhite, intentWeather);
        customView.setOnClickPendingIntent(R.id.imageViewNotificationWeatherGrey, intentWeather);
        customView.setOnClickPendingIntent(R.id.textViewNotificationWeather, intentWeather);

        // The padding reserves room beside the centre container for the visible buttons: 30 dp
        // each in small mode, 40 dp otherwise. For example, the mode and action buttons in the
        // full layout give 80 dp.
        int padding = 0;

        // The heart button needs all three preference conditions. If any one fails it is hidden
        // and adds no padding.
        if (userPreferences.needsFirmwareCheck() && !userPreferences.isNotificationHideHeart() && !userPreferences.isSmartFeatureEnabled()) {
            customView.setViewVisibility(R.id.notificationBtnHeart, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                padding += 30;
            else
                padding += 40;
        } else
            customView.setViewVisibility(R.id.notificationBtnHeart, View.GONE);

        if (userPreferences.isNotificationHideButton()) {
            customView.setViewVisibility(R.id.notificationBtnAction, View.GONE);
        } else {
            customView.setViewVisibility(R.id.notificationBtnAction, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                padding += 30;
            else
                padding += 40;
        }

        if (userPreferences.isNotificationHideMode()) {
            customView.setViewVisibility(R.id.notificationBtnMode, View.GONE);
        } else {
            customView.setViewVisibility(R.id.notificationBtnMode, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                padding += 30;
            else
                padding += 40;
        }

        // Unlike the hide flags above, the reconnect and profile buttons are opt-in: they are
        // shown only when their preference is true.
        if (!userPreferences.isNotificationShowBTReconnectButton()) {
            customView.setViewVisibility(R.id.notificationBtnBTReconnect, View.GONE);
        } else {
            customView.setViewVisibility(R.id.notificationBtnBTReconnect, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                padding += 30;
            else
                padding += 40;
        }

        if (!userPreferences.isNotificationButtonProfiles()) {
            customView.setViewVisibility(R.id.notificationBtnProfile, View.GONE);
        } else {
            customView.setViewVisibility(R.id.notificationBtnProfile, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                padding += 30;
            else
                padding += 40;
        }

        // In RTL the button padding goes on the left, otherwise on the right. The top padding
        // comes from its own preference, converted from dp to pixels like the side padding.
        if (userPreferences.isNotificationNotifyRTL())
            customView.setViewPadding(R.id.containerCenter, AppUtils.dpToPx(context, padding), AppUtils.dpToPx(context, userPreferences.getNotificationNotifyPaddingTop()), 0, 0);
        else
            customView.setViewPadding(R.id.containerCenter, 0, AppUtils.dpToPx(context, userPreferences.getNotificationNotifyPaddingTop()), AppUtils.dpToPx(context, padding), 0);

        result[0] = customView;
        result[1] = text;
        result[2] = steps;
        return result;
    }

    /**
     * Builds the workout layout: elapsed time, stop and pause buttons, and the summary text.
     * Returns [RemoteViews, text, steps since the workout started]. heart_rate affects only the
     * text here, and batteryLevel is not read.
     */
    public final Object[] buildWorkoutViews(Context context, BLEManager mLEService, UserPreferences userPreferences,
                                        Class<?> launcherClass, int steps0, int heart_rate,
                                        int batteryLevel, boolean bWhiteColor, boolean bBlackColor) {
        Object[] result = new Object[3];
        RemoteViews customView;
        String text;
        int steps;

        // Seconds since the stored start time minus the stored workout seconds. For example, a
        // start 600 000 ms ago with 120 stored seconds gives 600 − 120 = 480.
        int duration = (int) ((((new Date()).getTime() - userPreferences.getLastWorkoutStart()) / 1000) - userPreferences.getWorkoutElapsedSeconds());
        String durationString = AppUtils.formatDurationLocalized(context, duration);

        // Counts steps from the stored starting total. For example, 5200 − 5000 gives 200. If the
        // device total drops below the start value, the result is clamped to 0 rather than going
        // negative.
        steps = steps0 - userPreferences.getWorkoutStepsStart();
        if (steps < 0)
            steps = 0;

        // In distance mode the distance comes from the service's value (0 without a service), not
        // from the step difference above.
        if (userPreferences.getNotificationStepsMode() == 1) {
            int distanceSteps;
            if (mLEService != null)
                distanceSteps = mLEService.getStepsValue();
            else
                distanceSteps = 0;
            text = durationString + " - " + AppUtils.formatDistance(distanceSteps, userPreferences.getDistanceUnit(), context, Locale.getDefault());
        } else {
            text = durationString + " - " + steps + " " + context.getString(R.string.steps);
        }

        // Unlike the standard layout, the heart rate is appended at the end: "<duration> - 200
        // <steps> - 72 <bpm>".
        if (heart_rate > 0) {
            text += " - " + heart_rate + " " + context.getString(R.string.heart_bpm);
        }

        // Same rule as the standard layout: the "_android" variant only when the text colour is 0
        // and the device check passes.
        if (userPreferences.getNotificationTextColor() == 0 && AppUtils.needsDeviceFixup(context))
            customView = new RemoteViews(context.getPackageName(), R.layout.notification_workout_custom_android);
        else
            customView = new RemoteViews(context.getPackageName(), R.layout.notification_workout_custom);

        StringBuilder notifyPadding = new StringBuilder();
        for (int p = 0; p < userPreferences.getNotificationNotifyPaddingStart(); p++)
            notifyPadding.append(" ");
        customView.setTextViewText(R.id.initialMargin, notifyPadding.toString());

        customView.setTextViewText(R.id.textViewNotificationTime, durationString);

        if (bWhiteColor) {

            customView.setTextColor(R.id.textViewNotificationTime, ContextCompat.getColor(context, R.color.white));
            customView.setImageViewResource(R.id.notificationBtnWorkoutStop, R.drawable.notif_stop_white);
            // While paused the button shows a play icon, otherwise a pause icon. The same rule
            // repeats in each colour branch.
            if (userPreferences.isWorkoutPause()) {
                customView.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_play_white);
            } else {
                customView.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_pause_white);
            }

            customView.setImageViewResource(R.id.imageViewNotificationTime, R.drawable.app_repeat);

            // The reflective setAlpha may throw; any failure is ignored, so the buttons keep the
            // layout's opacity.
            try {
                customView.setInt(R.id.notificationBtnWorkoutStop, "setAlpha", 255);
                customView.setInt(R.id.notificationBtnWorkoutPause, "setAlpha", 255);
            } catch (Exception e) {
                // Do nothing
            }
        } else if (bBlackColor) {
            customView.setTextColor(R.id.textViewNotificationTime, ContextCompat.getColor(context, R.color.notificationTextDefault));
            customView.setImageViewResource(R.id.notificationBtnWorkoutStop, R.drawable.notif_stop);
            if (userPreferences.isWorkoutPause()) {
                customView.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_play);
            } else {
                customView.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_pause);
            }
            customView.setImageViewResource(R.id.imageViewNotificationTime, R.drawable.notif_duration);

            try {
                customView.setInt(R.id.notificationBtnWorkoutStop, "setAlpha", 160);
                customView.setInt(R.id.notificationBtnWorkoutPause, "setAlpha", 160);
            } catch (Exception e) {
                // Do nothing
            }
        } else {
            customView.setImageViewResource(R.id.notificationBtnWorkoutStop, R.drawable.notif_stop_grey);
            if (userPreferences.isWorkoutPause()) {
                customView.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_play_grey);
            } else {
                customView.setImageViewResource(R.id.notificationBtnWorkoutPause, R.drawable.notif_pause_grey);
            }
            customView.setImageViewResource(R.id.imageViewNotificationTime, R.drawable.notif_duration);
        }

        // Stop opens the launcher activity with its own "action" extra under request code 25.
        // Pause uses code 37, so the two PendingIntents stay separate despite identical
        // components.
        Intent notificationIntent2 = AppUtils.buildIntentWithPackage(context, launcherClass);
        notificationIntent2.setAction(Intent.ACTION_MAIN);
        notificationIntent2.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent2.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        notificationIntent2.putExtra("action", "4db9bf92-49b5-4ba7-8978-edc50032b1be");
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 25, notificationIntent2,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent pauseIntent = AppUtils.buildIntentWithPackage(context, launcherClass);
        pauseIntent.setAction(Intent.ACTION_MAIN);
        pauseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        pauseIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        pauseIntent.putExtra("action", "49a94bc1-0e6a-4d21-a03a-9f1e596b06fc");
        PendingIntent pPause = PendingIntent.getActivity(context, 37, pauseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Only stop and pause are wired here. The icon and centre taps are attached afterwards by
        // buildNotification.
        customView.setOnClickPendingIntent(R.id.notificationBtnWorkoutStop, pendingIntent2);
        customView.setOnClickPendingIntent(R.id.notificationBtnWorkoutPause, pPause);

        // Same result layout as buildCustomViews, so buildNotification can unpack either one.
        result[0] = customView;
        result[1] = text;
        result[2] = steps;

        return result;
    }
}
