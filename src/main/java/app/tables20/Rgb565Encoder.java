/*
 * Encodes images for a 302x320 target as 16-bit color. renderNotification draws a notification
 * layout and renderUri decodes a picture; both reach renderBitmap, which fits the bitmap and hands
 * it to encodeWithTemplate. encodeWithTemplate quantizes the bitmap, loads a template file from
 * app storage, overwrites two bytes per pixel starting at offset 0x15D and returns the modified
 * template. encode instead builds pixel data after a 16-byte header copied from a template it is
 * given.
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

import app.file.BackupStorage;
import app.obnotix.NavNotification;
import app.util.AppUtils;
import app.util.FileUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class Rgb565Encoder extends ImageEncoder {
    public int width;
    public int height;
    public View layoutView;
    /**
     * Selects quantize level 128 instead of 32 in encodeWithTemplate, and is fixed at
     * construction.
     */
    public final boolean compactMode;

    public Rgb565Encoder() {
        this(false);
    }

    public Rgb565Encoder(boolean compactMode) {
        targetWidth = 302;
        targetHeight = 320;
        this.compactMode = compactMode;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        // Inflated once and reused, so each call refills the same views.
        if (layoutView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_bipu, null);
        }

        layoutView.setBackgroundColor(Color.BLACK);
        TextView textView = layoutView.findViewById(R.id.textViewTime);
        textView.setText(AppUtils.formatTime(context, System.currentTimeMillis()));
        ImageView imageView = layoutView.findViewById(R.id.imageViewGMapsIcon);
        if (navNotification.getImage() != null) {
            imageView.setImageBitmap(navNotification.getImage());
        } else {
            imageView.setImageResource(navNotification.getType().iconRes);
        }

        TextView textViewTitle = layoutView.findViewById(R.id.textViewTextTitle);
        textViewTitle.setText(navNotification.getDirectionText());

        TextView textView1 = layoutView.findViewById(R.id.textViewText1);
        textView1.setText(navNotification.getDescription());

        TextView textView2 = layoutView.findViewById(R.id.textViewText2);
        textView2.setText(navNotification.getGroupKey());

        // Layout must come before buildDrawingCache, which draws the view at its laid-out size.
        layoutToTarget(layoutView);
        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();
        return renderBitmap(context, layoutView.getDrawingCache(), false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap bitmap, boolean isAssetTemplate, boolean restart) {
        UserPreferences.getInstance(context);
        try {
            // Every input is fitted here, whatever isAssetTemplate says; fitToCanvas returns a
            // bitmap that already has the target size unchanged. Exceptions are printed and null
            // is returned.
            return encodeWithTemplate(context, fitToCanvas(bitmap));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            Bitmap image = decodeFitted(context, uri);
            return renderBitmap(context, image, true, true);
        } catch (Exception ioex) {
            ioex.printStackTrace();
        }
        return null;
    }

    @Override
    public EncodedImage encode(byte[] template, Bitmap image) {
        EncodedImage encodedImage = new EncodedImage();
        if (image.getWidth() != targetWidth || image.getHeight() != targetHeight) {
            return encodedImage;
        }
        try {
            int v2Offset = AppUtils.indexOfBytesInRange(template, new byte[0], 0, template.length);
            if (v2Offset > 0) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Arrays.copyOfRange zero-pads the copy if fewer than 16 bytes remain after the
                // offset.
                byte[] v2Header = Arrays.copyOfRange(template, v2Offset, v2Offset + 16);
                //Write original header 16 bytes
                baos.write(v2Header);
                // Output color information
                int w = targetWidth;
                int h = targetHeight;
                int[] pixels = new int[w * h];
                image.getPixels(pixels, 0, w, 0, 0, w, h);
                image.recycle();
                for (int y = 0; y < targetHeight; y++) {
                    for (int x = 0; x < targetWidth; x++) {
                        byte b = (byte) (pixels[y * w + x] & 0xff);
                        byte g = (byte) ((pixels[y * w + x] & 0xff00) >> 8);
                        byte r = (byte) ((pixels[y * w + x] & 0xff0000) >> 16);
                        // Standard RGB565 with red in the top five bits, written low byte first:
                        // pure red is 0xF800, stored as 0x00, 0xF8.
                        int rgb16 = (((r & 0xff) >>> 3) << 11) + (((g & 0xff) >>> 2) << 5) + ((b & 0xff) >>> 3);
                        byte lowByte = (byte) (rgb16 & 0xff);
                        byte highByte = (byte) (rgb16 >>> 8);
                        baos.write(lowByte);
                        baos.write(highByte);
                    }
                }
                encodedImage.bitDepth = 16;
                encodedImage.data = baos.toByteArray();
                // dataSize holds the template offset, as in the palette encoder.
                encodedImage.dataSize = v2Offset;
            }
            return encodedImage;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Returns the template file's bytes with the pixel area overwritten. Returns null when the
     * file is missing, unreadable or too short; a missing file also shows a message.
     */
    public byte[] encodeWithTemplate(Context context, Bitmap image) {
        Bitmap bitmap = BitmapQuantizer.quantize(image, compactMode ? 128 : 32);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        try {
            File templateFile = BackupStorage.getChildFile(context.getFilesDir(), "");
            if (!templateFile.exists()) {
                AppUtils.showMessage(context, context.getString(R.string.sleep_missing_v2_title));
                return null;
            }

            // Passes a limit of 4 MiB (4,194,304 bytes) to the read.
            long templateSize = 4 * 1048576;
            byte[] template = FileUtils.readStreamBytes(new FileInputStream(templateFile), templateSize);
            if (template == null) {
                throw new Exception("Failed 1");
            }
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Only the quantized copy is recycled here; this method does not itself recycle the
            // input bitmap.
            bitmap.recycle();

            int rgbTemplateOffset = 0x15D;
            int rgbColorLength = 2;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int r = (pixels[y * width + x] >> 16) & 0xff;
                    int g = (pixels[y * width + x] >> 8) & 0xff;
                    int b = pixels[y * width + x] & 0xff;
                    // Pixel (x, y) lands at 0x15D + 2*(y*width + x). For a 302x320 bitmap the last
                    // byte written is at index 193628, so a shorter template ends in an exception
                    // and null.
                    int offset = rgbTemplateOffset + rgbColorLength * (y * width + x);
                    // Uses the same byte layout as PaletteBmpEncoder.encodeRgb16: red in the low
                    // five bits of the first byte, blue in the top five bits of the second, and
                    // green split across both.
                    template[offset] = (byte) ((((g >> 2) << 2) & 0xff) << 3 & 0xff | ((byte) (r >> 3 << 3 >> 3 & 0x1f)) & 0xff);
                    template[offset + 1] = (byte) ((byte) ((b >> 3 << 3 >> 3 & 0x1f) << 3 | (((g >> 2) << 2) & 0xff) >> 5 & 0x7) & 0xff);
                }
            }
            return template;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
