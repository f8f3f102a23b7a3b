/*
 * Checks the last pixel bytes of images from several band encoders, notification rendering, and
 * the layout size. It also checks fitting a small image to a canvas and the pixel format
 * PngEncoder picks. Helpers build one-row bitmaps and cut the last bytes of an encoding, where the
 * final pixel sits.
 */
package app.tables20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.imagecodec.PngEncoder;
import app.obnotix.NavNotification;
import app.obnotix.NavNotificationBuilder;
import app.obnotix.TripEstimate;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pixel bytes that the band image encoders pack through their bit-mask tables. */
@RunWith(RobolectricTestRunner.class)
public class EncoderTablesRulesTest {

    static final Context CTX = RuntimeEnvironment.getApplication();
    /**
     * Red as blue, green, red and alpha bytes: 0, 0, 0xFF, 0xFF.
     */
    static final byte[] RED_BGRA = {0, 0, -1, -1};

    /**
     * One pixel high and as wide as the number of colours given.
     */
    static Bitmap px(int... colors) {
        return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * The last n bytes; data shorter than n makes copyOfRange throw.
     */
    static byte[] tail(byte[] data, int n) {
        return Arrays.copyOfRange(data, data.length - n, data.length);
    }

    @Test
    public void vergeImageEndsWithBgraPixels() {
        assertArrayEquals(RED_BGRA, tail(new BmpImageEncoder2(false).renderBitmap(CTX, px(Color.RED), true, true), 4));
    }

    @Test
    public void gtrImageEndsWithBgraPixels() {
        assertArrayEquals(RED_BGRA, tail(new GtrBmpEncoderRenderer(false).renderBitmap(CTX, px(Color.RED), true, true), 4));
    }

    @Test
    public void watchfacePImageEndsWithBgraPixels() {
        assertArrayEquals(RED_BGRA, tail(new WatchfaceHandlerP(false).renderBitmap(CTX, px(Color.RED), true, true), 4));
    }

    @Test
    public void watchfacePNotificationIsEncodedOnce() {
        NavNotification notification = new NavNotification(new NavNotificationBuilder(), new TripEstimate(), "key", "text", "sub");
        byte[] data = new WatchfaceHandlerP(false).renderNotification(CTX, notification);
        // Decoding once and finding the header bytes at the front shows the notification was
        // encoded a single time.
        assertArrayEquals(new byte[]{66, 77, 8, 0}, Arrays.copyOf(WatchfaceUtils.decodeData(data), 4));
    }

    @Test
    public void band6NotificationIsLaidOutAtTheTargetSize() {
        PixelWatchfaceHandler handler = new PixelWatchfaceHandler(false);
        handler.renderNotification(CTX, new NavNotification(new NavNotificationBuilder(), new TripEstimate(), "key", "Turn left onto the long road name", "sub"));
        // Matching measured and target sizes show the layout was measured at exactly the target,
        // even with long text.
        assertEquals(handler.targetWidth, handler.layoutView.getMeasuredWidth());
        assertEquals(handler.targetHeight, handler.layoutView.getMeasuredHeight());
    }

    @Test
    public void watchfacePNotificationIsLaidOutAtTheTargetSize() {
        WatchfaceHandlerP handler = new WatchfaceHandlerP(false);
        handler.renderNotification(CTX, new NavNotification(new NavNotificationBuilder(), new TripEstimate(), "key", "Turn left onto the long road name", "sub"));
        assertEquals(handler.targetWidth, handler.layoutView.getMeasuredWidth());
        assertEquals(handler.targetHeight, handler.layoutView.getMeasuredHeight());
    }

    @Test
    public void smallImageIsEnlargedToFitWithoutCropping() {
        // A 50×100 red image with a blue left column and a green right column marks where both
        // edges land after fitting.
        int[] colors = new int[50 * 100];
        Arrays.fill(colors, Color.RED);
        for (int y = 0; y < 100; y++) {
            colors[y * 50] = Color.BLUE;
            colors[y * 50 + 49] = Color.GREEN;
        }
        Bitmap fitted = new PixelWatchfaceHandler(false).fitToCanvas(Bitmap.createBitmap(colors, 50, 100, Bitmap.Config.ARGB_8888));
        // Blue at x 0 and green at x 151 in row 243 show the image was enlarged with its full
        // width kept, not cropped.
        assertEquals(Color.BLUE, fitted.getPixel(0, 243));
        assertEquals(Color.GREEN, fitted.getPixel(151, 243));
    }

    @Test
    public void band6ImageEndsWithRgb565Pixels() {
        // Two bytes a pixel, so the last pixel is the final two bytes.
        assertArrayEquals(new byte[]{0x1F, 0}, tail(new PixelWatchfaceHandler(false).encodeWithHeader(px(Color.RED)), 2));
    }

    @Test
    public void greyIconIsWrittenAsOneByteALevel() throws Exception {
        PngEncoder encoder = new PngEncoder();
        // With preserveFormat off, the encoder picks the format from the pixels; the two grey
        // pixels come out as one byte each, 16 and 200.
        encoder.preserveFormat = false;
        encoder.encode(px(Color.rgb(16, 16, 16), Color.rgb(200, 200, 200)), 0, null);
        assertArrayEquals(new byte[]{16, (byte) 200}, tail(encoder.toByteArray(), 2));
    }

    @Test
    public void photoWithMoreThan32767ColoursIsWrittenAsRgb565() throws Exception {
        // 256 × 128 = 32768 pixels, and the values i × 7 are all distinct, so there are 32768
        // colours, one more than 32767.
        int[] colors = new int[256 * 128];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0xFF000000 | (i * 7);
        }
        PngEncoder encoder = new PngEncoder();
        encoder.preserveFormat = false;
        encoder.encode(Bitmap.createBitmap(colors, 256, 128, Bitmap.Config.ARGB_8888), 0, null);
        // 12 header bytes plus 2 bytes for each of the 32768 pixels: 12 + 65536 = 65548.
        assertEquals(12 + 256 * 128 * 2, encoder.toByteArray().length);
    }
}
