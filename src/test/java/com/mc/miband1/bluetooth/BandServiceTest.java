/*
 * Builds BaseService under Robolectric and checks several behaviours. The service runs in the
 * foreground, registers its receivers and removes them on destroy. A preferences broadcast
 * replaces the service's preferences, while foreign ones do not. It also checks the phone-lost
 * command, sleep-app tracking, button timer alarms and reminder removal. Broadcasts sent through
 * AppUtils or a Context are delivered only when the main looper is idled, so those tests idle it
 * before asserting. Tests that call stateReceiver or sleepWatchCommandReceiver directly skip
 * delivery. After each test CallerValuesTest stops the band service, so a service created here
 * does not reach into the next test.
 */
package com.mc.miband1.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import app.model2.TimerReminder;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.CallerValuesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** P5: the band service runs in the foreground and its action receiver takes the app's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class BandServiceTest {

    @After
    public void stopBandService() {
        CallerValuesTest.stopBandService();
    }

    private static final String UPDATE_PREFS = "96cee6ec-9615-486f-a1c8-d2c2b91a30a9";
    private static final String PREFS = "52dba2e7-52ff-4cfa-a5ac-e25c554ba544";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void runsInForegroundWithItsReceiversUntilDestroyed() {
        // Counted before the service is built, so the check holds whatever receivers earlier setup
        // left registered.
        int before = shadowOf(app).getRegisteredReceivers().size();
        ServiceController<BaseService> service = Robolectric.buildService(BaseService.class).create().startCommand(0, 1);
        // create and startCommand(0, 1) should have put the service in the foreground with
        // notification id 15 and registered exactly 8 receivers.
        assertEquals(15, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals(before + 8, shadowOf(app).getRegisteredReceivers().size());
        service.destroy();
        // destroy must unregister every receiver it added, bringing the count back to its value
        // from before.
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void preferencesBroadcastReplacesTheServicePreferences() {
        Robolectric.buildService(BaseService.class).create();
        UserPreferences old = UserPreferences.getInstance(app);
        // A round trip through a Parcel gives a separate copy of the current preferences. Changing
        // sent therefore leaves old's value as it was, so the test can expect old plus 1.
        Parcel parcel = Parcel.obtain();
        old.writeToParcel(parcel, 0);
        // The position is rewound to 0 so createFromParcel reads from the start of what
        // writeToParcel wrote.
        parcel.setDataPosition(0);
        UserPreferences sent = UserPreferences.CREATOR.createFromParcel(parcel);
        sent.setPhoneLostMinutes(old.getPhoneLostMinutes() + 1);
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent(UPDATE_PREFS).putExtra(PREFS, (android.os.Parcelable) sent));
        // Delivers the queued broadcast to the service's receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(old.getPhoneLostMinutes() + 1, UserPreferences.getInstance(app).getPhoneLostMinutes());
    }

    @Test
    public void foreignPreferencesBroadcastIsIgnored() {
        BaseService service = Robolectric.buildService(BaseService.class).create().get();
        UserPreferences old = new UserPreferences(app, false);
        old.savePreferences(app);
        // The receiver gets a plain Intent, not one built by AppUtils.buildActionIntent, carrying
        // an empty UserPreferences. assertSame then shows the saved instance was not replaced, not
        // even by an equal copy.
        service.stateReceiver.onReceive(app, new Intent(UPDATE_PREFS).putExtra(PREFS, (android.os.Parcelable) new UserPreferences()));
        assertSame(old, UserPreferences.getInstance(app));
    }

    @Test
    public void phoneLostCommandWithTheAppsPackageExtraFromAnotherAppIsIgnored() throws Exception {
        UserPreferences prefs = new UserPreferences(app, false);
        prefs.setPhoneLostMinutes(5);
        prefs.savePreferences(app);
        Robolectric.buildService(BaseService.class).create();
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.other";
        // The second package must be installed before createPackageContext can give a context for
        // it.
        shadowOf(app.getPackageManager()).installPackage(other);
        // The command carries this app's own package as EXTRA_PACKAGE but is sent from the other
        // package's context. The minutes must stay at 5.
        Intent command = new Intent("d642459a-5576-4f76-8a4f-193cd113739e").putExtra(StringTable.EXTRA_PACKAGE, app.getPackageName());
        app.createPackageContext("com.example.other", 0).sendBroadcast(command);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, UserPreferences.getInstance(app).getPhoneLostMinutes());
        // The same action sent through AppUtils.sendAction is handled and sets the minutes to 0.
        // This shows the earlier refusal depended on the sender, not on the action.
        AppUtils.sendAction(app, "d642459a-5576-4f76-8a4f-193cd113739e");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserPreferences.getInstance(app).getPhoneLostMinutes());
    }

    @Test
    public void sleepAppStopsTheTrackingItStarted() {
        BaseService service = Robolectric.buildService(BaseService.class).create().get();
        // The bridge is read from the service's BLE manager, so the test checks the same object
        // the receiver acts on.
        SleepAppBridge sleepApp = BaseService.getBleManager(service).gattCallbackHelper;
        service.sleepWatchCommandReceiver.onReceive(app, new Intent("com.urbandroid.sleep.watch.START_TRACKING"));
        assertTrue(sleepApp.isTracking());
        service.sleepWatchCommandReceiver.onReceive(app, new Intent("com.urbandroid.sleep.watch.STOP_TRACKING"));
        assertFalse(sleepApp.isTracking());
    }

    @Test
    public void twoButtonTimersStartedOneAfterTheOtherAreBothScheduled() {
        // Fresh preferences are saved before the service is created.
        new UserPreferences(app, false).savePreferences(app);
        BaseService service = Robolectric.buildService(BaseService.class).create().get();
        // Each button's timer is started and its alarm scheduled in turn. The second scheduling
        // must not replace the first.
        for (int button : new int[]{TimerReminder.TIMER_BUTTON1, TimerReminder.TIMER_BUTTON2}) {
            TimerReminder.getTimerForButton(app, button).startTimer();
            BaseService.scheduleAlarm(service, button);
        }
        List<Integer> timers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms set with a listener instead of a PendingIntent have no operation and are
            // skipped.
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            // A missing "timerID" extra reads as -1, which would fail the comparison below.
            if (intent != null && "REMIND_TIMER".equals(intent.getAction())) timers.add(intent.getIntExtra("timerID", -1));
        }
        // Sorted because the shadow's list of scheduled alarms need not follow the scheduling
        // order.
        Collections.sort(timers);
        assertEquals(Arrays.asList(TimerReminder.TIMER_BUTTON1, TimerReminder.TIMER_BUTTON2), timers);
    }

    @Test
    public void removalOfAReminderNoLongerStoredIsIgnored() {
        UserPreferences prefs = new UserPreferences(app, false);
        prefs.savePreferences(app);
        BaseService service = Robolectric.buildService(BaseService.class).create().get();
        int before = prefs.getMRemindersToNotify().size();
        // "no such reminder" matches no stored reminder, yet the intent asks for a removal.
        service.stateReceiver.onReceive(app, AppUtils.buildActionIntent("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a")
                .putExtra("reminderID", "no such reminder").putExtra("removed", true).putExtra("reminderNativeID", 5));
        // The size is read again from prefs, the object saved above, and the test expects it
        // unchanged.
        assertEquals(before, prefs.getMRemindersToNotify().size());
    }
}
