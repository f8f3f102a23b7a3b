package com.mc.miband1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model2.NotificationRule;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;

/**
 * The notification listener: forwards the notifications of the apps that have a rule to the band
 * service, keeps the posted rules for later lookups, and tracks call actions, the media player and
 * Android Auto.
 */
public class NotificationService50 extends NotificationListenerService {

    /** Service action that sends a notification rule (extra "app") to the band. */
    private static final String ACTION_NOTIFY_RULE = "25e2dc3e-a50e-422d-bd2b-0006e4e5c992";
    private static final String ANDROID_AUTO_PACKAGE = "com.google.android.projection.gearhead";
    private static final String POWERAMP_PACKAGE = "com.maxmpz.audioplayer";
    private static final int MAX_KEPT_RULES = 50;

    private static NotificationService50 instance;

    /** Actions of the ringing call's notification, used to answer or reject from the band. */
    public static PendingIntent answerCallIntent;
    public static PendingIntent rejectCallIntent;
    /** The last media notification came from Poweramp, which takes its own play/pause intents. */
    public static boolean powerampMode;

    /**
     * The rules of the notifications posted last, keyed by package and notification id, since apps
     * reuse ids; oldest first, and past MAX_KEPT_RULES the oldest goes.
     */
    private final LinkedHashMap<String, NotificationRule> postedRules = new LinkedHashMap<String, NotificationRule>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, NotificationRule> eldest) {
            return size() > MAX_KEPT_RULES;
        }
    };
    private volatile boolean connected;
    private String lastPlayerPackage;

    public static NotificationService50 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
    }

    @Override
    public void onListenerDisconnected() {
        connected = false;
        super.onListenerDisconnected();
    }

    public boolean isActive() {
        return connected;
    }

    public boolean isRunning() {
        return connected;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || getPackageName().equals(sbn.getPackageName())) return;
        Notification notification = sbn.getNotification();
        if (Notification.CATEGORY_CALL.equals(notification.category)) {
            trackCallActions(notification);
        }
        if (notification.extras != null && notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)) {
            lastPlayerPackage = sbn.getPackageName();
            powerampMode = POWERAMP_PACKAGE.equals(lastPlayerPackage);
        }
        if (sbn.isOngoing()) return;

        UserPreferences prefs = UserPreferences.getInstance(getApplicationContext());
        NotificationRule rule = prefs != null ? prefs.getAppToNotify(sbn.getPackageName()) : null;
        if (rule == null || rule.isDisabled()) return;

        Bundle extras = notification.extras;
        String title = text(extras, Notification.EXTRA_TITLE);
        String body = text(extras, Notification.EXTRA_TEXT);
        String subText = text(extras, Notification.EXTRA_SUB_TEXT);
        String bigText = text(extras, Notification.EXTRA_BIG_TEXT);
        if (!rule.shouldShowNotification(getApplicationContext(), title, body, subText, bigText)) return;

        NotificationRule posted = rule.copy();
        posted.setNotifUniqueId(sbn.getId());
        posted.setDisplayTitle(title);
        posted.setDisplayText(body);
        posted.setStatusBarNotification(sbn);
        synchronized (postedRules) {
            String key = ruleKey(sbn.getPackageName(), sbn.getId());
            postedRules.remove(key); // a notification posted again counts as the newest
            postedRules.put(key, posted);
        }

        Intent intent = AppUtils.buildActionIntent(ACTION_NOTIFY_RULE);
        intent.putExtra("app", (Parcelable) posted);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null) return;
        if (Notification.CATEGORY_CALL.equals(sbn.getNotification().category)) {
            answerCallIntent = null;
            rejectCallIntent = null;
        }
        synchronized (postedRules) {
            postedRules.remove(ruleKey(sbn.getPackageName(), sbn.getId()));
        }
    }

    private static String text(Bundle extras, String key) {
        CharSequence value = extras != null ? extras.getCharSequence(key) : null;
        return value != null ? value.toString() : "";
    }

    /** The dialer's call notification lists "decline" first and "answer" last. */
    private static void trackCallActions(Notification notification) {
        Notification.Action[] actions = notification.actions;
        if (actions == null || actions.length == 0) return;
        rejectCallIntent = actions[0].actionIntent;
        answerCallIntent = actions.length > 1 ? actions[actions.length - 1].actionIntent : null;
    }

    /** The rule posted by a package under notification id, as it was sent to the band (null when unknown). */
    public NotificationRule findMatchingRule(String packageName, int notificationId, String language) {
        synchronized (postedRules) {
            return postedRules.get(ruleKey(packageName, notificationId));
        }
    }

    /** The postedRules key of a package's notification id. */
    private static String ruleKey(String packageName, int notificationId) {
        return packageName + ":" + notificationId;
    }

    /** The first active notification of a package, or null. */
    public StatusBarNotification findNotification(String packageName) {
        try {
            StatusBarNotification[] active = getActiveNotifications();
            if (active == null) return null;
            for (StatusBarNotification sbn : active) {
                if (packageName.equals(sbn.getPackageName())) return sbn;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** A clock notification is the ringing alarm when it is the ongoing alarm-category one. */
    public boolean isAlarmRinging(StatusBarNotification sbn) {
        return sbn != null && sbn.isOngoing() && Notification.CATEGORY_ALARM.equals(sbn.getNotification().category);
    }

    /** Android Auto shows a notification while it projects to the car. */
    public boolean isAndroidAutoRunning() {
        return findNotification(ANDROID_AUTO_PACKAGE) != null;
    }

    public boolean isAndroidAutoActive() {
        return isAndroidAutoRunning();
    }

    public boolean isPhoneRinging() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_RINGING;
        } catch (SecurityException e) {
            return answerCallIntent != null;
        }
    }

    public void silenceRinger() {
        if (Build.VERSION.SDK_INT < 23) return;
        TelecomManager telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        try {
            if (telecom != null) telecom.silenceRinger();
        } catch (SecurityException ignored) {
        }
    }

    /** The last media player is known and not playing, so pressing play should open it first. */
    public boolean shouldOpenPlayer() {
        return lastPlayerPackage != null && findNotification(lastPlayerPackage) == null;
    }

    public void openPlayer() {
        if (!shouldOpenPlayer()) return;
        Intent launch = getPackageManager().getLaunchIntentForPackage(lastPlayerPackage);
        if (launch == null) return;
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(launch);
        } catch (Exception ignored) {
        }
    }

    /** The app's own background player stopped, so it is no longer the player to reopen. */
    public void onBackgroundAudioDestroyed() {
        if (getPackageName().equals(lastPlayerPackage)) lastPlayerPackage = null;
    }
}
