/*
 * Robolectric tests that save a band with the C8:0F:10 address prefix in the preferences and then
 * start the band service. They check which handler is picked, the activity sync over FF07, heart
 * rate measuring, the steps goal write and the auth packet checksum. BandStandIn plays the band.
 * Tests queue FF07 packets in its ff07Packets, push notifications with send, and read the app's
 * last write per characteristic from written. Every test but the auth one connects and waits for
 * isReady before it acts, and forgetTheBand undoes the service, the provider data and the sleep
 * server after each test.
 */
package com.mc.miband1.bluetooth;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.query.SelectQuery;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.ui.CallerValuesTest;
import com.mc.miband1.ui.MainActivity;
import com.mc.miband1.ui.MainActivityMessageTest;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

/** P5: a first-generation band (C8:0F:10) gets BandCommandHandler, and its sync stores what the band sends over FF07. */
@RunWith(RobolectricTestRunner.class)
public class FirstBandSyncTest {

    /**
     * One Robolectric application, used by every test for preferences, broadcasts and provider
     * calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The first band's characteristics: FEE0's FF01-FF0E and the heart rate ones. */
    private static final UUID[] CHARACTERISTICS = {MiBandConstants.uuidXiaomiFf01, MiBandConstants.uuidXiaomiFf04,
            MiBandConstants.uuidXiaomiFf05, MiBandConstants.uuidXiaomiFf06, MiBandConstants.uuidXiaomiFf07, MiBandConstants.uuidXiaomiFf0a,
            MiBandConstants.uuidXiaomiFf0c, MiBandConstants.uuidXiaomiFf0e, MiBandConstants.uuidHeartRateMeasurement,
            MiBandConstants.uuidHeartRateControlPoint};

    private AutoCloseable sleepServer;

    @After
    public void forgetTheBand() throws Exception {
        CallerValuesTest.stopBandService();
        ContentProviderDB.call(app, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
        // The null check is needed because three of the four tests never open the server.
        if (sleepServer != null) sleepServer.close();
    }

    /** The band's activity header: kind, start time, the minutes to send in all and in this chunk (4-byte records). */
    private static byte[] header(GregorianCalendar start, int minutes) {
        // Only the first six bytes of the encoded start time go into the header.
        byte[] time = AppUtils.encodeDateBytes(start);
        // header(start, 12) gives the 11 bytes {0, t0..t5, 12, 0, 12, 0}. A count of 0 gives a
        // header with no records, which the tests queue to end a sync. The (byte) cast keeps only
        // the low 8 bits, so counts are correct only up to 255.
        return new byte[]{0, time[0], time[1], time[2], time[3], time[4], time[5], (byte) minutes, 0, (byte) minutes, 0};
    }

    @Test
    public void syncOfTheFirstBandStoresTheRecordsItSendsEndsAndTestHeartThenMeasures() throws Exception {
        UserPreferences prefs = new UserPreferences(app, false);
        BandStandIn band = new BandStandIn("C8:0F:10:11:22:33", "MI", CHARACTERISTICS, 0);
        prefs.updateMiBandMacAndName("C8:0F:10:11:22:33", "MI", true);
        prefs.savePreferences(app);
        sleepServer = BandSyncTest.serveNoSleep(app); // its minutes from 30 minutes ago reach back past midnight early in a day
        CallerValuesTest.startBandService();
        BLEManager manager = BLEManager.getInstance();
        // Checked before connect, so the handler is chosen from the saved address alone.
        assertTrue(manager.getBehavior() instanceof BandCommandHandler);
        manager.connect(false);
        BandSyncTest.runUntil(manager::isReady);
        assertTrue(manager.isConnected());

        GregorianCalendar start = new GregorianCalendar();
        // Starting 30 minutes back, the 12 one-minute records end 18 minutes ago, so every stored
        // minute lies in the past.
        start.setTimeInMillis(System.currentTimeMillis() - 30 * 60000L);
        byte[] records = new byte[12 * 4];
        // Byte 2 of each 4-byte record gets 10 + its offset: offsets 0, 4 … 44 give 10, 14 … 54,
        // so the last record holds 54.
        for (int i = 0; i < records.length; i += 4) records[i + 2] = (byte) (10 + i);
        // A 12-minute header, its 48 record bytes, then a 0-minute header that closes the sync.
        band.ff07Packets.addAll(Arrays.asList(header(start, 12), records, header(new GregorianCalendar(), 0)));
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a"));
        // Waits on both conditions, because the queue empties before the app has handled the last
        // packet and left syncing.
        idleUntil(() -> band.ff07Packets.isEmpty() && !manager.isSyncing());
        assertFalse(manager.isSyncing());
        // Sorted by timestamp ascending, so index 11 is the latest minute, the record with 54.
        List<ActivityData> rows = ContentProviderDB.queryAllPaged(app, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", new SelectQuery().orderByAsc("timestamp"), ActivityData.class);
        assertEquals(12, rows.size());
        assertEquals(54, rows.get(11).getSteps());

        // Under the Bluetooth Heart Rate Measurement format, flags 0 means the next byte is an
        // 8-bit rate, here 72.
        band.send(MiBandConstants.uuidHeartRateMeasurement, new byte[]{0, 72});
        idleUntil(() -> manager.lastHeartRate == 72);
        assertEquals(72, manager.lastHeartRate);
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6").putExtra("testMode", true));
        // written holds a key only once the app has written there, so this waits until the
        // measuring command is sent.
        idleUntil(() -> band.written.containsKey(MiBandConstants.uuidHeartRateControlPoint));
        assertArrayEquals(new byte[]{0x15, 0x02, 0x01}, band.written.get(MiBandConstants.uuidHeartRateControlPoint));
    }

    @Test
    public void testHeartFromTheMenuOnAFirstBandWithFirmware416MeasuresAndShowsTheBandsValue() throws Exception {
        UserPreferences prefs = new UserPreferences(app, false);
        BandStandIn band = new BandStandIn("C8:0F:10:11:22:33", "MI", CHARACTERISTICS, 0);
        // The device info the app reads from FF01: firmware 4.16.4.22 in bytes 15 to 12.
        band.values.put(MiBandConstants.uuidXiaomiFf01, new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 22, 4, 16, 4});
        prefs.updateMiBandMacAndName("C8:0F:10:11:22:33", "MI", true);
        prefs.savePreferences(app);
        CallerValuesTest.startBandService();
        BLEManager manager = BLEManager.getInstance();
        manager.connect(false);
        // Waits for the firmware as well as readiness, because the FF01 read can finish after the
        // band reports ready.
        BandSyncTest.runUntil(() -> manager.isReady() && "4.16.4.22".equals(UserPreferences.getInstance(app).getFirmwareVersion()));
        assertEquals("4.16.4.22", UserPreferences.getInstance(app).getFirmwareVersion());
        band.ff07Packets.add(header(new GregorianCalendar(), 0)); // no records for the sync the app starts on opening
        // setup() runs the whole activity start, which begins the sync that the header queued
        // above lets finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !manager.isSyncing());
        main.findViewById(R.id.navigationTestHeart).performClick();
        idleUntil(() -> band.written.containsKey(MiBandConstants.uuidHeartRateControlPoint));
        assertArrayEquals(new byte[]{0x15, 0x02, 0x01}, band.written.get(MiBandConstants.uuidHeartRateControlPoint));
        band.send(MiBandConstants.uuidHeartRateMeasurement, new byte[]{0, 72});
        // The expected snackbar text is the resource string, a space and the value the band sent.
        String shown = main.getString(R.string.heart_rate_test_value) + " 72";
        BandSyncTest.runUntil(() -> shown.equals(MainActivityMessageTest.snackbarText(main)));
        assertEquals(shown, MainActivityMessageTest.snackbarText(main));
    }

    /** Turning the progressive goal on sends the steps goal to the control point: 05 00 and the goal, low byte first. */
    @Test
    public void progressiveStepsGoalReachesTheFirstBand() throws Exception {
        UserPreferences prefs = new UserPreferences(app, false);
        BandStandIn band = new BandStandIn("C8:0F:10:11:22:33", "MI", CHARACTERISTICS, 0);
        prefs.updateMiBandMacAndName("C8:0F:10:11:22:33", "MI", true);
        // The goal sent to the band is this saved 9000, not the 500 given as the progressive
        // value.
        prefs.setStepsGoal(9000);
        prefs.savePreferences(app);
        CallerValuesTest.startBandService();
        BLEManager manager = BLEManager.getInstance();
        manager.connect(false);
        BandSyncTest.runUntil(manager::isReady);
        AppUtils.sendAppBroadcast(app, AppUtils.buildActionIntent("7c1675bd-6d19-4cf4-9d6e-366bb3efd255")
                .putExtra("stepsGoalProgressive", true).putExtra("stepsGoalProgressiveValue", 500));
        // 9000 is 0x2328, so the packet is {5, 0, 40, 35}: the low byte 0x28 first, then 0x23.
        byte[] goal = {5, 0, (byte) 9000, (byte) (9000 >> 8)};
        // get returns null until the app writes FF05, and Arrays.equals then gives false, so the
        // wait goes on.
        idleUntil(() -> Arrays.equals(goal, band.written.get(MiBandConstants.uuidXiaomiFf05)));
        assertArrayEquals(goal, band.written.get(MiBandConstants.uuidXiaomiFf05));
    }

    @Test
    public void authPacketChecksumIsXoredWithTheMacsLastPairReadAsHex() {
        UserPreferences prefs = new UserPreferences(app, false);
        prefs.updateMiBandMacAndName("C8:0F:10:11:22:3A", "MI", true);
        prefs.setMiBandUserID(1550000000L);
        prefs.savePreferences(app);
        // Builds the service only to get its manager, so the packet is made without any
        // connection.
        BLEManager manager = BaseService.getBleManager(Robolectric.buildService(BaseService.class).create().get());
        byte[] packet = new BandCommandHandler().buildAuthPacket(manager, true);
        // The MAC's last pair "3A" is taken as the hex number 0x3A (58). Byte 19 must be the CRC-8
        // of bytes 0 to 18 XORed with it.
        assertEquals((byte) (AppUtils.crc8Checksum(Arrays.copyOf(packet, 19)) ^ 0x3A), packet[19]);
    }
}
