/*
 * Compresses a short text, checks that it decompresses back unchanged, and that the first half of
 * the packed bytes gives null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

/** Deflate round trip of a shared text, and a cut-off payload. */
public class CompressionRulesTest {

    /**
     * The timeout fails the test if decompressing cut-off data loops instead of returning.
     */
    @Test(timeout = 10000)
    public void truncatedDataGivesNoTextInsteadOfHanging() throws Exception {
        byte[] packed = Compression.compress("steps 12345, sleep 7h 30m".getBytes("UTF-8"));
        assertEquals("steps 12345, sleep 7h 30m", Compression.decompressToString(packed));
        assertNull(Compression.decompressToString(Arrays.copyOf(packed, packed.length / 2)));
    }
}
