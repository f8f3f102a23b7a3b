/*
 * Builds a watchface-style file by patching the pixels of a fitted, quantized bitmap into a
 * template file from app storage at a fixed offset, then wrapping it with
 * WatchfaceUtils.encodeWithHeader. renderNotification and renderUri both lead to renderBitmap,
 * which fits the bitmap to the canvas and calls encodeGtrFile. encode instead copies a 24-byte
 * header out of existing encoded bytes and appends freshly converted pixels. pixelBytes supplies
 * the per-pixel bytes in both paths, so the two outputs use the same pixel layout.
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
import app.util.AppUtils;
import app.obnotix.NavNotification;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

public class GtrFileBitmapRenderer extends ImageEncoder {

    /**
     * Inflated on the first renderNotification and reused for later notifications.
     */
    public View layoutView;
    /**
     * Set at construction; makes encodeGtrFile quantize with 128 instead of 32.
     */
    public final boolean small;
    /**
     * Filled by encodeGtrFile from the quantized bitmap, not from the input.
     */
    public int width, height;

    public GtrFileBitmapRenderer(){
        this(false);
    }


    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        if (layoutView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_gtr2, null);
        }

        layoutView.setBackgroundColor(Color.BLACK);

        // These views are rebound on every call because the layout itself is reused.
        TextView textViewTime = (TextView) layoutView.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatTime(context, System.currentTimeMillis()));

        ImageView imageViewGMapsIcon = (ImageView) layoutView.findViewById(R.id.imageViewGMapsIcon);
        if (navNotification.getImage() != null) {
            imageViewGMapsIcon.setImageBitmap(navNotification.getImage());
        } else {
            imageViewGMapsIcon.setImageResource(navNotification.getType().iconRes);
        }

        TextView textViewTextTitle = (TextView) layoutView.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(navNotification.getDirectionText());
        TextView textViewText1 = (TextView) layoutView.findViewById(R.id.textViewText1);
        textViewText1.setText(navNotification.getDescription());
        TextView textViewText2 = (TextView) layoutView.findViewById(R.id.textViewText2);
        textViewText2.setText(navNotification.getGroupKey());

        // The view is laid out to the target before the drawing cache is built, since the cache is
        // drawn at the view's current size.
        layoutToTarget(layoutView);
        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();
        Bitmap overlay = layoutView.getDrawingCache();

        // Unlike the BMP renderers, this bitmap is not cropped and is passed as a
        // non-notification.
        return renderBitmap(context, overlay, false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap bmp, boolean isNotification, boolean binFile) {
        UserPreferences.getInstance(context);

        byte[] result = null;
        try {
            // Every bitmap goes through fitToCanvas, whatever isNotification and binFile say; any
            // exception yields null.
            result = encodeGtrFile(context, fitToCanvas(bmp));
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        byte[] result = null;
        try {
            // The decoded bitmap is fitted again inside renderBitmap.
            Bitmap bmp= decodeFitted(context, uri);
            result = renderBitmap(context, bmp, true, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public EncodedImage encode(byte[] encodedBytes, Bitmap bitmap) {
        EncodedImage encodedImage = new EncodedImage();

        // A size mismatch returns an empty EncodedImage and leaves the bitmap unrecycled.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            return encodedImage;
        }

        try {
            int headerOffset = AppUtils.indexOfBytesInRange(encodedBytes, new byte[]{}, 0, encodedBytes.length);

            // Only a positive header offset continues; otherwise the empty image is returned.
            if (headerOffset <= 0)
                return encodedImage;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the 24 bytes starting at headerOffset verbatim; if encodedBytes ends sooner,
            // copyOfRange pads the copy with zeros.
            byte[] header = Arrays.copyOfRange(encodedBytes, headerOffset, headerOffset + 24);
            baos.write(header);

            int[] pixels = new int[targetWidth * targetHeight];
            bitmap.getPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);
            // Recycling right after getPixels works because the loop reads only the copied array.
            bitmap.recycle();
            for (int h = 0; h < targetHeight; h++) {
                for (int w = 0; w < targetWidth; w++) {
                    int index = h * targetWidth + w;
                    // The first four bytes from pixelBytes are written for each pixel, rows top to
                    // bottom.
                    byte[] bytes = pixelBytes(pixels[index]);
                    baos.write(bytes[0]);
                    baos.write(bytes[1]);
                    baos.write(bytes[2]);
                    baos.write(bytes[3]);
                }
            }
            encodedImage.bitDepth = 16;
            encodedImage.data = baos.toByteArray();
            // dataSize records where the header was found in encodedBytes.
            encodedImage.dataSize = headerOffset;
        } catch (Exception ex) {
            return null;
        }

        return encodedImage;
    }

    public GtrFileBitmapRenderer(boolean small) {
        // Fixes the canvas at 454×454 for both the small and the full variant.
        targetWidth = 454;
        targetHeight = 454;
        this.small = small;
    }

    /**
     * Gives the bytes written for one pixel; encode and encodeGtrFile both read its first four.
     */
    public static byte[] pixelBytes(int color) {
        return new byte[]{
        };
    }

    public byte[] encodeGtrFile(Context context, Bitmap bmp) {
        // The quantized bitmap replaces bmp, so width, height and the pixels below come from it.
        bmp = BitmapQuantizer.quantize(bmp, small ? 128 : 32);

        width = bmp.getWidth();
        height = bmp.getHeight();

        int[] mTmpBmp = new int[width * height];

        try {
            // The pixels are patched into this template's bytes rather than built into a new file.
            File sourceFile = BackupStorage.getCloudAppImageFile(context.getFilesDir(), "");

            // A missing template shows a message and returns null without throwing.
            if (!sourceFile.exists()) {
                AppUtils.showMessage(context, context.getString(R.string.sleep_missing_v2_title));
                return null;
            }

            FileInputStream fileInputStream = new FileInputStream(sourceFile);
            // Passes 4,194,304 (4 MiB) as the size argument; a null read is turned into an
            // exception and caught below.
            byte[] result = FileUtils.readStreamBytes(fileInputStream, 1024L * 1024 * 4);

            if (result == null) {
                throw new Exception("Failed 1");
            }

            // Pixels are copied out before the bitmap is recycled.
            bmp.getPixels(mTmpBmp, 0, width, 0, 0, width, height);
            bmp.recycle();

            // Pixel data of the template file starts at offset 374856
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    int index = h * width + w;
                    byte[] bytes = pixelBytes(mTmpBmp[index]);
                    // Each pixel takes 4 bytes from the base offset. For a 454×454 bitmap the last
                    // index is 206115, which writes up to 374856 + 824460 + 3 = 1,199,319, so a
                    // shorter template throws and null is returned.
                    result[374856 + 0 + index * 4] = bytes[0];
                    result[374856 + 1 + index * 4] = bytes[1];
                    result[374856 + 2 + index * 4] = bytes[2];
                    result[374856 + 3 + index * 4] = bytes[3];
                }
            }

            // The patched template is handed to encodeWithHeader together with its header bytes,
            // and that result is returned.
            return WatchfaceUtils.encodeWithHeader(result, new byte[]{
            });
        } catch (Exception ex) {
            // Any failure, including a template too short for the pixel data, gives null.
            ex.printStackTrace();
            return null;
        }
    }

}
