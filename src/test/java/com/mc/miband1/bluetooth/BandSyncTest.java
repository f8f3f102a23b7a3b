/*
 * Runs whole syncs between the app's band service and a BandStandIn band on Robolectric's
 * Bluetooth shadows. It then checks the stored rows, the home values, the fired smart alarm and
 * the workout list shown. connect builds the band with its records, saves its address in the
 * preferences and starts a local sleep server and the band service. It then waits until BLEManager
 * is ready. runUntil advances the main looper in 100 ms steps while the band's and the app's own
 * threads run in real time. forgetTheRows first waits for any sync to end, then stops the service,
 * clears the rows, closes the server and restores the time zone. This keeps a late sync from
 * writing into the next test.
 */
package com.mc.miband1.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.battery.ProviderStore;
import app.battery.SyncPreferences;
import app.model2.SmartAlarm;
import app.query.SelectQuery;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.DataDay;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Spo2Data;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.StressData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.helper.AdapterLinearLayout;
import com.mc.mibandlite1.R;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import orm.QueryBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A sync fetches the paired band's records through the driver and ActivitySync2, processes them and ends. */
@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    /**
     * Action of the broadcast whose "num" extra names the smart alarm the app fired. firedAlarm
     * reads it.
     */
    private static final String ALARM_ACTION = "80f5c61b-4088-4cf0-b73e-aa198d8f2933";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone when this test instance is built, restored after each test because
     * zoneJustPastMidnight changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private BandStandIn band;
    private AutoCloseable sleepServer;

    /** The band holds 12 records of the last 12 minutes (intensity 40, 20 + i steps, heart 70 + i); the service connects to it. */
    private BLEManager connect(UserPreferences prefs) throws Exception {
        // Rounds now down to a whole minute and goes back 12 minutes. For example, 10:37:25 gives
        // 10:25:00, so the records cover 10:25 to 10:36, all in the past.
        return connect(prefs, System.currentTimeMillis() / 60000 * 60000 - 12 * 60000);
    }

    /** The band holds those 12 records, one a minute from firstRecord. */
    private BLEManager connect(UserPreferences prefs, long firstRecord) throws Exception {
        byte[][] records = new byte[12][];
        // Each record is a leading 1, intensity 40, steps 20 + i and heart 70 + i. The last one
        // holds 31 steps and heart 81.
        for (int i = 0; i < 12; i++) records[i] = new byte[]{1, 40, (byte) (20 + i), (byte) (70 + i)};
        band = new BandStandIn(firstRecord, records);
        // The band's address and name are saved before the service starts, so the service finds
        // this band to connect to.
        prefs.updateMiBandMacAndName(BandStandIn.MAC, BandStandIn.NAME, true);
        prefs.savePreferences(app);
        sleepServer = serveNoSleep(app);
        CallerValuesTest.startBandService();
        BLEManager manager = BLEManager.getInstance();
        manager.connect(false);
        // runUntil does not fail on its own, so a band that never becomes ready shows up only in
        // the assertions that follow.
        runUntil(manager::isReady);
        return manager;
    }

    /**
     * Points the app's server setting at a sleep server on this machine that answers each upload "no-data" at once, so
     * the app analyses the night itself, as when no server answers. A sync uploads the band's minutes when they reach
     * back past midnight; against a refused port loopj retries, and its pauses between tries move Robolectric's clock
     * by about 52 s, enough for a fetch's 60 s timeout to end a sync at those hours. Closing it restores the setting.
     */
    static AutoCloseable serveNoSleep(Context context) throws IOException {
        // Kept so that closing the server puts the app's setting back.
        String before = StringTable.serverUrl();
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "no-data".getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact body length, so the client reads the whole "no-data" body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        setServer(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return () -> {
            // stop(0) ends the server without waiting for open exchanges; then the earlier URL is
            // put back.
            server.stop(0);
            setServer(context, before);
        };
    }

    /** The server setting, read as the app reads it. */
    public static void setServer(Context context, String url) {
        // commit writes the preference synchronously, so StringTable.init reads the new URL and
        // not the old one.
        context.getSharedPreferences("StringTable", Context.MODE_PRIVATE).edit().putString("serverUrl", url).commit();
        StringTable.init(context);
    }

    /** Runs the main looper, its clock 100 ms a step, giving the band's and the app's threads time, until done (at most 40 s). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 steps: 400 × 100 ms gives 40 s of looper time, plus about 8 s of real sleep.
        // It returns quietly when done never holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time for the band's executor and the app's background threads, which the
            // looper's clock does not drive.
            Thread.sleep(20);
        }
    }

    /** The smart alarm the app fired, -1 for none. */
    private int firedAlarm() {
        // Keeps the num of the last matching broadcast, so with several alarms fired the latest
        // wins.
        int num = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) { // the service broadcasts on other threads meanwhile
            if (ALARM_ACTION.equals(i.getAction())) num = i.getIntExtra("num", -1);
        }
        return num;
    }

    @Test
    public void homeSyncStoresTheRecordsGivesHomeValuesEndsAndTestHeartThenMeasures() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        // The "force" extra is set to true on the sync broadcast.
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a").putExtra("force", true));
        runUntil(manager::isSyncing); // an earlier test's heart value is still stored
        // Waits both for the sync to end and for a heart value to be stored, since the sync can
        // end before the home values are written.
        runUntil(() -> !manager.isSyncing() && ProviderStore.getInstance().getHeartMonitorData(app).getIntensity() > 0);
        // One activity row for each of the 12 band records.
        assertEquals(12, ContentProviderDB.queryAllPaged(app, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", new SelectQuery(), ActivityData.class).size());
        // 81 is the last record's heart, 70 + 11.
        assertEquals(81, ProviderStore.getInstance().getHeartMonitorData(app).getIntensity());
        long now = System.currentTimeMillis();
        // Home steps count today's minutes from 00:20 to 23:40.
        if (now - AppUtils.startOfDayMillis(now) > 40 * 60000 && AppUtils.endOfDayMillis(now) - now > 20 * 60000) {
            // 306 is the sum of 20 to 31 steps over the 12 records: (20 + 31) × 12 / 2.
            assertEquals(306, ProviderStore.getInstance().loadSteps(app, false, true));
        }
        assertEquals(-1, firedAlarm());
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6").putExtra("testMode", true));
        // The heart measurement is read from what the app last wrote to the heart rate control
        // point.
        runUntil(() -> band.written.containsKey(MiBandConstants.uuidHeartRateControlPoint));
        assertArrayEquals(new byte[]{0x15, 0x02, 0x01}, band.written.get(MiBandConstants.uuidHeartRateControlPoint));
    }

    /** A band record of size bytes, little endian. */
    private static ByteBuffer record(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void syncGoesOnWithTheBandsStressSpo2AndPaiAndStoresThem() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        // Five minutes ago, in whole seconds, as the records' timestamps carry it.
        int at = (int) (System.currentTimeMillis() / 1000) - 300;
        // Two one-byte records of type 0x13. With the one timed record of 0x12 they make the three
        // stress rows expected below.
        band.other.put((byte) 0x13, new byte[][]{{30}, {40}});
        band.other.put((byte) 0x12, new byte[][]{record(5).putInt(at).put((byte) 55).array()});
        band.other.put((byte) 0x25, new byte[][]{record(5).putInt(at).put((byte) 97).array()});
        // A 69-byte record starting with 1, then the timestamp, with the float 42 at offset 59.
        // The test expects it as the day's PAI.
        band.other.put((byte) 0x0d, new byte[][]{record(69).put((byte) 1).putInt(at).putFloat(59, 42).array()});
        assertTrue(manager.startSync(true));
        // PAI is the last type the sync asks for, so its row appearing means the other types have
        // been processed too.
        runUntil(() -> new QueryBuilder().find(DataDay.class).stream().anyMatch(d -> d.getPai() == 42));
        assertEquals(3, new QueryBuilder().find(StressData.class).size());
        assertEquals(97, new QueryBuilder().find(Spo2Data.class).get(0).getValue());
        assertTrue(new QueryBuilder().find(DataDay.class).stream().anyMatch(d -> d.getPai() == 42));
    }

    @Test
    public void workoutSyncStoresTheBandsWorkoutWithItsHeartRates() throws Exception {
        connect(new UserPreferences(app, false));
        // The workout began 15 minutes ago and its summary gives an end 600 s later, so it ended 5
        // minutes ago.
        int start = (int) (System.currentTimeMillis() / 1000) - 900;
        band.other.put((byte) 0x05, new byte[][]{record(128).putShort((short) 0x0103).putShort((short) 1).putInt(start).putInt(start + 600).putInt(64, 600).array()});
        // Two 8-byte records of type 0x06, which the test expects as the two heart rows marked as
        // workout.
        band.other.put((byte) 0x06, new byte[][]{{1, 10, 120, 0, 0, 0, 0, 0}, {1, 20, 125, 0, 0, 0, 0, 0}});
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92"));
        runUntil(() -> new QueryBuilder().find(HeartMonitorData.class).stream().filter(HeartMonitorData::isWorkout).count() == 2);
        assertEquals(1, new QueryBuilder().find(Workout.class).size());
        assertEquals(2, new QueryBuilder().find(HeartMonitorData.class).stream().filter(HeartMonitorData::isWorkout).count());
    }

    @Test
    public void smartAlarmCheckSyncsAndItsEndFiresThatAlarm() throws Exception {
        UserPreferences prefs = new UserPreferences(app, false);
        SmartAlarm alarm = prefs.getSmartAlarm3();
        // Alarm 3 is enabled and manual with a 30-minute smart window. It is set 10 minutes from
        // now, so now lies inside the window.
        alarm.enabled = true;
        alarm.smartAlarmManual = true;
        alarm.smartAlarmMinutes = 30;
        alarm.nextAlarmSet = System.currentTimeMillis() + 10 * 60000;
        BLEManager manager = connect(prefs);
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("4b98eb04-9c5c-4f22-bdb2-4a63165d48f6").putExtra("num", 3));
        // Waits for both the fired alarm and the end of the sync the check started.
        runUntil(() -> firedAlarm() == 3 && !manager.isSyncing());
        assertEquals(3, firedAlarm());
        assertFalse(manager.isSyncing());
    }

    @Test
    public void syncEndsOnFetchTimeoutAndDisconnectButNotOnAnEarlierSyncsLateEnd() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        // A first sync that the band answers runs to its end before the band goes quiet.
        assertTrue(manager.startSync(true));
        runUntil(() -> !manager.isSyncing());
        band.answers = false;
        assertTrue(manager.startSync(true));
        // 13 s of looper time is short of the 60 s fetch timeout, so the unanswered sync must
        // still run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(manager.isSyncing());
        // 50 s more makes 63 s, past the timeout, which ends the sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(manager.isSyncing());
        assertTrue(manager.startSync(true));
        // A sync running when the band drops the link must end as well.
        band.disconnect();
        runUntil(() -> !manager.isSyncing());
        assertFalse(manager.isSyncing());
    }

    @Test
    public void daySyncRefusedByTheBandThenAPlainSyncBringsTheDaysRowsBack() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> !manager.isSyncing() && new QueryBuilder().find(ActivityData.class).size() == 12); // the app's sync on opening
        band.answers = false;
        // Opens the day sync dialog from the last-sync button, and the next line picks its first
        // entry.
        main.findViewById(R.id.buttonLastSyncBottom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The day's activity rows are removed while that sync waits on the silent band.
        runUntil(() -> manager.isSyncing() && new QueryBuilder().find(ActivityData.class).isEmpty());
        // 61 s passes the 60 s fetch timeout, so the refused sync ends before a new one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        band.answers = true;
        assertTrue(manager.startSync(true));
        runUntil(() -> !manager.isSyncing());
        // The plain sync with the band answering again brings back all 12 rows.
        assertEquals(12, new QueryBuilder().find(ActivityData.class).size());
    }

    @Test
    public void bandWithoutStressSpo2OrPaiIsAskedEachTypeOnceAndTheSyncDoesNotFail() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        assertTrue(manager.startSync(true));
        // The sync asks for PAI (0x0d) last. Waiting for it and for the end of the sync covers
        // every type.
        runUntil(() -> band.asked.contains((byte) 0x0d) && !manager.isSyncing());
        Thread.sleep(300); // the band answers that it has no PAI either
        // Past the 60 s fetch timeout, so any type still waiting would have been retried or
        // reported by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Activity first, then each other type exactly once, in this order: no type is asked
        // twice.
        assertEquals(Arrays.asList((byte) 0x01, (byte) 0x13, (byte) 0x12, (byte) 0x25, (byte) 0x26, (byte) 0x0d), band.asked);
        assertFalse(manager.isSyncing());
        // The action compared here must not appear among any broadcast of the test.
        assertFalse(Arrays.stream(shadowOf(app).getBroadcastIntents().toArray(new Intent[0])).anyMatch(i -> "9a25ced8-f6a6-40eb-9030-69844d2a41c7".equals(i.getAction())));
    }

    @Test
    public void bandThatDroppedTheLinkIsReconnectedOnAFreshLinkAndTheSyncAskedMeanwhileRuns() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        // Copies the links made so far, since reconnecting adds a new one to the shadow's list.
        List<BluetoothGatt> links = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BandStandIn.MAC)).getBluetoothGatts());
        band.disconnect();
        runUntil(() -> !manager.isConnected());
        // With the link down, the sync request is refused at once.
        assertFalse(manager.startSync(true));
        manager.connect(false);
        // The activity fetch after reconnecting is the sync that was asked for while disconnected.
        runUntil(() -> manager.isReady() && band.asked.contains((byte) 0x01));
        // Every link from before the drop must be closed, not reused.
        for (BluetoothGatt link : links) assertTrue(shadowOf(link).isClosed());
        assertTrue(band.asked.contains((byte) 0x01));
    }

    /** The home card's activity score: today's PAI. */
    private int todaysPai() {
        // Asks the content provider through a call with retries and reads today's PAI from the
        // returned Bundle.
        return ContentProviderDB.callWithRetry(app, ContentProviderDB.contentUri, "c69f9035-9d68-400b-a8c9-3fad2659a212", null, null)
                .getInt("96b1ced7-9a63-46a7-82d2-b8ed531bb848");
    }

    @Test
    public void oneSyncStoresThePaiOfYesterdayAndToday() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        int now = (int) (System.currentTimeMillis() / 1000);
        // Two PAI records: 30 a day ago and 64 now. Only 64 may count as today's.
        band.other.put((byte) 0x0d, new byte[][]{record(69).put((byte) 1).putInt(now - 86400).putFloat(59, 30).array(),
                record(69).put((byte) 1).putInt(now).putFloat(59, 64).array()});
        assertTrue(manager.startSync(true));
        runUntil(() -> todaysPai() == 64 && !manager.isSyncing());
        assertEquals(64, todaysPai());
    }

    /** The phone's zone is one where it is now between 00:06 and 00:21, in quarter hours as the band counts zones. */
    private static void zoneJustPastMidnight() {
        // Minute of the day in UTC, from 0 to 1439.
        int minuteOfDay = (int) (System.currentTimeMillis() / 60000 % 1440);
        // Adds the shift to reach minute 6 of the local day, rounded up to a quarter hour. For
        // example, minute 600 gives floorMod(-594, 1440) = 846, and (846 + 14) / 15 × 15 = 855.
        // Local time is then 600 + 855 - 1440 = 15, which is 00:15.
        int offset = (Math.floorMod(6 - minuteOfDay, 1440) + 14) / 15 * 15;
        // Offsets above 12 hours are taken as negative: 855 becomes -585 minutes, the same local
        // time 00:15.
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "JustPastMidnight"));
    }

    /** The last stored steps row that the query finds, newest first. */
    private StepsData lastStepsRow(SelectQuery query) {
        // Newest first with limit 1, so only the latest row matching the query comes back.
        return ContentProviderDB.extractData(ContentProviderDB.callWithRetry(app, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null,
                ContentProviderDB.queryBundle(query.orderByDesc("dateTime").setLimit(1))), StepsData.class);
    }

    @Test
    public void syncsAcrossMidnightCountTodaysStepsFromMidnightEachTime() throws Exception {
        zoneJustPastMidnight();
        long midnight = AppUtils.startOfDayMillis(System.currentTimeMillis());
        // The last parsed minute is set to 23:54 of yesterday, the band's first record.
        SyncPreferences.setLastStepsActivityParsed(app, midnight - 6 * 60000); // the app last synced yesterday
        // Records i = 0 to 5 fall before midnight (steps 20 to 25), and i = 6 to 11 fall after it
        // (steps 26 to 31).
        BLEManager manager = connect(new UserPreferences(app, false), midnight - 6 * 60000); // 23:54 to 00:05
        for (int sync = 0; sync < 2; sync++) { // the second one recounts today from its 00:00 minute
            assertTrue(manager.startSync(true));
            runUntil(() -> !manager.isSyncing());
            // Today's latest row must hold 26 + 27 + 28 + 29 + 30 + 31 = 171 after both syncs, not
            // double that after the second.
            assertEquals(26 + 27 + 28 + 29 + 30 + 31, lastStepsRow(new SelectQuery().whereGreaterThan("dateTime", midnight - 1)).getSteps());
            // Yesterday's latest row must hold 20 + 21 + 22 + 23 + 24 + 25 = 135.
            assertEquals(20 + 21 + 22 + 23 + 24 + 25, lastStepsRow(new SelectQuery().whereLessThan("dateTime", midnight)).getSteps());
        }
    }

    /** The band holds two workout summaries of ten minutes each, from an hour and from forty minutes ago. */
    private void bandHoldsTwoWorkouts() {
        // One hour ago. The second workout starts 1200 s later and ends 1800 s later, 30 minutes
        // ago.
        int start = (int) (System.currentTimeMillis() / 1000) - 3600;
        band.other.put((byte) 0x05, new byte[][]{record(128).putShort((short) 0x0103).putShort((short) 1).putInt(start).putInt(start + 600).putInt(64, 600).array(),
                record(128).putShort((short) 0x0103).putShort((short) 1).putInt(start + 1200).putInt(start + 1800).putInt(64, 600).array()});
    }

    @Test
    public void workoutSyncAskedForWhileASyncRunsFollowsThatSync() throws Exception {
        BLEManager manager = connect(new UserPreferences(app, false));
        bandHoldsTwoWorkouts();
        // An incomplete future makes the band hold back its fetch answers until it completes.
        band.held = new CompletableFuture<>();
        assertTrue(manager.startSync(true));
        // The workout sync asked with "continueSync" while the first sync waits on the band.
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92").putExtra("continueSync", true));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // the service's task asks the driver for the workouts
        // Releases the band, so the first sync ends and the workout sync after it can run.
        band.held.complete(null);
        runUntil(() -> new QueryBuilder().find(Workout.class).size() == 2);
        assertEquals(2, new QueryBuilder().find(Workout.class).size());
    }

    @Test
    public void syncActivitiesPressedAsTheAppOpensShowsTheBandsWorkoutsInTheOpenList() throws Exception {
        connect(new UserPreferences(app, false));
        bandHoldsTwoWorkouts();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        View noData = activity.findViewById(R.id.textViewWorkoutsNoData);
        runUntil(noData::isShown);
        // The main button opens its menu, and the sync item is clicked once it shows.
        activity.findViewById(R.id.fabMain).performClick();
        runUntil(() -> activity.findViewById(R.id.fabLayoutSyncBip).isShown());
        activity.findViewById(R.id.fabLayoutSyncBip).performClick();
        AdapterLinearLayout list = activity.findViewById(R.id.linearAdapterWorkouts);
        // Both workouts must appear in the list already open, without reopening it.
        runUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        assertFalse(noData.isShown());
    }

    /** The database, the band service, the server setting and the zone outlive a test: the next one starts without this one's. */
    @After
    public void forgetTheRows() throws Exception {
        runUntil(() -> !BLEManager.getInstance().isSyncing()); // a sync ends after its sleep upload, which this test's server answers
        CallerValuesTest.stopBandService();
        // Provider call through providerUri that removes the rows this test stored.
        ContentProviderDB.call(app, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
        // Null when the test never called connect.
        if (sleepServer != null) sleepServer.close();
        TimeZone.setDefault(zone);
    }
}
