/*
 * Draws a navigation notification into a cached layout view, captures it as a bitmap and
 * serializes it as a BMP-style stream: the characters B and M, two fixed bytes, five little-endian
 * header values, then blue, green, red and alpha bytes for each pixel. toBmpBytes sets the width,
 * height and bitDepth fields before writeHeader reads them. writeBits carries a partial byte in
 * bitBuffer and bitCount between calls. renderBitmap may pass the result through
 * WatchfaceUtils.encodeData after a version comparison.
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

import java.util.ArrayList;

public class BmpImageEncoder2 extends ImageFitter {
    public View view;
    public int width, height;
    public int bitDepth;
    public int dibHeaderSize = 0x18;
    public int headerVersion = 1;
    public byte bitBuffer;
    /**
     * Number of bits already held in bitBuffer, from 0 to 7 between writeBits calls; on reaching 8
     * the byte is flushed and both fields reset.
     */
    public int bitCount = 0;

    /**
     * Entry n-1 has the top n bits set, so index 0 is 0x80 and index 7 is 0xFF; writeBits uses it
     * to keep only the bits that fit in the current byte.
     */
    public final byte[] mask = new byte[] {-128, -64, -32, -16, -8, -4, -2, -1};

    public BmpImageEncoder2(boolean adjustDimension) {
        targetWidth = 360;
        targetHeight = 360;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        // Inflated only once and then reused, so each render overwrites the previous texts and
        // icon.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.gmaps_notif_vergelite, null);
        }

        view.setBackgroundColor(Color.BLACK);

        TextView textViewTime = view.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatTimeCompact(context, System.currentTimeMillis()));


        ImageView imageViewGMapsIcon = view.findViewById(R.id.imageViewGMapsIcon);

        if (navNotification.getImage() != null) {
            imageViewGMapsIcon.setImageBitmap(navNotification.getImage());
        } else {
            imageViewGMapsIcon.setImageResource(navNotification.getType().iconRes);
        }

        TextView textViewTextTitle = view.findViewById(R.id.textViewTextTitle);
        textViewTextTitle.setText(navNotification.getDirectionText());

        TextView textViewText1 = view.findViewById(R.id.textViewText1);
        textViewText1.setText(navNotification.getDescription());

        TextView textViewText2 = view.findViewById(R.id.textViewText2);
        textViewText2.setText(navNotification.getGroupKey());


        layoutToTarget(view);


        // The cache is built after layout so that getDrawingCache returns the laid-out view as a
        // bitmap; raw is false, so renderBitmap fits it to the canvas.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();


        return renderBitmap(context, view.getDrawingCache(), false, false);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap original, boolean raw, boolean usePng) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        try {
            Bitmap canvas;
            // raw skips fitToCanvas; renderUri passes true for a bitmap produced by decodeFitted.
            // In both cases toBmpBytes recycles the bitmap it receives.
            if (raw) {
                canvas = original;
            } else {
                canvas = fitToCanvas(original);
            }
            byte[] bmp = toBmpBytes(canvas);
            if (usePng == false) {
                if (AppUtils.compareVersions(userPreferences.getName(), "1.3.4.0") > 0) {
                    bmp = WatchfaceUtils.encodeData(bmp);
                }
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            Bitmap result = decodeFitted(context, uri);
            return renderBitmap(context, result, true, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the low bitCount bits of value, most significant first, filling bitBuffer from its
     * high end. With an empty buffer and bitCount 8, one pass emits the low byte of value. With 4
     * bits already buffered, the first pass ORs the top four bits into the low half and flushes,
     * and the second pass starts a new byte with the remaining four.
     */
    public final void writeBits(ArrayList<Byte> out, int value, int bitCount) {
        while (bitCount > 0) {
            final int bitsCanAccommodate = Math.min(8 - this.bitCount, bitCount);

            int mask = 0xff & this.mask[bitsCanAccommodate - 1];
            int alignedValue = (bitCount > 8 ? value >> (bitCount - 8) : value << (8 - bitCount)); // Jump to the most significant bit

            // Write to the buffer
            this.bitBuffer |= ((mask & alignedValue) >> (this.bitCount));
            this.bitCount += bitsCanAccommodate;

            if (this.bitCount == 8) {
                out.add(bitBuffer);
                this.bitBuffer = 0;
                this.bitCount = 0;
            }

            bitCount -= bitsCanAccommodate;
        }
    }

    /**
     * Each value goes through longToBytesLE in this fixed order, so the fields must be set before
     * the call.
     */
    public final void writeHeader(ArrayList<Byte> bytes) {
        bytes.addAll(AppUtils.toByteList(AppUtils.longToBytesLE(width)));
        bytes.addAll(AppUtils.toByteList(AppUtils.longToBytesLE(height)));
        bytes.addAll(AppUtils.toByteList(AppUtils.longToBytesLE(bitDepth)));
        bytes.addAll(AppUtils.toByteList(AppUtils.longToBytesLE(dibHeaderSize)));
        bytes.addAll(AppUtils.toByteList(AppUtils.longToBytesLE(headerVersion)));
    }

    public void writePixels(Bitmap image, ArrayList<Byte> output) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int r = ((pixels[index] >> 16) & 0xff);
                int g = ((pixels[index] >> 8) & 0xff);
                int b = ((pixels[index] >> 0) & 0xff);

                // alpha holds 255 minus the source alpha and is inverted again when written, so
                // the output byte equals the source alpha. For source 0x80, alpha is 127, the
                // write value is 128, which casts to -128, and the mask in writeBits keeps 0x80.
                byte alpha = (byte) (255 - (pixels[index] >> 24 & 0xff));

                writeBits(output, b, 8);
                writeBits(output, g, 8);
                writeBits(output, r, 8);
                writeBits(output, (byte) (255 - alpha), 8);
            }
        }
    }

    public byte[] toBmpBytes(Bitmap bitmap) {
        ArrayList<Byte> output = new ArrayList<>();

        AppUtils.addAllBytes(output, new byte[] {  });

        // Append the magic numbers
        output.add((byte) 'B');
        output.add((byte) 'M');

        output.add((byte) 8);
        output.add((byte) 0);

        // Header fields
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitDepth = 32;

        // Write actual bitmap
        int rowByteCount =
                (int) Math.ceil(((double) bitmap.getWidth() * bitDepth) / 8);
        writeHeader(output);

        writePixels(bitmap, output);
        bitmap.recycle();
        return AppUtils.toByteArrayFromList(output);
    }
}
