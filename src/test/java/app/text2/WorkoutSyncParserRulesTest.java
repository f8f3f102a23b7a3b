/*
 * Builds little-endian summary records in a ByteBuffer, cuts them into 19-byte chunks each behind
 * a lead byte, feeds them to WorkoutSyncParser and builds a Workout dated by an ActivityRecord for
 * March 1 at 10:00. The tests check the start (record time plus the configured offset), the end
 * (start plus active time), rejection of old dates and of a heart rate of 400, the 131- and
 * 139-byte 0x0201 layouts, and the time deltas WorkoutSyncParser2 gives samples of a later heart
 * block.
 */
package app.text2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.tables25.ActivityRecord;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 0x0204 workout summary sent by the band in packets that each start with a lead byte. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutSyncParserRulesTest {

    /**
     * The current year, so the record date is never in a past year.
     */
    static final int YEAR = new GregorianCalendar().get(GregorianCalendar.YEAR);
    /**
     * One hour before now, in epoch seconds.
     */
    static final long NOW = System.currentTimeMillis() / 1000 - 3600;

    /**
     * 160-byte 0x0204 record: the value 2 at offset 2, start and end seconds at 4 and 8, 600 s
     * active time at 32 and the heart value at 136.
     */
    static Workout sync(long start, long end, int heart) {
        return feed(ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(0, (short) 0x0204).putShort(2, (short) 2).putInt(4, (int) start).putInt(8, (int) end)
                .putInt(32, 600).putShort(136, (short) heart).array());
    }

    static Workout feed(byte[] data) {
        UserPreferences prefs = UserPreferences.createPlaceholder(RuntimeEnvironment.getApplication());
        UserPreferences.setInstance2(prefs);
        // 30 minutes, which is why expected start times add 30 × 60000 ms.
        prefs.setWorkoutTimeOffset(30);
        WorkoutSyncParser parser = new WorkoutSyncParser();
        // A 160-byte record goes out as eight 19-byte chunks and a last one of 8 bytes.
        for (int i = 0; i < data.length; i += 19) {
            // One byte longer than the chunk; byte 0 stays zero as the lead byte and the data
            // starts at index 1.
            byte[] packet = new byte[Math.min(19, data.length - i) + 1];
            System.arraycopy(data, i, packet, 1, packet.length - 1);
            parser.sendPacket(null, (byte) 0, null, packet);
        }
        byte z = 0;
        // The ActivityRecord month 3 is the same month as GregorianCalendar's 0-based 2 below,
        // March.
        return parser.buildPayload(RuntimeEnvironment.getApplication(), new ActivityRecord(YEAR, (byte) 3, (byte) 1, (byte) 10, z, z, z), true);
    }

    @Test
    public void summaryTakesRecordTimePlusOffsetAndEndFromActiveTime() {
        // Start and end fields are both NOW, so an end of 600 s later can only come from the
        // active time.
        Workout workout = sync(NOW, NOW, 120);
        long base = new GregorianCalendar(YEAR, 2, 1, 10, 0, 0).getTimeInMillis() + 30 * 60000L;
        assertEquals(base, workout.getStartDateTime());
        // 600 s of active time as 600000 ms.
        assertEquals(base + 600000L, workout.getEndDateTime());
        assertEquals(120, workout.getHeartAvg());
    }

    @Test
    public void oldOrFakeSummaryGivesNoWorkout() {
        // January 1 two years back, in epoch seconds.
        long old = new GregorianCalendar(YEAR - 2, 0, 1).getTimeInMillis() / 1000;
        assertNull(sync(old, old + 600, 120));
        // A heart value of 400 also gives no workout.
        assertNull(sync(NOW, NOW + 600, 400));
    }

    /** A 0x0201 summary in the older fixed layout, with 600 s active time in both of its layouts. */
    @Test
    public void olderSummaryShortOfItsHeartRateBlockStillGivesAWorkout() {
        // Both lengths fall short of the 136-byte heart-rate offset of the newer layout; 600 sits
        // at offsets 28 and 64 so either layout reads 600 s of active time.
        for (int length : new int[] {131, 139}) {
            Workout workout = feed(ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(0, (short) 0x0201).putShort(2, (short) 2).putInt(4, (int) NOW).putInt(8, (int) NOW + 600)
                    .putInt(28, 600).putInt(64, 600).array());
            assertNotNull(length + " bytes", workout);
            assertEquals(600000L, workout.getEndDateTime() - workout.getStartDateTime());
        }
    }

    /** A 0x0201 summary in the detailed layout: 1500 m at offset 32, an average stride of 80 at 64. */
    @Test
    public void detailedOlderSummaryKeepsItsDistance() {
        Workout workout = feed(ByteBuffer.allocate(139).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(0, (short) 0x0201).putShort(2, (short) 2).putInt(4, (int) NOW).putInt(8, (int) NOW + 600)
                .putInt(32, 1500).putFloat(64, 80f).array());
        assertEquals(1500, workout.getDistance());
    }

    /** Two heart blocks from a detail download: the second opens 100 s into the workout. */
    @Test
    public void laterHeartBlockStartsAtItsOffsetNotPastIt() {
        // A record opening with 0xF0 0xAA starts a heart block whose start second is in byte 2;
        // the middle record holds the sample 10 s in.
        WorkoutSyncParser2 parser = new WorkoutSyncParser2();
        parser.readDetailRecord(ByteBuffer.wrap(new byte[] {(byte) 0xF0, (byte) 0xAA, 0, 0, 0, 0, 0, 0, 0, 0}));
        parser.readDetailRecord(ByteBuffer.wrap(new byte[] {10, 0, 0, 0, 0, 0, 70, 1, 0, 0, 0}));
        parser.readDetailRecord(ByteBuffer.wrap(new byte[] {(byte) 0xF0, (byte) 0xAA, 100, 0, 0, 0, 0, 0, 0, 0}));
        List<WorkoutSyncParser2.HeartSample> samples = parser.buildHeartSamples();
        assertEquals(3, samples.size());
        assertEquals(10, samples.get(1).timeDelta);
        // The second block opens at 100 s and the previous sample sits at 10 s, so its delta is 90
        // rather than 100 counted past it.
        assertEquals(90, samples.get(2).timeDelta);
    }
}
