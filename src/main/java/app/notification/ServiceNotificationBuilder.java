/*
 * Builds the persistent service notification in two layers. buildNotificationWithViews picks a
 * title from the mode, the profile-button setting or the connection state, then asks
 * buildRemoteViews for a custom layout that carries the battery level, themed
 * mode/action/reconnect/profile buttons and padding sized to the visible buttons. It then adjusts
 * those views for connection state and title text and attaches them to a decorated
 * NotificationCompat builder on the "Service" channel. If anything in that path throws, a plain
 * text notification is built from the last known title and the battery text. The caller receives
 * both the notification and the views; the views are null only when buildRemoteViews itself
 * failed.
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

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;


// Builds the service notification: the one with the custom RemoteViews
// layout, bottom buttons and the fallback plain variant.
public class ServiceNotificationBuilder {

    /**
     * Source of the stored readings; only loadSteps is used here, and its first element is taken
     * as the battery percentage.
     */
    public final NotificationBuilder2 helper;

    public ServiceNotificationBuilder(NotificationBuilder2 helper) {
        this.helper = helper;
    }

    // Returns [Notification, RemoteViews].
    public Object[] buildNotificationWithViews(Context context, BLEManager bleManager, String notifyText) {
        // Slot 0 receives the notification (null if even the fallback build fails), slot 1 the
        // custom views.
        Object[] result = new Object[2];
        // Runs before every getString call in this method, so whatever it applies affects all the
        // text built here.
        AppUtils.applyStoredLocale(context);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        String contentText = context.getString(R.string.app_name_short);
        // Text color preference: 1 sets isNotTransparent (black title), 2 sets isTransparent
        // (white title), any other value leaves both false, and buildRemoteViews then uses its
        // grey icon set.
        boolean isTransparent = false;
        boolean isNotTransparent = false;

        if (userPreferences.getNotificationTextColor() == 1)
            isNotTransparent = true;
        else if (userPreferences.getNotificationTextColor() == 2)
            isTransparent = true;

        PendingIntent contentIntent = null;
        Class homeClass = AppUtils.getLauncherActivityClass(context);

        Intent startIntent = AppUtils.buildIntentWithPackage(context, homeClass);
        startIntent.setAction(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Launch intent used when the icon or the center area is tapped; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with request code 26 instead of
        // creating a new one.
        contentIntent = PendingIntent.getActivity(context, 26, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Title precedence: mode 3 wins outright; otherwise, with a bleManager, the profile-button
        // setting shows the display name, else connection state 1, 2 or 0 picks connected,
        // connecting or disconnected. Any other state, or a null bleManager, keeps the short app
        // name.
        if (userPreferences.getMode() == 3) {
            // In mode 3 the title shows that mode's name instead of the connection state.
            String[] switchModes = context.getResources().getStringArray(R.array.switch_mode);
            // An array with fewer than four entries keeps the short app name instead of indexing
            // past its end.
            if (switchModes.length >= 4)
                contentText = switchModes[3];
        } else if (bleManager != null) {
            if (userPreferences.isNotificationButtonProfiles()) {
                contentText = userPreferences.getDisplayName();
            } else if (bleManager.getConnectionState() == 1) {
                contentText = context.getString(R.string.notification_status_connected);
            } else if (bleManager.getConnectionState() == 2) {
                contentText = context.getString(R.string.notification_status_connecting);
            } else if (bleManager.getConnectionState() == 0) {
                contentText = context.getString(R.string.notification_status_disconnected);
            }
        }

        // A value of 0 here leaves the layout's default battery image in buildRemoteViews and also
        // skips the low-battery color below.
        int[] arrStep = helper.loadSteps(context);
        int batteryPercent = arrStep[0];

        Notification notification = null;
        RemoteViews rv = null;
        String notifyBodyText = "";
        // Seeded with the computed title so that the fallback still has a title if the try block
        // fails before notifyTitle is chosen.
        String notifyActionFinishDefault = contentText;

        try {
            // If this call throws, rv stays null and notifyBodyText stays empty, so the fallback
            // notification shows no body text.
            Object[] rvResult = buildRemoteViews(context, bleManager, userPreferences, homeClass, batteryPercent, isTransparent, isNotTransparent);
            rv = (RemoteViews) rvResult[0];
            notifyBodyText = (String) rvResult[1];

            // Stays -1 without a bleManager and is passed as is to getBatteryIconRes.
            int connectionState = -1;

            // States 1 and 2 show the normal icon, state 0 shows the disabled one; any other state
            // leaves the layout's own visibility.
            if (bleManager != null) {
                connectionState = bleManager.getConnectionState();
                if (connectionState == 1) {
                    rv.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    rv.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (connectionState == 2) {
                    rv.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    rv.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (connectionState == 0) {
                    rv.setViewVisibility(com.karumi.dexter.R.id.icon, View.GONE);
                    rv.setViewVisibility(R.id.iconDisabled, View.VISIBLE);
                }
            }

            String notifyTitle = contentText;
            // A non-empty notifyText overrides the computed title; null or "" keeps it.
            if (notifyText != null && !notifyText.isEmpty()) {
                notifyTitle = notifyText;
            }
            notifyActionFinishDefault = notifyTitle;

            rv.setTextViewText(com.karumi.dexter.R.id.title, notifyTitle);
            // The heart, steps and activity-score groups of the layout are always hidden by this
            // builder, together with their separators.
            rv.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.GONE);
            rv.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.GONE);
            rv.setViewVisibility(R.id.textViewNotificationHeart, View.GONE);
            rv.setViewVisibility(R.id.separatorNotificationHeart, View.GONE);
            rv.setViewVisibility(R.id.imageViewNotificationSteps, View.GONE);
            rv.setViewVisibility(R.id.textViewNotificationSteps, View.GONE);
            rv.setViewVisibility(R.id.separatorNotificationSteps, View.GONE);
            rv.setViewVisibility(R.id.imageViewNotificationActivityScore, View.GONE);
            rv.setViewVisibility(R.id.textViewNotificationActivityScore, View.GONE);
            rv.setViewVisibility(R.id.separatorNotificationActivityScore, View.GONE);

            // The title follows the same color preference as the battery text; with neither flag
            // set the layout's own title color stays.
            if (isTransparent) {
                int tempCol = ContextCompat.getColor(context, R.color.white);
                rv.setTextColor(com.karumi.dexter.R.id.title, tempCol);
            } else if (isNotTransparent) {
                int tempCol = ContextCompat.getColor(context, R.color.black);
                rv.setTextColor(com.karumi.dexter.R.id.title, tempCol);
            }

            {
                // Only the icon and the center area open the launcher activity; the four buttons
                // get their own broadcasts in buildRemoteViews.
                rv.setOnClickPendingIntent(com.karumi.dexter.R.id.icon, contentIntent);
                rv.setOnClickPendingIntent(R.id.containerCenter, contentIntent);

                // The channel must exist before a notification is posted on the "Service" id,
                // otherwise Android 8.0 and later do not show it.
                NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

                NotificationCompat.Builder b = new NotificationCompat.Builder(context, "Service")
                        .setContentTitle(notifyTitle)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(rv);

                // Low battery takes precedence over the custom background: at 8% the low-battery
                // color is used even when a custom color is set, while 0% and values above 10%
                // fall through to the custom color check.
                if (batteryPercent > 0 && batteryPercent <= 10) {
                    b.setColor(ContextCompat.getColor(context, R.color.backgroundNotificationBatteryLow));
                    b.setColorized(true);
                } else if (userPreferences.getNotificationBackgroundColor() == 1) {
                    b.setColor(userPreferences.getNotificationBackgroundColorCustom());
                    b.setColorized(true);
                }

                // Icon style 1 and 2 use fixed drawables; any other style picks a battery icon
                // from connectionState and the percentage.
                if (userPreferences.getNotificationIconStyle() == 1) {
                    b.setSmallIcon(R.drawable.trasp);
                } else if (userPreferences.getNotificationIconStyle() == 2) {
                    b.setSmallIcon(R.drawable.running);
                } else
                    b.setSmallIcon(NotificationBuilder2.getInstance().getBatteryIconRes(connectionState, batteryPercent));
                // Minimum priority unless the show-always setting is on; this path does not look
                // at the workout session, unlike the fallback below.
                if (!userPreferences.isNotificationShowAlways())
                    b.setPriority(NotificationCompat.PRIORITY_MIN);
                notification = b.build();
            }

        } catch (Exception ex) {
            {

                // Fallback path: a plain notification with the last chosen title, the battery text
                // as body and the launch intent as its tap action.
                NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

                NotificationCompat.Builder b = new NotificationCompat.Builder(context, "Service")
                        .setContentTitle(notifyActionFinishDefault)
                        .setSmallIcon(R.drawable.running)
                        .setContentIntent(contentIntent)
                        .setContentText(notifyBodyText);

                if (userPreferences.getNotificationIconStyle() == 1) {
                    b.setSmallIcon(R.drawable.trasp);
                } else
                    b.setSmallIcon(R.drawable.running);

                // During a workout, or with show-always set, the notification gets default
                // priority and public visibility on the lock screen; otherwise minimum priority.
                if (userPreferences.isWorkoutSession() || userPreferences.isNotificationShowAlways())
                {
                    b.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    b.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                }
                else
                    b.setPriority(NotificationCompat.PRIORITY_MIN);

                // If even the plain build throws, notification stays null and the caller receives
                // null in slot 0.
                try {
                    notification = b.build();
                } catch (Exception ex2) {
                }
            }
        }

        // Before API 21 FLAG_NO_CLEAR is added so that a clear-all does not remove the
        // notification.
        if (notification != null && Build.VERSION.SDK_INT < 21) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }

        result[0] = notification;
        result[1] = rv;
        return result;
    }

    // Builds the RemoteViews for the decorated layout (battery icon, mode/action buttons,
    // color theme) and returns the battery text as a side-result string.
    public final Object[] buildRemoteViews(Context context, BLEManager bleManager, UserPreferences userPreferences,
                                      Class<?> homeClass, int batteryPercent, boolean isTransparent, boolean isNotTransparent) {
        // Slot 0 receives the views and slot 1 the battery text.
        Object[] result = new Object[3];
        // Returned via result[1]; used as the text of the fallback notification.
        String notifyActionFinishDefault = batteryPercent + "% " + context.getString(R.string.battery);

        RemoteViews rv;
        if (userPreferences.isNotificationSmallMode())
            rv = new RemoteViews(context.getPackageName(), R.layout.notification_decorated);
        else
            rv = new RemoteViews(context.getPackageName(), R.layout.notification_decorated);

        // Shown as the number followed by a percent sign, for example "42%".
        rv.setTextViewText(R.id.textViewNotificationBattery, String.valueOf(batteryPercent + "%"));
        // Battery image bands: 1–15 uses battery10, 16–30 battery25, 31–60 battery50, 61–80
        // battery75, above 80 battery100; for example 42 falls in the third band. Zero or negative
        // values set no image.
        if (batteryPercent > 0 && batteryPercent <= 15) {
            rv.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery10);
        } else if (batteryPercent > 15 && batteryPercent <= 30) {
            rv.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery25);
        } else if (batteryPercent > 30 && batteryPercent <= 60) {
            rv.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery50);
        } else if (batteryPercent > 60 && batteryPercent <= 80) {
            rv.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery75);
        } else if (batteryPercent > 80) {
            rv.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery100);
        }

        // Hiding only changes visibility; the text and image set above remain in the views.
        if (userPreferences.isNotificationHideBattery()) {
            rv.setViewVisibility(R.id.imageViewNotificationBattery, View.GONE);
            rv.setViewVisibility(R.id.textViewNotificationBattery, View.GONE);
        }

        // The heart button and all weather views are always hidden in this layout.
        rv.setViewVisibility(R.id.notificationBtnHeart, View.GONE);
        rv.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
        rv.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
        rv.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
        rv.setViewVisibility(R.id.textViewNotificationWeather, View.GONE);

        // Three themes: white text with full-opacity buttons, black (default notification text
        // color) with buttons at alpha 160 of 255, or grey, which sets no text color or alpha and
        // relies on the layout.
        if (isTransparent) {
            int tempCol = ContextCompat.getColor(context, R.color.white);
            rv.setTextColor(R.id.textViewNotificationBattery, tempCol);

            rv.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force);
            rv.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_white);

            // The mode button icon follows the mode 0 to 3; any other mode falls back to the mode
            // 0 icon.
            switch (userPreferences.getMode()) {
                case 0:
                    rv.setImageViewResource(R.id.notificationBtnMode, 2131231303);
                    break;
                case 1:
                    rv.setImageViewResource(R.id.notificationBtnMode, 2131231338);
                    break;
                case 2:
                    rv.setImageViewResource(R.id.notificationBtnMode, 2131231268);
                    break;
                case 3:
                    rv.setImageViewResource(R.id.notificationBtnMode, 2131231328);
                    break;
                default:
                    rv.setImageViewResource(R.id.notificationBtnMode, 2131231303);
            }

            if (userPreferences.isButtonsDisabled())
                rv.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw_disabled);
            else
                rv.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw);

            // setInt calls setAlpha by name on each button view; a failure is ignored so the icons
            // chosen above still apply.
            try {
                rv.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 255);
                rv.setInt(R.id.notificationBtnProfile, "setAlpha", 255);
                rv.setInt(R.id.notificationBtnAction, "setAlpha", 255);
                rv.setInt(R.id.notificationBtnMode, "setAlpha", 255);
            } catch (Exception ex) {
            }

        } else if (isNotTransparent) { //black
            int tempCol = ContextCompat.getColor(context, R.color.notificationTextDefault);
            rv.setTextColor(R.id.textViewNotificationBattery, tempCol);

            rv.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_black);
            rv.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles);

            switch (userPreferences.getMode()) {
                case 0:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode);
                    break;
                case 1:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled);
                    break;
                case 2:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode);
                    break;
                case 3:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode);
                    break;
                default:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode);
            }

            if (userPreferences.isButtonsDisabled())
                rv.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled);
            else
                rv.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button);

            try {
                rv.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 160);
                rv.setInt(R.id.notificationBtnProfile, "setAlpha", 160);
                rv.setInt(R.id.notificationBtnAction, "setAlpha", 160);
                rv.setInt(R.id.notificationBtnMode, "setAlpha", 160);
            } catch (Exception ex) {
            }
        } else { //grey
            rv.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_grey);
            rv.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_grey);

            // In the grey theme the default case covers mode 0 as well as any unknown mode.
            switch (userPreferences.getMode()) {
                case 1:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled_grey);
                    break;
                case 2:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode_grey);
                    break;
                case 3:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode_grey);
                    break;
                default:
                    rv.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode_grey);
            }

            if (userPreferences.isButtonsDisabled())
                rv.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled_grey);
            else
                rv.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_grey);
        }

        // Each button gets its own request code (24, 32, 36, 53), so each keeps its own
        // PendingIntent and action; the profile one uses the same code and action argument as the
        // switch-profile action in StepsNotificationBuilder.
        PendingIntent pendingIntentAction = PendingIntent.getBroadcast(context, 24,
                AppUtils.buildActionIntent("a13743ed-3bed-4dc0-b8b1-6eba038f4606"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentButton = PendingIntent.getBroadcast(context, 32,
                AppUtils.buildActionIntent("8d055475-0959-4f27-9b1d-3539a2313c63"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentReconnect = PendingIntent.getBroadcast(context, 36,
                AppUtils.buildActionIntent("86f46e25-85cd-4766-9064-c1a73f9e4766"), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentProfile = PendingIntent.getBroadcast(context, 53,
                AppUtils.buildActionIntent("5e99213c-085d-4359-bc2a-9337d6820748"), PendingIntent.FLAG_UPDATE_CURRENT);

        rv.setOnClickPendingIntent(R.id.notificationBtnMode, pendingIntentAction);
        rv.setOnClickPendingIntent(R.id.notificationBtnAction, pendingIntentButton);
        rv.setOnClickPendingIntent(R.id.notificationBtnBTReconnect, pendingIntentReconnect);
        rv.setOnClickPendingIntent(R.id.notificationBtnProfile, pendingIntentProfile);

        // Despite its name, this sums the width of the visible buttons: 30 dp each in small mode,
        // 40 dp otherwise. For example, action and mode visible in normal mode with reconnect and
        // profile hidden give 80 dp.
        int hideWidth = 0;

        if (userPreferences.isNotificationHideButton()) {
            rv.setViewVisibility(R.id.notificationBtnAction, View.GONE);
        } else {
            rv.setViewVisibility(R.id.notificationBtnAction, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                hideWidth += 30;
            else
                hideWidth += 40;
        }

        if (userPreferences.isNotificationHideMode()) {
            rv.setViewVisibility(R.id.notificationBtnMode, View.GONE);
        } else {
            rv.setViewVisibility(R.id.notificationBtnMode, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                hideWidth += 30;
            else
                hideWidth += 40;
        }

        if (!userPreferences.isNotificationShowBTReconnectButton()) {
            rv.setViewVisibility(R.id.notificationBtnBTReconnect, View.GONE);
        } else {
            rv.setViewVisibility(R.id.notificationBtnBTReconnect, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                hideWidth += 30;
            else
                hideWidth += 40;
        }

        if (!userPreferences.isNotificationButtonProfiles()) {
            rv.setViewVisibility(R.id.notificationBtnProfile, View.GONE);
        } else {
            rv.setViewVisibility(R.id.notificationBtnProfile, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                hideWidth += 30;
            else
                hideWidth += 40;
        }

        // The button width becomes left padding of the center container in RTL mode and right
        // padding otherwise, so the title area does not run under the buttons; the top padding
        // preference applies in both cases, converted from dp to pixels.
        if (userPreferences.isNotificationNotifyRTL()) {
            rv.setViewPadding(R.id.containerCenter, AppUtils.dpToPx(context, hideWidth), AppUtils.dpToPx(context, userPreferences.getNotificationNotifyPaddingTop()), 0, 0);
        } else {
            rv.setViewPadding(R.id.containerCenter, 0, AppUtils.dpToPx(context, userPreferences.getNotificationNotifyPaddingTop()), AppUtils.dpToPx(context, hideWidth), 0);
        }

        result[0] = rv;
        result[1] = notifyActionFinishDefault;

        return result;
    }
}
