/*
 * Turns navigation notifications, bitmaps and image URIs into a BMP-like stream of 32 bits per
 * pixel for a 454×454 target. renderNotification fills a cached layout, draws it through the view
 * drawing cache, crops black borders and passes the bitmap to renderBitmap. renderBitmap goes
 * through encodeBmpWithHeader and encodeBmp, then WatchfaceUtils.encodeData unless raw bin bytes
 * are requested. encodeBmp writes a small header from the size and format fields via writeHeader,
 * then each pixel as four bytes through writeBits. The bit buffer fields persist between calls on
 * the instance. encode finds the same header pattern inside existing encoded bytes and re-encodes
 * a bitmap of matching size.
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

import app.util.AppUtils;
import app.obnotix.NavNotification;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Gtr47BmpEncoderRenderer extends ImageEncoder {

    // Bmp encoding
    public final byte[] maskTable = {-128, -64, -32, -16, -8, -4, -2, -1};
    /**
     * Number of bits already placed in pendingByte, from 0 to 8; encodeBmp leaves it at 0 after
     * every pixel because each of its writeBits calls passes exactly 8 bits.
     */
    public int bitOffset = 0;
    /**
     * Bits collect here from the most significant end, and the byte is written out once bitOffset
     * reaches 8.
     */
    public byte pendingByte;

    /**
     * Inflated on the first renderNotification and reused afterwards, so later calls only rebind
     * the views inside it.
     */
    public View layoutView;

    public int width, height;
    /**
     * encodeBmp sets bitsPerPixel before writeHeader runs; planes and depth come from the
     * constructor and go into every header unchanged.
     */
    public int bitsPerPixel, planes, depth;


    public Gtr47BmpEncoderRenderer(){
        this(false);
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        if (layoutView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_gtr47, null);
        }

        // The black background is the same color that cropBorders receives below.
        layoutView.setBackgroundColor(Color.BLACK);

        TextView textViewTime = layoutView.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatTime(context, System.currentTimeMillis()));

        ImageView imageViewGMapsIcon = layoutView.findViewById(R.id.imageViewGMapsIcon);
        // Uses the notification's own bitmap when it has one, otherwise the icon resource of its
        // type.
        if (navNotification.getImage() != null) {
            imageViewGMapsIcon.setImageBitmap(navNotification.getImage());
        } else {
            imageViewGMapsIcon.setImageResource(navNotification.getType().iconRes);
        }

        TextView textViewTextTitle = layoutView.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(navNotification.getDirectionText());
        TextView textViewText1 = layoutView.findViewById(R.id.textViewText1);
        textViewText1.setText(navNotification.getDescription());
        TextView textViewText2 = layoutView.findViewById(R.id.textViewText2);
        textViewText2.setText(navNotification.getGroupKey());

        // The view is laid out to the target before the drawing cache is built, because the cache
        // is drawn at the view's current size.
        layoutToTarget(layoutView);
        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();
        Bitmap overlay = layoutView.getDrawingCache();

        // isNotification=true skips fitToCanvas, and binFile=false sends the bytes through
        // WatchfaceUtils.encodeData.
        return renderBitmap(context, WatchfaceUtils.cropBorders(overlay, Color.BLACK, true).bitmap, true, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap bmp, boolean isNotification, boolean binFile) {
        UserPreferences.getInstance(context);

        byte[] result = null;
        try {
            // Only bitmaps that are not notifications go through fitToCanvas; whichever bitmap
            // reaches encodeBmpWithHeader is recycled there on success, so it must not be used
            // afterwards.
            result = encodeBmpWithHeader(!isNotification ? fitToCanvas(bmp) : bmp);

            // binFile returns the raw header and pixel bytes; otherwise they are wrapped by
            // WatchfaceUtils.encodeData.
            if (binFile) {
                return result;
            }

            return WatchfaceUtils.encodeData(result);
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
            // The decoded bitmap is passed as a notification, so renderBitmap does not fit it to
            // the canvas a second time.
            Bitmap bmp= decodeFitted(context, uri);
            result = renderBitmap(context, bmp, true, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public EncodedImage encode(byte[] encodedBytes, Bitmap bitmap) {
        EncodedImage encodedImage = new EncodedImage();

        // A size mismatch returns an empty EncodedImage, not null, and leaves the bitmap
        // unrecycled; null is returned only from the exception path.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            return encodedImage;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int canvasWidthFixed = targetWidth;
            int canvasHeightFixed = targetHeight;

            // The pattern built here follows encodeBmp's header, except that 0xff 0xff stands
            // where encodeBmp writes 8 and 0 after "BM".
            baos.reset();
            baos.write('B');
            baos.write('M');
            baos.write(0xff);
            baos.write(0xff);
            baos.write(AppUtils.longToBytesLE(canvasWidthFixed)); // width
            baos.write(AppUtils.longToBytesLE(canvasHeightFixed)); // height
            baos.write(AppUtils.longToBytesLE(32)); // bit per pixel
            baos.write(AppUtils.longToBytesLE(24));
            baos.write(AppUtils.longToBytesLE(1));

            // Only a positive offset is treated as a match below, so a pattern at index 0 is
            // ignored.
            int offset = AppUtils.indexOfBytesInRange(encodedBytes, baos.toByteArray(), 0, encodedBytes.length);

            if (offset > 0) {
                encodedImage.bitDepth = 32;
                encodedImage.data = encodeBmp(bitmap);
                // dataSize holds the header's position inside encodedBytes, while data is a fresh
                // encoding: 454×454 pixels at 4 bytes each give 824,464 pixel bytes after the
                // header.
                encodedImage.dataSize = offset;
            }

            // The bitmap is recycled only after encodeBmp has read its pixels; on a size mismatch
            // or an earlier exception it stays with the caller.
            bitmap.recycle();
        } catch (Exception ex) {
            return null;
        }

        return encodedImage;
    }


    // Packs the given bits into the pending byte and flushes every full byte
    public final void writeBits(ByteArrayOutputStream os, int value, int length) {
        // With bitOffset 0 and length 8, filled is 8 and bitsToWrite is 8. v is the value masked
        // to 0xFF, the byte is written, and length drops to 0, so one call emits one byte. If the
        // byte is not yet full, the loop breaks and the bits wait in pendingByte for the next
        // call.
        while (length > 0) {
            int filled = 8 - bitOffset;
            final int bitsToWrite;
            if (filled < length) {
                bitsToWrite = filled;
            } else {
                bitsToWrite = length;
            }

            // Moves the top bits of value to the high end of a byte: for length 8 the shift is 0,
            // and for length 3 the value moves left by 5.
            int v = length > 8 ? value >> (length - 8) : value << (8 - length);
            // maskTable[n-1] keeps the top n bits of a byte; index 7 keeps all eight.
            v &= maskTable[ bitsToWrite - 1] & 0xFF;
            pendingByte |= ((v & 0xFF) >> bitOffset);
            bitOffset += bitsToWrite;
            if (bitOffset != 8) {
                break;
            }
            os.write(pendingByte);
            bitOffset = 0;
            pendingByte = 0;
            length -= bitsToWrite;
        }
    }

    /**
     * Writes the fields little-endian in the order width, height, bitsPerPixel, depth, planes; the
     * search pattern in encode depends on this order.
     */
    public final void writeHeader(ByteArrayOutputStream os) {
        try {
            os.write(AppUtils.longToBytesLE(width));
            os.write(AppUtils.longToBytesLE(height));
            os.write(AppUtils.longToBytesLE(bitsPerPixel));
            os.write(AppUtils.longToBytesLE(depth));
            os.write(AppUtils.longToBytesLE(planes));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public byte[] encodeBmp(final Bitmap bmp) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // Every image starts with 'B', 'M', 8, 0; encode looks for 0xff 0xff in place of the last
        // two bytes.
        os.write((byte) 0x42);
        os.write((byte) 0x4D);
        os.write(8);
        os.write(0);

        // These fields must be set before writeHeader, which reads them rather than taking
        // arguments.
        width = bmp.getWidth();
        height = bmp.getHeight();
        bitsPerPixel = 32;

        double bytesPerLine = width * bitsPerPixel;
        bytesPerLine = ((int)Math.ceil(bytesPerLine / 8d));

        writeHeader(os);


        int imageWidth = bmp.getWidth();
        int imageHeight = bmp.getHeight();

        int[] pixels = new int[imageWidth * imageHeight];
        // Rows are copied with a stride equal to the width, so h * width + w addresses pixel (w,
        // h).
        bmp.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        for (int h = 0; h < bmp.getHeight(); h++) {
            for (int w = 0; w < bmp.getWidth(); w++) {
                final int index = h * bmp.getWidth() + w;

                // The packed int is ARGB, with alpha in the top byte and blue in the lowest.
                int alpha = 0xFF & (pixels[index] >> 24);
                int red = 0xFF & (pixels[index] >> 16);
                int green = 0xFF & (pixels[index] >> 8);
                int blue = 0xFF & (pixels[index]);
                // The two casts cancel out. For alpha 100, alphaByte is (byte)155 = -101, and 255
                // - (-101) = 356 casts back to 100. Alpha 255 gives 255 and alpha 0 gives 0, so
                // the fourth byte written is the original alpha.
                byte alphaByte = (byte) (1 * (255 - alpha));

                // Each pixel becomes blue, green, red, alpha, and rows go from top to bottom.
                writeBits(os, blue, 8);
                writeBits(os, green, 8);
                writeBits(os, red, 8);
                writeBits(os, (byte) (255 - alphaByte), 8);
            }
        }

        return os.toByteArray();
    }

    public byte[] encodeBmpWithHeader(final Bitmap bmp) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            byte[] header = new byte[]{
            };
            os.write(header);
            byte[] encoded = encodeBmp(bmp);
            os.write(encoded);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The bitmap is recycled only on success; the IOException path returns null and leaves it
        // alone.
        bmp.recycle();

        return os.toByteArray();
    }


    public Gtr47BmpEncoderRenderer(boolean small){
        new ArrayList<>();

        // Fixes the canvas at 454×454 and the header's planes and depth at 1 and 24.
        targetWidth = 454;
        targetHeight = 454;
        planes = 1;
        depth = 24;
    }
}
