/*
 * Produces watch-face data for a 306x354 target by turning each pixel into 16-bit RGB565, low byte
 * first. renderBitmap ignores its flags, always fits the bitmap to the canvas and passes it to
 * encodeToFirmware. encodeToFirmware quantizes it and patches the pixels into a template file from
 * app storage, returning the patched bytes without further wrapping. encode builds a separate
 * result from supplied file content: 16 bytes from a marker position, then the converted pixels.
 * renderNotification draws a cached layout and renderUri a decoded image, both through
 * renderBitmap.
 */
package app.tables20;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.obnotix.NavNotification;
import app.util.AppUtils;
import app.util.FileUtils;
import app.file.BackupStorage;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class Gts2MiniImageEncoder extends ImageEncoder {

    /**
     * Chooses the quantizer argument in encodeToFirmware: 128 when true, 32 otherwise.
     */
    public final boolean useLargeSize;
    public View layoutView;
    public int width, height;

    public Gts2MiniImageEncoder(boolean useLargeSize) {
        super();
        targetWidth = 306;
        targetHeight = 354;
        this.useLargeSize = useLargeSize;
    }

    /**
     * Fills the layout (inflated once and reused, so each call overwrites its views) with the
     * time, the icon and three text lines. It renders the layout through the drawing cache and
     * passes it to renderBitmap without cropping.
     */
    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        if (layoutView==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_gts2mini, null);
        }

        layoutView.setBackgroundColor(0xff000000);

        final TextView textViewTime = layoutView.findViewById(R.id.textViewTime);

        textViewTime.setText(AppUtils.formatDateShort(context, System.currentTimeMillis()));

        final ImageView imageViewGMapsIcon = layoutView.findViewById(R.id.imageViewGMapsIcon);

        if (navNotification.getImage() != null) {
            imageViewGMapsIcon.setImageBitmap(navNotification.getImage());
        } else {
            imageViewGMapsIcon.setImageResource(navNotification.getType().getIconRes());
        }

        final TextView textViewTextTitle = layoutView.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(navNotification.getDirectionText());

        final TextView textViewText1 = layoutView.findViewById(R.id.textViewText1);
        textViewText1.setText(navNotification.getDescription());

        final TextView textViewText2 = layoutView.findViewById(R.id.textViewText2);
        textViewText2.setText(navNotification.getGroupKey());

        layoutToTarget(layoutView);
        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();

        return renderBitmap(context, layoutView.getDrawingCache(), false, false);
    }

    /**
     * applyFit and forceSpecificType have no effect, and fitToCanvas runs every time. An exception
     * is logged and gives null, as does a null from encodeToFirmware.
     */
    @Override
    public byte[] renderBitmap(Context context, Bitmap bmpOrig, boolean applyFit, boolean forceSpecificType) {
        byte[] result = null;

        UserPreferences.getInstance(context);

        try {
            Bitmap bmp = fitToCanvas(bmpOrig);
            result = encodeToFirmware(context, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The URI is decoded already fitted, but renderBitmap fits it again regardless of the flags
     * passed.
     */
    @Override
    public byte[] renderUri(Context context, Uri uri) {
        byte[] result = null;
        try {
            Bitmap bitmap = decodeFitted(context, uri);
            result = renderBitmap(context, bitmap, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A bitmap that is not exactly 306x354 returns an empty EncodedImage and is not recycled.
     */
    @Override
    public EncodedImage encode(final byte[] fileContent, final Bitmap bmp) {
        EncodedImage result = new EncodedImage();

        if (bmp.getWidth() != targetWidth || bmp.getHeight() != targetHeight) {
            return result;
        }


        try {

            byte[] markHeader = new byte[]{};
            int headerOffset = AppUtils.indexOfBytesInRange(fileContent, markHeader, 0, fileContent.length);
            // Offset 0 counts as not found, so the result stays empty and bmp stays unrecycled.
            if (headerOffset > 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // Copies 16 bytes starting at the marker itself; copyOfRange pads with zeros if
                // this runs past the end of fileContent.
                byte[] beforeImage = Arrays.copyOfRange(fileContent, headerOffset, headerOffset+16);
                bos.write(beforeImage);

                int[] pixels = new int[targetWidth * targetHeight];
                bmp.getPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);
                bmp.recycle();

                for (int y = 0; y < targetHeight; y++) {
                    for (int x = 0; x < targetWidth; x++) {
                        byte[] rgb = new byte[]{
                                (byte)(pixels[y * targetWidth + x] & 0x0000ff),
                                (byte)((pixels[y * targetWidth + x] & 0x00ff00) >> 8),
                                (byte)((pixels[y * targetWidth + x] & 0xff0000) >> 16)
                        };
                        // Keeps the top 5 bits of red, 6 of green and 5 of blue, packing red into
                        // bits 15-11, green into 10-5 and blue into 4-0; alpha is dropped. For
                        // 0xFF8040 this gives 31, 32 and 8, so 63488 + 1024 + 8 = 64520 (0xFC08),
                        // written as 0x08 then 0xFC.
                        int rs = (rgb[2] & 0xff) >>> 3;
                        int gs = (rgb[1] & 0xff) >>> 2;
                        int bs = (rgb[0] & 0xff) >>> 3;
                        int val = (rs << 11) + (gs << 5) + bs;
                        byte low = (byte) (val & 0xff);
                        byte high = (byte) ((val & 0xff00) >>> 8);
                        bos.write(low);
                        bos.write(high);
                    }
                }

                result.bitDepth = 16;
                result.data = bos.toByteArray();
                // dataSize is the marker's position in fileContent, not the length of data.
                result.dataSize = headerOffset;
            }
        } catch (Exception e) {
            // Failures here return null without logging.
            return null;
        }

        return result;
    }

    /**
     * Quantizing returns a new bitmap whose size sets width and height. If the template file is
     * missing, a message is shown and null returned. A null read becomes an exception, so it is
     * logged and returns null like other failures.
     */
    public byte[] encodeToFirmware(Context context, Bitmap bitmap) {

        bitmap = BitmapQuantizer.quantize(bitmap, this.useLargeSize ? 128 : 32);

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        try {

            File file = BackupStorage.getChildFile(context.getFilesDir(), "");
            if (!file.exists()) {
                AppUtils.showMessage(context, context.getString(R.string.sleep_missing_v2_title));
                return null;
            }

            FileInputStream inputStream = new FileInputStream(file);

            byte[] inputBytes = FileUtils.readStreamBytes(inputStream, 4194304L);

            if (inputBytes == null) {
                throw new Exception("Failed 1");
            }
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Recycled right after its pixels are copied, so the quantized bitmap is not touched
            // afterwards.
            bitmap.recycle();

            // offset of the pixel data inside the file
            int baseOffset = 0x018e50;

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    byte[] rgb = new byte[]{
                            (byte)(pixels[y * width + x] & 0x0000ff),
                            (byte)((pixels[y * width + x] & 0x00ff00) >> 8),
                            (byte)((pixels[y * width + x] & 0xff0000) >> 16)
                    };
                    // Same RGB565 packing as in encode; only 16 bits per pixel reach the template.
                    int rs = (rgb[2] & 0xff) >>> 3;
                    int gs = (rgb[1] & 0xff) >>> 2;
                    int bs = (rgb[0] & 0xff) >>> 3;
                    int val = (rs << 11) + (gs << 5) + bs;
                    byte low = (byte) (val & 0xff);
                    byte high = (byte) ((val & 0xff00) >>> 8);
                    // Two bytes per pixel, row by row: pixel (0, 1) of a 306-wide image sits at
                    // baseOffset + 612. A bitmap too large for the template throws, and the method
                    // returns null.
                    int offset = baseOffset + (y * width + x) * 2;
                    inputBytes[offset] = low;
                    inputBytes[offset + 1] = high;
                }
            }

            // Returned as patched, without the encodeWithHeader wrapping that Gts2ImageEncoder
            // applies.
            return inputBytes;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
