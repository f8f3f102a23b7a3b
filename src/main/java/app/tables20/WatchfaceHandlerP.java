/*
 * Encodes a notification, an image URI or a bitmap as 32-bit pixels for a 360x360 canvas, and
 * usually passes the bytes through WatchfaceUtils.encodeData. renderNotification snapshots a
 * cached layout and asks renderBitmap for raw bytes, which it then encodes itself. renderUri lets
 * renderBitmap do the encoding, so each path applies encodeData once. encode32Bit writes a
 * four-byte prefix, a header of five little-endian values taken from the fields, then four bytes
 * per pixel through writeBits, which shares bitBuffer and bitCount across calls.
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

import app.obnotix.NavNotification;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class WatchfaceHandlerP extends ImageEncoder {

    /**
     * Inflated on first use and reused for every later notification.
     */
    public View layoutView;
    public int imageWidth;
    public int imageHeight;
    public int bitsPerPixel;
    /**
     * Set to 24 and 1 by the constructor and written as the fourth and fifth header values.
     */
    public int bitsPerChannel;
    public int planes;
    /**
     * Partial byte for writeBits; every caller here writes 8 bits at a time, so it is empty
     * between calls.
     */
    public byte bitBuffer;
    public int bitCount = 0; // Number of bits currently in bitBuffer

    /**
     * bitMask[n - 1] keeps the top n bits of a byte.
     */
    public final byte[] bitMask = {-128, -64, -32, -16, -8, -4, -2, -1};

    public WatchfaceHandlerP(){
        this(false);
    }

    /**
     * Sets the header constants and the inherited 360x360 target that encode requires.
     */
    public WatchfaceHandlerP(boolean largeScale){
        new ArrayList<>();
        this.planes = 1;
        this.bitsPerChannel = 24;
        this.targetWidth = 360;
        this.targetHeight = 360;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        if (layoutView == null){
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_vergelite, null);
        }

        layoutView.setBackgroundColor(Color.BLACK);

        TextView textViewTime = layoutView.findViewById(R.id.textViewTime);
        textViewTime.setText(AppUtils.formatTime(context, System.currentTimeMillis()));

        ImageView imageViewGMapsIcon = layoutView.findViewById(R.id.imageViewGMapsIcon);

        if (navNotification.getImage() != null){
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

        layoutToTarget(layoutView);

        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();
        Bitmap bitmap = layoutView.getDrawingCache();

        // rawData true returns unencoded bytes, which the next line passes through encodeData.
        byte[] image = renderBitmap(context, bitmap, false, true);
        return WatchfaceUtils.encodeData(image);
    }

    @Override
    public byte[] renderBitmap(Context context, Bitmap bitmap, boolean squareBitmap, boolean rawData) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        try {
            // squareBitmap false routes the bitmap through fitToCanvas, and rawData false applies
            // encodeData; any exception gives null.
            byte[] result = encodeBmp(squareBitmap ? bitmap : fitToCanvas(bitmap));
            return rawData ? result : WatchfaceUtils.encodeData(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            // squareBitmap true skips fitToCanvas, and rawData false sends the result through
            // encodeData.
            return renderBitmap(context, decodeFitted(context, uri), true, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public EncodedImage encode(byte[] preData, Bitmap bitmap) {
        EncodedImage encodedImage = new EncodedImage();
        // Bitmaps other than exactly 360x360 get an empty EncodedImage and are not recycled.
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight){
            return encodedImage;
        }
        try {
            ByteArrayOutputStream bmp = new ByteArrayOutputStream();
            int imgWidth = targetWidth;
            int imgHeight = targetHeight;
            int bitsPerPixel;

            bmp.reset();

            // The signature searched for in preData is 66, 77, 255, 255, then width, height, 32,
            // 24 and 1 through longToBytesLE, in the order writeBmpHeader uses.
            bmp.write(66);
            bmp.write(77);
            bmp.write(255);
            bmp.write(255);

            imgWidth = targetWidth;
            imgHeight = targetHeight;
            bitsPerPixel = 32;

            bmp.write(AppUtils.longToBytesLE(imgWidth));
            bmp.write(AppUtils.longToBytesLE(imgHeight));
            bmp.write(AppUtils.longToBytesLE(bitsPerPixel));
            bmp.write(AppUtils.longToBytesLE(24));
            bmp.write(AppUtils.longToBytesLE(1));

            // Only a match past index 0 counts; its position becomes dataSize and the bitmap is
            // encoded at 32 bits.
            int offset = AppUtils.indexOfBytesInRange(preData, bmp.toByteArray(), 0, preData.length);
            if (offset > 0){
                encodedImage.bitDepth = 32;
                encodedImage.data = encode32Bit(bitmap);
                encodedImage.dataSize = offset;
            }

            bitmap.recycle();
            return encodedImage;
        } catch (Exception e){
            return null;
        }
    }

    public final void writeBits(ByteArrayOutputStream buf, int value, int nBits) {
        while (nBits > 0) {
            int freeBits = 8 - bitCount;
            int bitsToWrite = Math.min(freeBits, nBits);

            // Get the highest bits to write
            int mask = (nBits > 8) ? (value >> (nBits - 8)) : (value << (8 - nBits));
            mask = (mask & (bitMask[bitsToWrite - 1] & 0xff));

            // Add bits to bitBuffer
            bitBuffer = (byte) ((bitBuffer & 0xff) | (mask >> bitCount));
            bitCount += bitsToWrite;
            nBits -= bitsToWrite;

            // If bitBuffer is full, flush to buf
            if (bitCount == 8) {
                buf.write(bitBuffer);
                bitCount = 0;
                bitBuffer = 0;
            }
        }
    }

    /**
     * Writes width, height, bits per pixel, bitsPerChannel and planes in that order; exceptions
     * are swallowed without logging.
     */
    public final void writeBmpHeader(ByteArrayOutputStream bmp){
        try {
            bmp.write(AppUtils.longToBytesLE(imageWidth));
            bmp.write(AppUtils.longToBytesLE(imageHeight));
            bmp.write(AppUtils.longToBytesLE(bitsPerPixel));
            bmp.write(AppUtils.longToBytesLE(bitsPerChannel));
            bmp.write(AppUtils.longToBytesLE(planes));
        } catch (Exception e){
        }
    }

    /**
     * Each pixel becomes blue, green, red, then alpha, four bytes, so a 360x360 image has 518400
     * pixel bytes after the header.
     */
    public byte[] encode32Bit(Bitmap transformed) {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        bmp.write(66);
        bmp.write(77);
        bmp.write(8);
        bmp.write(0);
        imageWidth = transformed.getWidth();
        imageHeight = transformed.getHeight();
        bitsPerPixel = 32;
        double bitsPerRow = transformed.getWidth() * bitsPerPixel;
        bitsPerRow /= 8;
        int rowBytes = (int) (Math.ceil(bitsPerRow));
        writeBmpHeader(bmp);
        int width = transformed.getWidth();
        int height = transformed.getHeight();
        int[] pixels = new int[width * height];
        transformed.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int r = (pixels[j * width + i] >> 16) & 0xff;
                int g = (pixels[j * width + i] >> 8) & 0xff;
                int b = pixels[j * width + i] & 0xff;
                int a = (pixels[j * width + i] >> 24) & 0xff;

                // The two inversions cancel out after the byte casts. a = 0 gives alpha -1, then
                // 255 - (-1) = 256, cast to 0. a = 128 gives alpha 127, then 128, cast to -128,
                // which writeBits masks back to 128. So the byte written always equals a.
                byte alpha = (byte)(255 - a);

                writeBits(bmp, b, 8);
                writeBits(bmp, g, 8);
                writeBits(bmp, r, 8);
                writeBits(bmp, (byte)(255 - alpha), 8);
            }
        }
        return bmp.toByteArray();
    }

    /**
     * The header is empty, so the result is encode32Bit's output; the input bitmap is recycled,
     * and any exception gives null.
     */
    public byte[] encodeBmp(Bitmap transformed) {
        try {
            ByteArrayOutputStream bitArrayOutputStream = new ByteArrayOutputStream();
            byte[] header = new byte[]{};
            byte[] data = encode32Bit(transformed);
            bitArrayOutputStream.write(header);
            bitArrayOutputStream.write(data);
            transformed.recycle();
            return bitArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        }

    }

}
