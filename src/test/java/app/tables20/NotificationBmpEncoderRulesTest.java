/*
 * Pins the byte layout of notification images. It covers a 16-bit encoding, a palette-indexed one,
 * the colour count taken from an image being replaced, and quantizing white. It also checks that
 * an indexed encode leaves nothing behind that changes a later 16-bit encode. Most cases use one
 * row of red, green and blue.
 */
package app.tables20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Byte layout of the navigation-notification images sent to the band. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBmpEncoderRulesTest {

    static Bitmap rgb() {
        return Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE}, 3, 1, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void rgb16HasTwelveByteHeaderAndLittleEndian565Pixels() {
        // Header fields are little-endian 16-bit values, with width 3 and height 1 after the
        // 'B','M' pair; 6 is 3 pixels × 2 bytes. The pixels follow as 0x001F, 0x07E0 and 0xF800,
        // low byte first.
        assertArrayEquals(new byte[]{'B', 'M', 8, 0, 3, 0, 1, 0, 6, 0, 16, 0, 0, 0, 0, 0,
                0x1F, 0, (byte) 0xE0, 0x07, 0, (byte) 0xF8}, new NotificationBmpEncoder().encodeRgb16(rgb()));
    }

    @Test
    public void indexedImageHasSortedPaletteAndOneByteIndices() {
        // Row size is 3 pixels × 1 byte; three sorted 4-byte palette entries follow the header,
        // and the pixel row then reads 2, 1, 0, the last entry for the first pixel.
        assertArrayEquals(new byte[]{'B', 'M', 'd', 0, 3, 0, 1, 0, 3, 0, 8, 0, 3, 0, 0, 0,
                0, 0, -1, 0, 0, -1, 0, 0, -1, 0, 0, 0, 2, 1, 0}, new NotificationBmpEncoder().encodeIndexed(rgb(), 0));
    }

    @Test
    public void encodeKeepsTheColourCountOfTheImageItReplaces() {
        // The old image's bytes start one byte before 'B'; its field at the offset of the indexed
        // header's colour count holds 4, which the new encoding takes over.
        byte[] old = {0, 'B', 'M', 'd', 0, 120, 0, (byte) 240, 0, 120, 0, 8, 0, 4, 0, 0, 0};
        assertEquals(4, new NotificationBmpEncoder().encode(old, rgb()).colorCount);
    }

    @Test
    public void whiteStaysWhiteAtAStepOfTwentyFour() {
        Bitmap white = Bitmap.createBitmap(new int[]{Color.WHITE}, 1, 1, Bitmap.Config.ARGB_8888);
        // 255 is not a multiple of 24, so this pins that white keeps full channels rather than
        // dropping to a lower step.
        assertEquals(Color.WHITE, BitmapQuantizer.quantize(white, 24).getPixel(0, 0));
    }

    @Test
    public void rgb16AfterAnIndexedImageHeadsNoPalette() {
        NotificationBmpEncoder encoder = new NotificationBmpEncoder();
        encoder.encodeIndexed(rgb(), 0);
        // A reused encoder must give the same 16-bit bytes as a fresh one.
        assertArrayEquals(new NotificationBmpEncoder().encodeRgb16(rgb()), encoder.encodeRgb16(rgb()));
    }
}
