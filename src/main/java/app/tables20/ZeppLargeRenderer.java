/*
 * Turns a navigation notification, a bitmap or an image Uri into a 454x454 payload by snapshotting
 * a reusable layout, fitting the bitmap to the canvas and patching its pixels into a template file
 * from app storage. renderNotification and renderUri both feed renderBitmap, which fits the bitmap
 * and passes it to embedIntoTemplate for quantizing, pixel writing at a fixed offset and wrapping
 * by WatchfaceUtils.encodeWithHeader. encode is an independent path that builds an EncodedImage
 * from a 24-byte header located in a given buffer plus the raw pixels. The view and the width and
 * height fields are instance state shared between calls.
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

import app.obnotix.NavNotification;
import app.util.AppUtils;
import app.util.FileUtils;
import app.file.BackupStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/** 454x454 renderer built on the gmaps_notif_zeppz layout. */
public class ZeppLargeRenderer extends ImageEncoder {

    /**
     * Chooses the value handed to BitmapQuantizer.quantize in embedIntoTemplate: 128 when true, 32
     * when false, the latter being the default from the no-argument constructor.
     */
    public final boolean circular;

    public ZeppLargeRenderer() {
        this(false);
    }

    /**
     * The 454x454 target set here is what encode compares incoming bitmaps with.
     */
    public ZeppLargeRenderer(boolean circular) {
        this.circular = circular;
        this.targetWidth = 454;
        this.targetHeight = 454;
    }

    /**
     * Created by the first renderNotification call and kept, so later calls refill the same views
     * rather than inflating a new layout.
     */
    public View view;
    /**
     * Set by embedIntoTemplate from the quantized image and left in place afterwards; they drive
     * the pixel buffer size and the write offsets.
     */
    public int width;
    public int height;

    @Override
    public byte[] renderNotification(Context context, NavNotification notification) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.gmaps_notif_zeppz, null);
        }

        view.setBackgroundColor(Color.BLACK);

        TextView textViewTime = view.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatClockTime(context, System.currentTimeMillis()));

        ImageView imgNav = view.findViewById(R.id.imageViewGMapsIcon);
        // The notification's own bitmap wins; without one, its type's icon resource is used.
        if (notification.getImage() != null) {
            imgNav.setImageBitmap(notification.getImage());
        } else {
            imgNav.setImageResource(notification.getType().iconRes);
        }

        TextView textViewTextTitle = view.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(notification.getDirectionText());
        TextView textView1 = view.findViewById(R.id.textViewText1);
        textView1.setText(notification.getDescription());
        TextView textView2 = view.findViewById(R.id.textViewText2);
        textView2.setText(notification.getGroupKey());

        // The view is laid out before building the drawing cache so the cached bitmap shows the
        // texts and icon set just above.
        layoutToTarget(view);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        return renderBitmap(context, view.getDrawingCache(), false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap src, boolean useServicePreference, boolean writeFile) {
        UserPreferences.getInstance(context);
        try {
            // Any exception from fitting or embedding is printed and becomes a null return.
            Bitmap fitted = fitToCanvas(src);
            return embedIntoTemplate(context, fitted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            // decodeFitted loads the image behind the Uri; if that or the later steps fail, the
            // result is null.
            Bitmap decoded = decodeFitted(context, uri);
            return renderBitmap(context, decoded, true, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public EncodedImage encode(byte[] template, Bitmap src) {
        EncodedImage encodedImage = new EncodedImage();
        // Wrong-sized input returns an EncodedImage that this method has left untouched rather
        // than null.
        if (src.getWidth() != targetWidth || src.getHeight() != targetHeight) return encodedImage;

        try {
            int start = AppUtils.indexOfBytesInRange(template, new byte[]{}, 0, template.length);
            // Output is built only when the search result is positive. The header is the 24 bytes
            // starting there, zero-padded by Arrays.copyOfRange if the template ends first.
            if (start > 0) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] header = Arrays.copyOfRange(template, start, start + 24);
                stream.write(header);

                int imgWidth = targetWidth;
                int imgHeight = targetHeight;
                int[] pixels = new int[imgWidth * imgHeight];
                src.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
                // Once read, the source bitmap is recycled and cannot be used by the caller again.
                src.recycle();

                // Row-major, four bytes per pixel: 454 * 454 * 4 = 824464 pixel bytes follow the
                // header, 824488 bytes in all.
                for (int i = 0; i < imgHeight; i++) {
                    for (int j = 0; j < imgWidth; j++) {
                        byte[] pixelData = argbToBytes(pixels[i * imgWidth + j]);
                        stream.write(pixelData[0]);
                        stream.write(pixelData[1]);
                        stream.write(pixelData[2]);
                        stream.write(pixelData[3]);
                    }
                }

                encodedImage.bitDepth = 16;
                encodedImage.data = stream.toByteArray();
                // dataSize holds the position of the header in the template, not the size of data.
                encodedImage.dataSize = start;
            }
        } catch (Exception ignored) {
            return null;
        }

        return encodedImage;
    }

    // Writes the pixels into the stored template at a fixed offset.
    public byte[] embedIntoTemplate(Context context, Bitmap image) {
        // Width and height are read after quantizing, so they describe the quantized image.
        image = BitmapQuantizer.quantize(image, circular ? 128 : 32);
        width = image.getWidth();
        height = image.getHeight();
        int[] imagePixels = new int[width * height];

        try {
            File wallFile = BackupStorage.getChildFile(context.getFilesDir(), "");
            // Without the template file a message is shown and null is returned.
            if (!wallFile.exists()) {
                AppUtils.showMessage(context, context.getString(R.string.sleep_missing_v2_title));
                return null;
            }

            // This template is read with a 16777216-byte (16 MiB) cap, larger than the other
            // renderers use; a null read becomes an exception so the catch returns null.
            byte[] rawBytes = FileUtils.readStreamBytes(new FileInputStream(wallFile), 16777216L);
            if (rawBytes == null) throw new Exception("Failed 1");

            image.getPixels(imagePixels, 0, width, 0, 0, width, height);
            image.recycle();

            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Pixel (row i, column j) is written at 11952100 + (i * width + j) * 4; with
                    // width 454, row 1 column 0 is at 11952100 + 1816 = 11953916, and the last
                    // pixel ends at 11952100 + 824464 = 12776564, inside the 16 MiB cap. A shorter
                    // template throws here and yields null.
                    int index = 11952100 + (i * width + j) * 4;
                    byte[] pixelData = argbToBytes(imagePixels[i * width + j]);
                    rawBytes[index] = pixelData[0];
                    rawBytes[index + 1] = pixelData[1];
                    rawBytes[index + 2] = pixelData[2];
                    rawBytes[index + 3] = pixelData[3];
                }
            }

            // The returned payload wraps the patched template bytes in place.
            return WatchfaceUtils.encodeWithHeader(rawBytes, new byte[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] argbToBytes(int argb) {
        return new byte[]{
        };
    }
}
