/*
 * Posts notifications to a new NotificationService50 and counts the broadcasts it sends with
 * ACTION and an "app" extra. The Statistics tests check how app rows add up and move from
 * "current" to "last". Each notification test stores the NotificationRule entries in
 * UserPreferences before posting. post builds a service, posts a StatusBarNotification made by
 * sbn, and returns every broadcast the application has sent so far in the test. The statistics
 * tests run the database migrations before they touch any rows.
 */
package com.mc.miband1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.database.DatabaseMigrator;
import app.model2.NotificationRule;
import app.text2.StatisticsManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.AppStatistics;
import com.mc.miband1.model2.Statistics;

/** The notification listener hands a phone notification of an app with a rule on to the band service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    /**
     * The action sentToBand counts. The comparison is ACTION.equals, so a broadcast with no action
     * never matches.
     */
    static final String ACTION = "25e2dc3e-a50e-422d-bd2b-0006e4e5c992";

    /**
     * The notification goes on channel "chat", with ongoing set as asked. It is wrapped with id 7,
     * no tag, uid and initial pid 1, the current user and a post time of now. Tests that look up a
     * rule pass this same id, 7.
     */
    static StatusBarNotification sbn(String packageName, boolean ongoing) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle("Ann").setContentText("Lunch?").setOngoing(ongoing).build();
        return new StatusBarNotification(packageName, packageName, 7, null, 1, 1, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /**
     * Each call builds and creates a new service instance. The returned list is cumulative: a
     * second post in the same test still sees the first post's broadcasts.
     */
    static List<Intent> post(String packageName, boolean ongoing) {
        Robolectric.buildService(NotificationService50.class).create().get().onNotificationPosted(sbn(packageName, ongoing));
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    /**
     * Adds one NotificationRule per package, then saves, so the rules are stored before any post
     * that follows.
     */
    static void addRule(String... packageNames) {
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication(), false);
        for (String packageName : packageNames) preferences.addAppToNotify(new NotificationRule(packageName));
        preferences.savePreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * For example, two broadcasts with ACTION and "app" plus one with another action give 2. A
     * broadcast with ACTION but no "app" extra is not counted.
     */
    static long sentToBand(List<Intent> sent) {
        return sent.stream().filter(i -> ACTION.equals(i.getAction()) && i.hasExtra("app")).count();
    }

    @Test
    public void notificationOfAnAppWithARuleGoesToTheBandService() {
        addRule("com.example.chat");
        List<Intent> sent = post("com.example.chat", false);
        // Exactly one broadcast is expected: the notification is not sent twice.
        assertEquals(1, sentToBand(sent));
    }

    @Test
    public void appsWithoutARuleAndOngoingNotificationsAreNotSent() {
        addRule("com.example.chat");
        // The list from the second post still holds the first post's broadcasts. Only because both
        // counts are 0 do they show that neither the app without a rule nor the ongoing
        // notification was sent.
        assertEquals(0, sentToBand(post("com.example.other", false)));
        assertEquals(0, sentToBand(post("com.example.chat", true)));
    }

    /** With notifications ignored while the phone is unlocked, one goes to the band only while the phone is locked. */
    @Test
    public void ignoringAnUnlockedPhoneStillSendsWhileItIsLocked() {
        Application app = RuntimeEnvironment.getApplication();
        UserPreferences preferences = new UserPreferences(app, false);
        preferences.addAppToNotify(new NotificationRule("com.example.chat"));
        // Both ignore settings are on, so whether the phone is locked is what the test varies.
        preferences.setIgnoreNotificationsScreenOn(true);
        preferences.setIgnoreNotificationsScreenUnlocked(true);
        preferences.savePreferences(app);
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        Shadows.shadowOf(keyguard).setKeyguardLocked(false);
        // Keyguard unlocked: nothing reaches the band.
        assertEquals(0, sentToBand(post("com.example.chat", false)));
        Shadows.shadowOf(keyguard).setKeyguardLocked(true);
        // The list is cumulative, so 1 here is the locked post alone, with the unlocked one still
        // at 0.
        assertEquals(1, sentToBand(post("com.example.chat", false)));
    }

    /** Each counted notification of an app adds one to its row of that statistics type. */
    @Test
    public void appCountersOfAStatisticsTypeAddUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The tables for the statistics rows are created before any counter is raised.
        DatabaseMigrator.getInstance().runMigrations(app, false);
        Statistics all = new Statistics();
        all.statName = "all";
        // Two rounds of both counters on one package should give one row with each counter at 2,
        // not one row per increment.
        for (int i = 0; i < 2; i++) {
            all.incAppNotificationTotalCounter(app, "com.example.chat");
            all.incAppNotificationCounter(app, "com.example.chat");
        }
        List<AppStatistics> rows = all.getListApp(app);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getNotificationTotalCounter());
        assertEquals(2, rows.get(0).getNotificationCounter());
    }

    /** Two apps post under the same notification id: each lookup and removal keeps to its own app. */
    @Test
    public void twoAppsWithTheSameNotificationIdKeepTheirOwnRules() {
        addRule("com.example.chat", "com.example.mail");
        NotificationService50 service = Robolectric.buildService(NotificationService50.class).create().get();
        // Both notifications use id 7 from sbn. Only the package tells their rules apart.
        service.onNotificationPosted(sbn("com.example.chat", false));
        service.onNotificationPosted(sbn("com.example.mail", false));
        assertEquals("com.example.chat", service.findMatchingRule("com.example.chat", 7, "en").getPackageName());
        // Removing chat's notification must clear chat's rule but leave mail's, even though the
        // ids are equal.
        service.onNotificationRemoved(sbn("com.example.chat", false));
        assertNull(service.findMatchingRule("com.example.chat", 7, "en"));
        assertEquals("com.example.mail", service.findMatchingRule("com.example.mail", 7, "en").getPackageName());
    }

    /** A rising battery level closes the current period: its app rows go to "last" and current starts empty. */
    @Test
    public void aChargedBatteryMovesTheCurrentAppRowsToLast() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseMigrator.getInstance().runMigrations(app, false);
        Statistics current = new Statistics();
        current.statName = "current";
        // Battery went from 80 down to 40 during this period; the row is saved so the manager
        // finds it.
        current.batteryLevelStart = 80;
        current.batteryLevelEnd = 40;
        current.save();
        current.incAppNotificationCounter(app, "com.example.chat");
        // A reading of 90 is above the stored end of 40. The test treats this rise as closing the
        // period: the app rows move to "last".
        StatisticsManager.getInstance().updateBatteryStats(app, 90);
        // Only statName is set. getListApp is expected to find the rows of the "last" period by
        // that name.
        Statistics last = new Statistics();
        last.statName = "last";
        assertEquals(1, last.getListApp(app).size());
        assertEquals(0, current.getListApp(app).size());
    }
}
