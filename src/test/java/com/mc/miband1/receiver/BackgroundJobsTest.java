/*
 * Robolectric tests that reach the app's receivers, service intents, provider store and helper
 * services through the same intents and calls the app uses. Results are read back through shadows:
 * saved preferences, broadcasts sent, fired alarms, notifications, foreground and self-stop state,
 * and location requests. Sent broadcasts are found by scanning the application's recorded intents,
 * and the main looper is idled so that posted work runs before the asserts. The band service is
 * stopped after each test.
 */
package com.mc.miband1.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.battery.ProviderStore;
import app.database.DatabaseMigrator;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.NotifyLocationService;
import com.mc.miband1.NotifyLocationWeatherService;
import com.mc.miband1.NotifyMediaProjectionService;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.helper.BackgroundAudioService;
import com.mc.miband1.helper.RingtoneService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.CallerValuesTest;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P6: background receivers, the data provider and the helper services, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @After
    public void stopBandService() {
        // Some tests start or create BaseService, so stopping it here keeps its work out of the
        // next test.
        CallerValuesTest.stopBandService();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        // Runs every task queued on the main looper, including broadcasts delivered through it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent sentAction(String action) {
        // Copies the recorded intents before streaming, then returns the first one with the
        // action, or null if none was sent.
        return new java.util.ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().filter(i -> action.equals(i.getAction())).findFirst().orElse(null);
    }

    @Test
    public void partialSaveUpdatesPreferencesAndRepliesButKeepsAnAbsentValue() {
        // Saves default preferences first, so the partial saves below change a known starting
        // state.
        new UserPreferences(app, false).savePreferences(app);
        Intent save = AppUtils.buildActionIntent(StringTable.decodeFourthPart()).putExtra("type", "231b6a79-b8fc-479c-a451-373c64eb70e3");
        // The first save carries 7 under its key. The second is the same save without that key,
        // and it must leave the 7 in place.
        BaseService.sendIntent(app, new Intent(save).putExtra("ce52a851-d029-4282-beff-a334ab89cafa", 7));
        BaseService.sendIntent(app, save);
        idle();
        assertEquals(7, UserPreferences.getInstance(app).getPhoneLostMinutes());
        assertNotNull(sentAction(save.getStringExtra("8e73ec14-53b0-48ad-8243-5a672a51d269")));
    }

    private boolean modeCheckAlarmFires(boolean serviceRunning) throws Exception {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BaseService.class);
        // Makes the activity manager list BaseService as running, or list no service, before the
        // alarm fires.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(serviceRunning ? List.of(info) : List.of());
        BaseService.scheduleCheck(app, System.currentTimeMillis() + 60000);
        // Fires the alarm's pending intent directly instead of waiting for its time.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        idle();
        // When the service is listed, polls up to 50 times at 100 ms each, about 5 s, for the
        // action. When it is not listed, it checks only once.
        for (int i = 0; serviceRunning && i < 50 && sentAction("0e5c18cd-4802-44e1-a493-a52fe814f6e6") == null; i++) {
            Thread.sleep(100);
        }
        return sentAction("0e5c18cd-4802-44e1-a493-a52fe814f6e6") != null;
    }

    @Test
    public void remindAlarmBecomesAnActionOnlyWhileTheServiceRuns() throws Exception {
        // The not-running case must go first: recorded broadcasts pile up, so running it after the
        // true case would find the earlier action and return true.
        assertFalse(modeCheckAlarmFires(false));
        assertTrue(modeCheckAlarmFires(true));
    }

    @Test
    public void providerKeepsTheLatestHeartRate() {
        // Runs the database migrations before the store is used.
        DatabaseMigrator.getInstance().runMigrations(app, false);
        ProviderStore.getInstance().saveHeartRateAt(app, 72, 2000L);
        // The update carries time 1000, earlier than the 72 saved at 2000, and the store must keep
        // 72, not 50.
        ProviderStore.getInstance().updateHeartMonitor(app, new HeartMonitorData(1000L, 50));
        assertEquals(72, ProviderStore.getInstance().getHeartMonitorData(app).getIntensity());
    }

    @Test
    public void ringtoneRingsWithNotificationUntilStopped() {
        Intent intent = AppUtils.buildIntentWithPackage(app, RingtoneService.class).putExtra("notificationTitle", "Wake");
        RingtoneService service = Robolectric.buildService(RingtoneService.class, intent).create().startCommand(0, 1).get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The title given in the intent extra shows up on notification 35.
        assertEquals("Wake", shadowOf(shadowOf(manager).getNotification(35)).getContentTitle());
        AppUtils.sendAction(app, "9f961ec4-c534-406e-9fc4-32c0314ecd96");
        idle();
        assertNull(shadowOf(manager).getNotification(35));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void weatherLocationServiceWithoutPermissionStopsItself() {
        NotifyLocationWeatherService service = Robolectric.buildService(NotifyLocationWeatherService.class).create().startCommand(0, 1).get();
        // Posts its foreground notification (10141) before it stops itself.
        assertEquals(10141, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void screenProjectionAsksForCaptureThroughTheLauncher() {
        Robolectric.buildService(BaseService.class).create();
        Intent intent = new Intent(app, NotifyMediaProjectionService.class).putExtra("f8647e8f-279d-4a57-84d5-98818ead9a34", false);
        NotifyMediaProjectionService service = Robolectric.buildService(NotifyMediaProjectionService.class, intent).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals("3105bacd-fdcb-40e0-8375-09738d7103f2", shadowOf(app).getNextStartedActivity().getStringExtra("action"));
    }

    @Test
    public void mediaBrowserServiceGivesARootAndStopsWithoutMiFit() {
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class).create().get();
        assertNotNull(service.onGetRoot("other.app", 0, null));
        // Advances the looper clock by 10 seconds, after which the service must have stopped
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void workoutGpsFollowsTheGpsOnlyWithLocationPermission() {
        Intent track = new Intent(app, NotifyLocationService.class).putExtra("be13221b-cbc0-4d0c-adf2-1425ca0884b6", true);
        // Robolectric grants no permissions unless told to, so this first start runs without
        // location access and stops itself.
        NotifyLocationService denied = Robolectric.buildService(NotifyLocationService.class, track).create().startCommand(0, 1).get();
        assertTrue(shadowOf(denied).isStoppedBySelf());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        NotifyLocationService tracking = Robolectric.buildService(NotifyLocationService.class, track).create().startCommand(0, 1).get();
        assertFalse(shadowOf(tracking).isStoppedBySelf());
        android.location.LocationManager gps = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // With the permission granted, the service makes exactly one location request, on the GPS
        // provider.
        assertEquals(1, shadowOf(gps).getLocationRequests(android.location.LocationManager.GPS_PROVIDER).size());
    }
}
