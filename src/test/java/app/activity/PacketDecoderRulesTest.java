/*
 * Checks three decoding rules on hand-built byte arrays: an offset record plus pause and resume
 * records giving one pause, a multi-byte type header adding seven bits per byte, and whole-mile
 * counting in a split.
 */
package app.activity;

import static org.junit.Assert.assertEquals;

import app.tables31.TimedValue;
import app.tables31.TrackData;
import app.tables31.WorkoutRecord;

import org.junit.Test;

public class PacketDecoderRulesTest {

    @Test
    public void pauseAndResumeAfterAnOffsetGiveOnePauseSkippingUnknownRecords() {
        byte[] packet = {
                1, (byte) 0x81, 12, 0, 0, 0, 0, (byte) 0xE8, 3, 0, 0, 0, 0, 0, 0, // offset 1000, long-form length
                20, 2, (byte) 0xAA, (byte) 0xBB,                                // unknown type: skipped
                4, 4, 10, 0, 4, 0,                                              // pause at +10
                4, 4, 70, 0, 5, 0};                                             // resume at +70
        TrackData track = new TrackData();
        new PacketDecoder(new WorkoutRecord()).decode(track, packet, 0L);
        assertEquals(1, track.getPauses().size());
        TimedValue pause = track.getPauses().get(0);
        // The pause time is the offset 1000 (0xE8 plus 3 times 256) plus the record's 10, and its
        // value 60 is resume 70 minus pause 10.
        assertEquals(1010L, pause.getTimestamp());
        assertEquals(60f, pause.getValue(), 0f);
    }

    @Test
    public void multiByteTypeHeaderAddsSevenBitsPerByte() throws Exception {
        Utf8Accumulator header = new Utf8Accumulator();
        for (byte b : new byte[]{0x1F, (byte) 0x81, (byte) 0x80, 0x01}) {
            header.add(b);
        }
        // After the 0x1F lead byte, 0x81, 0x80 and 0x01 give low seven bits 1, 0 and 1 at shifts
        // 0, 7 and 14, so the code point is 16385.
        assertEquals((1 << 14) | 1, header.getCodePoint());
    }

    @Test
    public void mileSplitIndexCountsWholeMiles() {
        byte[] packet = {10, 9, 0, 0, 0, 0, (byte) 0x92, 0x0C, 0, 0, 1};        // 3218 m, mile unit
        TrackData track = new TrackData();
        new PacketDecoder(new WorkoutRecord()).decode(track, packet, 0L);
        assertEquals(1, track.getSensorSamples().size());
        // 3218 (0x92, 0x0C little-endian) is exactly twice 1609, and the expected index is 2.
        assertEquals(2, track.getSensorSamples().get(0).getOffset());
    }
}
