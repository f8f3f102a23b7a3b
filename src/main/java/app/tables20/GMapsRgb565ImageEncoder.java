/*
 * Turns a navigation notification or an image into a watch-face payload. The bitmap is fitted to
 * 206 by 640 and its channels are quantized. Each pixel is then packed as little-endian RGB565 and
 * written into a template file read from the app's files directory, and the patched template is
 * passed through WatchfaceUtils.encodeData. encode builds a separate EncodedImage from a 24-byte
 * slice of existing data followed by the same RGB565 packing. The inflated view and the width and
 * height fields persist across calls on one instance.
 */
package app.tables20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.file.BackupStorage;
import app.obnotix.NavNotification;
import app.util.AppUtils;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

public class GMapsRgb565ImageEncoder extends ImageEncoder {
    public View view;
    public int width, height;
    /**
     * Selects the quantization step: 128 when true, 32 otherwise.
     */
    public final boolean useLargeSize;

    public GMapsRgb565ImageEncoder() {
        this(false);
    }

    public GMapsRgb565ImageEncoder(boolean largeSize) {
        useLargeSize = largeSize;
        targetWidth = 206;
        targetHeight = 640;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        // Inflated once and reused, so each call overwrites the previous texts and icon.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.gmaps_notif_x, null);
        }

        view.setBackgroundColor(Color.BLACK);

        TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatTimeCompact(context, System.currentTimeMillis()));


        ImageView imageViewGMapsIcon = (ImageView) view.findViewById(R.id.imageViewGMapsIcon);

        if (navNotification.getImage() != null) {
            imageViewGMapsIcon.setImageBitmap(navNotification.getImage());
        } else {
            imageViewGMapsIcon.setImageResource(navNotification.getType().iconRes);
        }

        TextView textViewTextTitle = (TextView) view.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(navNotification.getDirectionText());

        TextView textViewText1 = (TextView) view.findViewById(R.id.textViewText1);
        textViewText1.setText(navNotification.getDescription());

        TextView textViewText2 = (TextView) view.findViewById(R.id.textViewText2);
        textViewText2.setText(navNotification.getGroupKey());


        layoutToTarget(view);


        // Building the drawing cache after layout makes getDrawingCache return the rendered view
        // as a bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();


        return renderBitmap(context, view.getDrawingCache(), false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap original, boolean raw, boolean usePng) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        try {
            // Every input is fitted to the canvas before it is written into the template.
            Bitmap canvas = fitToCanvas(original);
            return writeRgb565Template(context, canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            Bitmap result = decodeFitted(context, uri);
            return renderBitmap(context, result, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public EncodedImage encode(byte[] original, Bitmap bitmap) {
        EncodedImage encodedImage = new EncodedImage();
        // A bitmap that is not exactly 206 by 640 yields an EncodedImage with its fields unset,
        // whereas an exception yields null.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight)
            return encodedImage;

        try {
            int baseIndex = AppUtils.indexOfBytesInRange(original, new byte[] {  }, 0, original.length);
            // Only a match position above 0 is used. The 24 bytes starting there come before the
            // pixel data, and dataSize records that position.
            if (baseIndex > 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bos.write(Arrays.copyOfRange(original, baseIndex, baseIndex + 24));

                int[] pixels = new int[targetWidth * targetHeight];
                bitmap.getPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);
                // The pixels are already copied, so the bitmap is recycled and the caller must not
                // use it afterwards.
                bitmap.recycle();

                for (int y = 0; y < targetHeight; y++) {
                    for (int x = 0; x < targetWidth; x++) {
                        int index = (y * targetWidth) + x;
                        byte[] bytes = new byte[] {
                                (byte)  (pixels[index] & 0xff),
                                (byte)((pixels[index] & 0xff00) >> 8),
                                (byte)((pixels[index] & 0xff0000) >> 16)
                        };
                        // Keeps the top 5 bits of red and blue and the top 6 bits of green. For
                        // example, 0xFF8040 gives 31, 32 and 8; combined, 8 + 1024 + 63488 =
                        // 0xFC08, written as low byte 0x08 and then 0xFC.
                        int rh = (bytes[2] & 0xff) >>> 3;
                        int gh = (bytes[1] & 0xff) >>> 2;
                        int bh = (bytes[0] & 0xff) >>> 3;
                        int combined = bh + (gh << 5) + (rh << 11);
                        byte l = (byte)(combined & 0xff);
                        byte h = (byte)(combined >>> 8);
                        bos.write(l);
                        bos.write(h);
                    }
                }

                encodedImage.bitDepth = 16;
                encodedImage.data = bos.toByteArray();
                encodedImage.dataSize = baseIndex;
            }
        } catch (Exception e) {
            return null;
        }

        return encodedImage;
    }

    public byte[] writeRgb565Template(Context context, Bitmap bitmap) {
        // Quantizing first limits each channel to a few values before the 565 truncation. With
        // step 128 a channel maps to 0, 127 or 255, which become 0, 15 or 31 in the five-bit red
        // and blue fields.
        bitmap = BitmapQuantizer.quantize(bitmap, useLargeSize ? 128 : 32);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        try {
            File file = BackupStorage.getChildFile(context.getFilesDir(), "");
            // Without the template file, a message is shown and null is returned before any pixel
            // work.
            if (!file.exists()) {
                AppUtils.showMessage(context,
                        context.getString(R.string.sleep_missing_v2_title));
                return null;
            }
            InputStream is = new FileInputStream(file);

            byte[] template = FileUtils.readStreamBytes(is, 0x400000);
            // A null read is turned into an exception so that the catch below returns null.
            if (template == null)
                throw new Exception("Failed 1");

            // Insert the pixels
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each pixel takes two bytes, row by row, from offset 0x50184 in the template.
                    // A template too short for width times height pixels throws
                    // ArrayIndexOutOfBoundsException, which is caught and gives null.
                    int index = (y * width + x) * 2 + 0x50184;

                    byte[] bytes = new byte[] {
                            (byte)  (pixels[y * width + x] & 0xff),
                            (byte)((pixels[y * width + x] & 0xff00) >> 8),
                            (byte)((pixels[y * width + x] & 0xff0000) >> 16)
                    };
                    int rh = (bytes[2] & 0xff) >>> 3;
                    int gh = (bytes[1] & 0xff) >>> 2;
                    int bh = (bytes[0] & 0xff) >>> 3;
                    int combined = bh + (gh << 5) + (rh << 11);
                    byte l = (byte)(combined & 0xff);
                    byte h = (byte)(combined >>> 8);

                    template[index] = l;
                    template[index + 1] = h;
                }
            }

            // The whole patched template, not only the pixel region, is passed to encodeData and
            // returned.
            byte[] compressedTemplate = WatchfaceUtils.encodeData(template);

            return compressedTemplate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
