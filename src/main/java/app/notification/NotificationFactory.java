/*
 * Builds the ongoing service notification from the user preferences, the BLE manager's connection
 * state and the battery level, and returns the Notification together with the RemoteViews it uses.
 * buildNotification drives the work: it sets the text colour flags, the launch intents and the
 * title, then calls buildRemoteViews to inflate a layout and fill in the battery row, button
 * icons, button broadcasts and padding. It then styles the title, icon and background and builds
 * the Notification. The overlay bitmap is shared through the service object, which creates it
 * lazily. If any step of the custom path throws, a plain notification with a title, text and small
 * icon is built instead.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;

/**
 * Handles building notification RemoteViews and Notification objects.
 */
public class NotificationFactory {

    /**
     * Supplies the overlay bitmap, the battery reading from loadSteps and the helper statics used
     * during each build; every build reads overlayBitmap and may create it.
     */
    public final NotificationBuilder2 service;

    public NotificationFactory(NotificationBuilder2 service) {
        this.service = service;
    }

    /**
     * Build the complete notification (RemoteViews + Notification object).
     * Returns Object[]{Notification, RemoteViews}.
     */
    public Object[] buildNotification(Context context, BLEManager bleManager, String customNoti) {
        // The overlay bitmap is created only on the first build that finds it missing, so the
        // background branch below can use it when the background colour preference is 1; it is not
        // rebuilt here afterwards.
        if (service.overlayBitmap == null)
            service.updateOverlayBitmap(context);

        // The stored locale is applied before any getString call so the title, status texts and
        // battery label come out in the chosen language.
        app.util.AppUtils.applyStoredLocale(context);
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        boolean whiteColor = false;
        boolean blackColor = false;
        // Text colour preference 0 means automatic, which turns white on only for devices that
        // isProblematicDevice flags; 1 forces black and 2 forces white. Any other value leaves
        // both flags false, so the layout's own colours stay, and the two flags are never both
        // true.
        if (userPreferences.getNotificationTextColor() == 0) {
            if (app.util.AppUtils.isProblematicDevice(context))
                whiteColor = true;
        } else if (userPreferences.getNotificationTextColor() == 1) {
            blackColor = true;
        } else if (userPreferences.getNotificationTextColor() == 2) {
            whiteColor = true;
        }

        Class activityClass = app.util.AppUtils.getLauncherActivityClass(context);
        Intent myIntent = app.util.AppUtils.buildIntentWithPackage(context, activityClass);
        myIntent.setAction(Intent.ACTION_MAIN);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 26 keeps this launcher PendingIntent apart from the customize one (27),
        // which targets the same activity; with FLAG_UPDATE_CURRENT a matching existing
        // PendingIntent is reused and its extras are replaced.
        PendingIntent pending = PendingIntent.getActivity(context, 26, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent myCustomizeIntent = app.util.AppUtils.buildIntentWithPackage(context, activityClass);
        myCustomizeIntent.setAction(Intent.ACTION_MAIN);
        myCustomizeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity forward
        // and hands it the new intent, instead of stacking a second copy; the action extra tells
        // the activity what to open.
        myCustomizeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        myCustomizeIntent.putExtra("action", "f3463bef-cf86-4132-8957-ab8deff68793");
        PendingIntent pendingCustomize = PendingIntent.getActivity(context, 27, myCustomizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title starts as the short app name and keeps it when bleManager is null or its state
        // matches none of the three checked constants. Mode 3 takes the fourth entry of
        // switch_mode, and the length check keeps the app name when the array is shorter;
        // otherwise the profiles option shows the display name ahead of any connection text.
        String title = context.getString(R.string.app_name_short);
        if (userPreferences.getMode() == 3) {
            String[] items = context.getResources().getStringArray(R.array.switch_mode);
            if (items.length >= 4)
                title = items[3];
        } else if (bleManager != null) {
            if (userPreferences.isNotificationButtonProfiles())
                title = userPreferences.getDisplayName();
            else if (bleManager.getConnectionState() == BLEManager.STATE_CONNECTED) {
                title = context.getString(R.string.notification_status_connected);
            } else if (bleManager.getConnectionState() == BLEManager.STATE_CONNECTING) {
                title = context.getString(R.string.notification_status_connecting);
            } else if (bleManager.getConnectionState() == BLEManager.STATE_DISCONNECTED) {
                title = context.getString(R.string.notification_status_disconnected);
            }
        }

        // Index 0 of loadSteps is used as the battery percentage; it drives the label, the battery
        // icon, the low-battery background and the default small icon.
        int battery = service.loadSteps(context)[0];

        Notification myNotify = null;
        RemoteViews mRemoteViews = null;
        String contentText = "";

        Object[] modernResult = null;
        try {
            // modernResult holds the RemoteViews at index 0 and the battery content text at index
            // 1; the text is kept for the fallback notification if a later step throws.
            modernResult = buildRemoteViews(context, bleManager, userPreferences, activityClass, battery, whiteColor, blackColor);
            mRemoteViews = (RemoteViews) modernResult[0];
            contentText = (String) modernResult[1];

            // Hide activity tracking views in notification
            mRemoteViews.setViewVisibility(R.id.imageViewNotificationSteps, View.GONE);
            mRemoteViews.setViewVisibility(R.id.textViewNotificationSteps, View.GONE);
            mRemoteViews.setViewVisibility(R.id.separatorNotificationSteps, View.GONE);
            mRemoteViews.setViewVisibility(R.id.imageViewNotificationHeartDisabled, View.GONE);
            mRemoteViews.setViewVisibility(R.id.imageViewNotificationHeartEnabled, View.GONE);
            mRemoteViews.setViewVisibility(R.id.textViewNotificationHeart, View.GONE);
            mRemoteViews.setViewVisibility(R.id.separatorNotificationHeart, View.GONE);
            mRemoteViews.setViewVisibility(R.id.imageViewNotificationActivityScore, View.GONE);
            mRemoteViews.setViewVisibility(R.id.textViewNotificationActivityScore, View.GONE);
            mRemoteViews.setViewVisibility(R.id.separatorNotificationActivityScore, View.GONE);

            // A non-empty custom text replaces the computed title. This happens inside the try, so
            // the fallback notification uses it only when the failure came after this point.
            if (customNoti != null && !customNoti.isEmpty())
                title = customNoti;

            // status stays -1 when there is no BLE manager, and that value is passed on to
            // getBatteryIconRes by the default icon style. Connected and connecting show the
            // normal icon, and disconnected shows the disabled one.
            int status = -1;

            if (bleManager != null) {
                status = bleManager.getConnectionState();
                if (status == BLEManager.STATE_CONNECTED) {
                    mRemoteViews.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    mRemoteViews.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (status == BLEManager.STATE_CONNECTING) {
                    mRemoteViews.setViewVisibility(com.karumi.dexter.R.id.icon, View.VISIBLE);
                    mRemoteViews.setViewVisibility(R.id.iconDisabled, View.GONE);
                } else if (status == BLEManager.STATE_DISCONNECTED) {
                    mRemoteViews.setViewVisibility(com.karumi.dexter.R.id.icon, View.GONE);
                    mRemoteViews.setViewVisibility(R.id.iconDisabled, View.VISIBLE);
                }
            }

            mRemoteViews.setTextViewText(com.karumi.dexter.R.id.title, title);

            if (whiteColor) {
                mRemoteViews.setTextColor(com.karumi.dexter.R.id.title, ContextCompat.getColor(context, R.color.white));
            } else if (blackColor) {
                mRemoteViews.setTextColor(com.karumi.dexter.R.id.title, ContextCompat.getColor(context, R.color.black));
            }

            mRemoteViews.setOnClickPendingIntent(com.karumi.dexter.R.id.icon, pending);
            mRemoteViews.setOnClickPendingIntent(R.id.containerCenter, pending);
            // The customize-colour hint is clickable only while the user has not hidden it and
            // both the text and background colour preferences are at 0 or below; otherwise the
            // container is removed.
            if (!userPreferences.isNotificationCustomColorHintHide()
                    && userPreferences.getNotificationTextColor() <= 0
                    && userPreferences.getNotificationBackgroundColor() <= 0) {
                mRemoteViews.setOnClickPendingIntent(R.id.containerNotificationCustomizeColor, pendingCustomize);
            } else {
                mRemoteViews.setViewVisibility(R.id.containerNotificationCustomizeColor, View.GONE);
            }

            // Low battery takes precedence over the background preference: from 1 to 10 percent a
            // 1x1 bitmap of the low-battery colour is used. For example, 8 percent shows that
            // colour even when the background preference is 1, but 0 percent does not, because the
            // range starts above 0.
            if (battery > 0 && battery <= 10) {
                mRemoteViews.setImageViewBitmap(R.id.notificationContainer,
                        NotificationBuilder2.createRectBitmap(1, 1,
                        ContextCompat.getColor(context, R.color.backgroundNotificationBatteryLow)));
            } else if (userPreferences.getNotificationBackgroundColor() == 1) {
                if (service.overlayBitmap != null)
                    mRemoteViews.setImageViewBitmap(R.id.notificationContainer, service.overlayBitmap);
                else
                    mRemoteViews.setImageViewBitmap(R.id.notificationContainer, null);
            } else {
                mRemoteViews.setImageViewBitmap(R.id.notificationContainer, null);
            }

            // The channel is created before the builder so that the "Service" channel id passed to
            // it exists.
            NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

            final androidx.core.app.NotificationCompat.Builder mBuilder = new
                    androidx.core.app.NotificationCompat.Builder(context, "Service")
                    .setContent(mRemoteViews);

            // Icon style 1 uses the trasp drawable and style 2 the running drawable; any other
            // value asks getBatteryIconRes for an icon chosen from the connection status and the
            // battery percent.
            if (userPreferences.getNotificationIconStyle() == 1)
                mBuilder.setSmallIcon(R.drawable.trasp);
            else if (userPreferences.getNotificationIconStyle() == 2)
                mBuilder.setSmallIcon(R.drawable.running);
            else
                mBuilder.setSmallIcon(NotificationBuilder2.getInstance().getBatteryIconRes(status, battery));

            // Without the show-always option the notification gets minimum priority; otherwise the
            // builder's default priority is kept.
            if (!userPreferences.isNotificationShowAlways())
                mBuilder.setPriority(Notification.PRIORITY_MIN);

            myNotify = mBuilder.build();
        } catch (Exception ignored) {
        }

        // Falls back to a plain notification when the custom layout could not be built
        if (myNotify == null) {
            // Fallback path: the channel is created again here because the custom path may have
            // failed before it reached its own call.
            NotificationBuilder2.getInstance().createServiceChannel(context, userPreferences);

            final androidx.core.app.NotificationCompat.Builder mBuilder =
                    new androidx.core.app.NotificationCompat.Builder(context, "Service")
                            .setContentTitle(title)
                            .setSmallIcon(R.drawable.running)
                            .setContentIntent(pending)
                            .setContentText(contentText);

            // Only style 1 replaces the running icon set in the chain; the battery icon style is
            // not offered on this path, so it never calls getBatteryIconRes.
            if (userPreferences.getNotificationIconStyle() == 1)
                mBuilder.setSmallIcon(R.drawable.trasp);
            else
                mBuilder.setSmallIcon(R.drawable.running);

            // A workout session or the show-always option raises the priority to default and makes
            // the content public on the lock screen; otherwise the priority is minimum.
            if (userPreferences.isWorkoutSession() || userPreferences.isNotificationShowAlways()) {
                mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                mBuilder.setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC);
            } else {
                mBuilder.setPriority(Notification.PRIORITY_MIN);
            }
            // If this build also fails, myNotify stays null and that null is returned to the
            // caller at index 0.
            try {
                myNotify = mBuilder.build();
            } catch (Exception ignored) {
            }
        }

        if (myNotify != null) {
            // Before Lollipop, FLAG_NO_CLEAR keeps the notification from being cleared by the
            // user; newer versions skip this.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                myNotify.flags |= android.app.Notification.FLAG_NO_CLEAR;
            }
        }

        // The RemoteViews is null when buildRemoteViews itself failed. If a later custom step
        // failed, it is still returned next to the fallback notification.
        return new Object[]{myNotify, mRemoteViews};
    }

    /**
     * Inflates one of four layouts and fills in the battery row, button icons, button broadcasts
     * and the centre container's padding, then returns {RemoteViews, battery text, null}. The
     * colour flags from buildNotification pick the white, black or grey icon set. The title,
     * content intent and background are left for the caller to set.
     */
    public final Object[] buildRemoteViews(Context context, BLEManager bleManager, UserPreferences userPreferences,
                                       Class<?> activityClass, int battery,
                                       boolean whiteColor, boolean blackColor) {
        RemoteViews mRemoteViews;
        // For a battery of 72, content reads as 72 followed by "% " and the localized battery
        // string.
        String content = battery + "% " + context.getString(R.string.battery);
        if (userPreferences.isNotificationSmallMode()) {
            // The _android layouts are used only when the text colour is automatic (0) and
            // needsDeviceFixup reports true; small mode picks the compact pair of layouts.
            if (userPreferences.getNotificationTextColor() == 0
                    && app.util.AppUtils.needsDeviceFixup(context))
                mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_small_android);
            else
                mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_small);
        } else {
            if (userPreferences.getNotificationTextColor() == 0
                    && app.util.AppUtils.needsDeviceFixup(context))
                mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom_android);
            else
                mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        }

        // The start padding is made of spaces in a text view rather than view padding. A
        // preference of 3 writes three spaces, while 0 or a negative value writes an empty string.
        StringBuilder extraPaddingBuilder = new StringBuilder();
        for (int i = 0; i < userPreferences.getNotificationNotifyPaddingStart(); i++)
            extraPaddingBuilder.append(" ");
        mRemoteViews.setTextViewText(R.id.initialMargin, extraPaddingBuilder.toString());

        mRemoteViews.setTextViewText(R.id.textViewNotificationBattery, String.valueOf(battery + "%"));
        // Battery buckets: 1 to 15 uses battery10, 16 to 30 battery25, 31 to 60 battery50, 61 to
        // 80 battery75 and above 80 battery100. For example, 45 shows battery50. At 0 or below no
        // icon is set, and the layout's own image remains.
        if (battery > 0 && battery <= 15) {
            mRemoteViews.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery10);
        } else if (battery > 15 && battery <= 30) {
            mRemoteViews.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery25);
        } else if (battery > 30 && battery <= 60) {
            mRemoteViews.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery50);
        } else if (battery > 60 && battery <= 80) {
            mRemoteViews.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery75);
        } else if (battery > 80) {
            mRemoteViews.setImageViewResource(R.id.imageViewNotificationBattery, R.drawable.battery100);
        }
        if (userPreferences.isNotificationHideBattery()) {
            mRemoteViews.setViewVisibility(R.id.imageViewNotificationBattery, View.GONE);
            mRemoteViews.setViewVisibility(R.id.textViewNotificationBattery, View.GONE);
        }

        // The weather views and the heart button are hidden on every build, whatever the colour
        // choice.
        mRemoteViews.setViewVisibility(R.id.imageViewNotificationWeatherBlack, View.GONE);
        mRemoteViews.setViewVisibility(R.id.imageViewNotificationWeatherWhite, View.GONE);
        mRemoteViews.setViewVisibility(R.id.imageViewNotificationWeatherGrey, View.GONE);
        mRemoteViews.setViewVisibility(R.id.textViewNotificationWeather, View.GONE);

        mRemoteViews.setViewVisibility(R.id.notificationBtnHeart, View.GONE);

        // White sets the battery text colour and full button opacity (255), and black uses 160 of
        // 255; the grey set changes neither text colour nor alpha. Errors from the setAlpha calls
        // are swallowed so the remaining views are still filled.
        if (whiteColor) {
            mRemoteViews.setTextColor(R.id.textViewNotificationBattery, ContextCompat.getColor(context, R.color.white));

            mRemoteViews.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force);
            mRemoteViews.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_white);
            // Modes 1, 2 and 3 each get their own icon and every other mode gets the normal one;
            // the black and grey branches repeat the same mapping.
            switch (userPreferences.getMode()) {
                case 1:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled_white);
                    break;
                case 2:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode_white);
                    break;
                case 3:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode_white);
                    break;
                default:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode_white);
                    break;
            }
            if (userPreferences.isButtonsDisabled()) {
                mRemoteViews.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw_disabled);
            } else {
                mRemoteViews.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_buttonw);
            }

            try {
                mRemoteViews.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 255);
                mRemoteViews.setInt(R.id.notificationBtnProfile, "setAlpha", 255);
                mRemoteViews.setInt(R.id.notificationBtnAction, "setAlpha", 255);
                mRemoteViews.setInt(R.id.notificationBtnMode, "setAlpha", 255);
            } catch (Exception ignored) {
            }
        } else if (blackColor) {
            mRemoteViews.setTextColor(R.id.textViewNotificationBattery, ContextCompat.getColor(context, R.color.notificationTextDefault));

            mRemoteViews.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_black);
            mRemoteViews.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles);
            switch (userPreferences.getMode()) {
                case 1:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled);
                    break;
                case 2:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode);
                    break;
                case 3:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode);
                    break;
                default:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode);
                    break;
            }
            if (userPreferences.isButtonsDisabled()) {
                mRemoteViews.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled);
            } else {
                mRemoteViews.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button);
            }

            try {
                mRemoteViews.setInt(R.id.notificationBtnBTReconnect, "setAlpha", 160);
                mRemoteViews.setInt(R.id.notificationBtnProfile, "setAlpha", 160);
                mRemoteViews.setInt(R.id.notificationBtnAction, "setAlpha", 160);
                mRemoteViews.setInt(R.id.notificationBtnMode, "setAlpha", 160);
            } catch (Exception ignored) {
            }
        } else {
            mRemoteViews.setImageViewResource(R.id.notificationBtnBTReconnect, R.drawable.bluetooth_force_grey);
            mRemoteViews.setImageViewResource(R.id.notificationBtnProfile, R.drawable.notif_btn_profiles_grey);
            switch (userPreferences.getMode()) {
                case 1:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_vibration_disabled_grey);
                    break;
                case 2:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_disableled_mode_grey);
                    break;
                case 3:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_silence_mode_grey);
                    break;
                default:
                    mRemoteViews.setImageViewResource(R.id.notificationBtnMode, R.drawable.notif_normal_mode_grey);
                    break;
            }
            if (userPreferences.isButtonsDisabled()) {
                mRemoteViews.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_disabled_grey);
            } else {
                mRemoteViews.setImageViewResource(R.id.notificationBtnAction, R.drawable.tool_button_grey);
            }
        }

        // Each button fires a broadcast that buildActionIntent builds with its own action string.
        // The distinct request codes 24, 32, 36 and 53 keep the four PendingIntents separate, and
        // FLAG_UPDATE_CURRENT reuses a matching one.
        PendingIntent notificationBtnMode = PendingIntent.getBroadcast(context, 24, app.util.AppUtils.buildActionIntent("a13743ed-3bed-4dc0-b8b1-6eba038f4606"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 32, app.util.AppUtils.buildActionIntent("8d055475-0959-4f27-9b1d-3539a2313c63"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent notificationBtnReconnect = PendingIntent.getBroadcast(context, 36, app.util.AppUtils.buildActionIntent("86f46e25-85cd-4766-9064-c1a73f9e4766"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent notificationBtnProfile = PendingIntent.getBroadcast(context, 53, app.util.AppUtils.buildActionIntent("5e99213c-085d-4359-bc2a-9337d6820748"),
                PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.notificationBtnMode, notificationBtnMode);
        mRemoteViews.setOnClickPendingIntent(R.id.notificationBtnAction, pendingIntent);
        mRemoteViews.setOnClickPendingIntent(R.id.notificationBtnBTReconnect, notificationBtnReconnect);
        mRemoteViews.setOnClickPendingIntent(R.id.notificationBtnProfile, notificationBtnProfile);

        // offsetLeft adds up the width reserved for visible buttons: 30 dp each in small mode and
        // 40 dp otherwise. For example, small mode with the action and mode buttons shown and the
        // reconnect and profile buttons hidden gives 60 dp.
        int offsetLeft = 0;

        if (userPreferences.isNotificationHideButton()) {
            mRemoteViews.setViewVisibility(R.id.notificationBtnAction, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.notificationBtnAction, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                offsetLeft += 30;
            else
                offsetLeft += 40;
        }

        if (userPreferences.isNotificationHideMode()) {
            mRemoteViews.setViewVisibility(R.id.notificationBtnMode, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.notificationBtnMode, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode())
                offsetLeft += 30;
            else
                offsetLeft += 40;
        }

        if (!userPreferences.isNotificationShowBTReconnectButton()) {
            mRemoteViews.setViewVisibility(R.id.notificationBtnBTReconnect, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.notificationBtnBTReconnect, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode()) {
                offsetLeft += 30;
            } else {
                offsetLeft += 40;
            }
        }

        if (!userPreferences.isNotificationButtonProfiles()) {
            mRemoteViews.setViewVisibility(R.id.notificationBtnProfile, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.notificationBtnProfile, View.VISIBLE);
            if (userPreferences.isNotificationSmallMode()) {
                offsetLeft += 30;
            } else {
                offsetLeft += 40;
            }
        }

        // With the RTL option the reserved offset goes on the left of the centre container, and
        // otherwise on the right. The top padding comes from the padding-top preference; both
        // values are converted from dp to pixels.
        if (userPreferences.isNotificationNotifyRTL()) {
            mRemoteViews.setViewPadding(R.id.containerCenter,
                    AppUtils.dpToPx(context, offsetLeft),
                    AppUtils.dpToPx(context, userPreferences.getNotificationNotifyPaddingTop()),
                    0, 0);
        } else {
            mRemoteViews.setViewPadding(R.id.containerCenter,
                    0,
                    AppUtils.dpToPx(context, userPreferences.getNotificationNotifyPaddingTop()),
                    AppUtils.dpToPx(context, offsetLeft),
                    0);
        }
        // Index 2 is always null; only indexes 0 and 1 are read by buildNotification.
        return new Object[]{mRemoteViews, content, null};
    }
}
