/*
 * Turns a notification layout, an image URI or a bitmap into a byte stream made of a fixed 4-byte
 * prefix, a five-value little-endian header and 32-bit BGRA pixels, and optionally passes it
 * through WatchfaceUtils.encodeData. renderNotification and renderUri both go through
 * renderBitmap, which calls toBmpFile, which calls toBmpBytes. toBmpBytes stores the bitmap size
 * in instance fields that writeHeader then reads, so writeHeader depends on that call order. Pixel
 * bytes go through writeBits, whose partial-byte buffer lives in fields and persists between
 * calls. encode searches existing file content for the header a target-size bitmap would produce.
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
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BmpImageEncoder extends ImageEncoder {

    /**
     * Set by toBmpBytes from the bitmap being written and read back by writeHeader, so they
     * describe the last bitmap written, not the target size.
     */
    public int width, height;
    public int bitsPerPixel;
    /**
     * Pending bits of a partly filled output byte, filled from the high bit down; bitOffset counts
     * the bits already used and is 0 to 7 between calls, since a full byte is flushed at once.
     */
    public byte bitBuffer;
    public int bitOffset = 0;

    /**
     * writeBits uses entry left-1 as the mask for the left bits that fit into the current byte.
     */
    public final byte[] bitMasks = new byte[]{-128, -64, -32, -16, -8, -4, -2, -1};

    /**
     * Written as the last two header values. encode builds its search header with the literals 24
     * and 1, so it matches what writeHeader emits only while these keep their defaults.
     */
    public int planes = 1;
    public int sampleBits = 24;
    public View layoutView;

    public BmpImageEncoder() {
        this(false);
    }

    /**
     * Every instance targets 348x442; the flag argument does not affect any field.
     */
    public BmpImageEncoder(boolean flag) {
        super();
        new ArrayList<>();
        targetWidth = 348;
        targetHeight = 442;
    }

    /**
     * Fills the layout with the time, the notification icon (the supplied image, else the type's
     * icon resource) and three text lines, renders it through the drawing cache and trims the
     * border. It then produces unwrapped pixel bytes, patches the crop offsets in and encodes the
     * result.
     */
    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        // The layout is inflated once and reused, so each call overwrites every view it sets.
        if (layoutView==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_gts, null);
        }

        // The same Color.BLACK is later given to cropBorders as the border colour.
        layoutView.setBackgroundColor(Color.BLACK);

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

        // Layout must come before buildDrawingCache so the cache is drawn at the size
        // layoutToTarget sets.
        layoutToTarget(layoutView);
        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();

        final WatchfaceUtils.CropResult result = WatchfaceUtils.cropBorders(layoutView.getDrawingCache(), Color.BLACK, false);

        // applyFit true skips fitToCanvas so the cropped size is kept, and forceSpecificType true
        // returns raw bytes so they can be patched before encoding. The cropped bitmap is recycled
        // inside toBmpFile.
        byte[] resultBmp = renderBitmap(context, result.bitmap, true, true);

        //Prepare box
        resultBmp[85] = (byte) result.left;
        // The crop's left and top offsets go into fixed positions of the raw bytes; the byte cast
        // keeps only the low 8 bits, so an offset of 300 is stored as 44.
        resultBmp[87] = (byte) result.top;
        return WatchfaceUtils.encodeData(resultBmp);
    }

    /**
     * fitToCanvas runs only when applyFit is false; applyFit true uses the bitmap as given.
     * forceSpecificType true returns toBmpFile's output directly, otherwise it is wrapped by
     * encodeData. Any exception is logged and gives null.
     */
    @Override
    public byte[] renderBitmap(Context context, Bitmap bmpOrig, boolean applyFit, boolean forceSpecificType) {
        try {
            Bitmap bmp = applyFit ? bmpOrig : fitToCanvas(bmpOrig);
            byte[] result = toBmpFile(bmp);
            if (forceSpecificType) {
                return result;
            }
            return WatchfaceUtils.encodeData(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The URI is decoded already fitted, so renderBitmap is told not to fit again and returns
     * encodeData-wrapped bytes. A failure is logged and gives null.
     */
    @Override
    public byte[] renderUri(Context context, Uri uri) {
        byte[] result = null;
        try {
            Bitmap bitmap = decodeFitted(context, uri);
            result = renderBitmap(context, bitmap, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A bitmap that is not exactly targetWidth x targetHeight returns an empty EncodedImage and is
     * left unrecycled.
     */
    @Override
    public EncodedImage encode(final byte[] fileContent, final Bitmap bmpP) {
        EncodedImage result = new EncodedImage();

        if (bmpP.getWidth()!=targetWidth || bmpP.getHeight()!=targetHeight) return result;

        try {
            // Builds the same prefix and header that toBmpBytes and writeHeader emit for a
            // target-size bitmap, so the search finds where such an image begins in fileContent.
            ByteArrayOutputStream bmpHeaderOs = new ByteArrayOutputStream();
            final int width = targetWidth;
            final int height = targetHeight;
            final int bitsPerPixel = 32;
            bmpHeaderOs.reset();

            bmpHeaderOs.write(66);
            bmpHeaderOs.write(77);
            bmpHeaderOs.write(0xff);
            bmpHeaderOs.write(0xff);
            bmpHeaderOs.write(AppUtils.longToBytesLE(width));
            bmpHeaderOs.write(AppUtils.longToBytesLE(height));
            bmpHeaderOs.write(AppUtils.longToBytesLE(bitsPerPixel));
            bmpHeaderOs.write(AppUtils.longToBytesLE(24));
            bmpHeaderOs.write(AppUtils.longToBytesLE(1));

            byte[] header = bmpHeaderOs.toByteArray();

            int headerOffset = AppUtils.indexOfBytesInRange(fileContent, header, 0, fileContent.length);
            // Offset 0 is treated like not found: the result fields stay unset and only the
            // recycle happens.
            if (headerOffset > 0) {
                result.bitDepth = bitsPerPixel;
                // data holds freshly encoded pixels of bmpP, while dataSize records where the
                // matching header sits in fileContent.
                result.data = toBmpBytes(bmpP);
                result.dataSize = headerOffset;
            }

            // Reached whether or not the header was found, so callers must not reuse bmpP after a
            // size match.
            bmpP.recycle();

        } catch (Exception e) {
            // Any failure gives null rather than an empty result.
            return null;
        }

        return result;
    }

    /**
     * Appends the low bitsToWrite bits of holder, most significant first, and emits a byte to baos
     * each time eight bits have gathered. Each pass takes left, the free bits in bitBuffer capped
     * by what remains, moves the next bits of holder to the top of a byte, masks them and shifts
     * them right by bitOffset into place. Example: with bitOffset 3 and 8 bits to write, the five
     * high bits complete and flush the current byte, then the three low bits start the next one,
     * leaving bitOffset at 3.
     */
    public final void writeBits(ByteArrayOutputStream baos, int holder, int bitsToWrite) {
        while (bitsToWrite > 0) {
            int left = (byte) Math.min(8 - this.bitOffset, bitsToWrite);
            byte mask = bitMasks[left - 1];
            int currentData;
            if (bitsToWrite > 8) {
                // With more than 8 bits left, the top 8 of the remaining bits are taken; otherwise
                // the remaining bits are shifted up to the high end of the byte.
                currentData = ((byte) (holder >> (bitsToWrite - 8))) & 0xff;
            } else {
                currentData = ((byte) (holder << (8 - bitsToWrite))) & 0xff;
            }
            currentData = currentData & (mask & 0xff);
            currentData = currentData >> this.bitOffset;
            this.bitBuffer = (byte) ((this.bitBuffer & 0xff) | currentData);
            this.bitOffset += left;
            bitsToWrite -= left;
            // A full byte is written and the buffer reset; a partial byte stays in the fields for
            // the next call.
            if (this.bitOffset == 8) {
                baos.write(this.bitBuffer);
                this.bitOffset = 0;
                this.bitBuffer = (byte) 0;
            }
        }
    }

    /**
     * Writes five values in fixed order: width, height, bitsPerPixel, sampleBits, planes.
     * toBmpBytes must set width, height and bitsPerPixel first. An IOException is only logged,
     * leaving a shorter header.
     */
    public final void writeHeader(ByteArrayOutputStream byteArrayOutputStream) {
        try {
            byteArrayOutputStream.write(AppUtils.longToBytesLE(this.width));
            byteArrayOutputStream.write(AppUtils.longToBytesLE(this.height));
            byteArrayOutputStream.write(AppUtils.longToBytesLE(this.bitsPerPixel));
            byteArrayOutputStream.write(AppUtils.longToBytesLE(this.sampleBits));
            byteArrayOutputStream.write(AppUtils.longToBytesLE(this.planes));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The output is the 4 prefix bytes, the header and 4 bytes per pixel; a 348x442 bitmap has
     * 153816 pixels, so 615264 pixel bytes. Rows run top to bottom, left to right. Every write is
     * 8 bits, so bitOffset stays 0 after each byte if it was 0 on entry.
     */
    public final byte[] toBmpBytes(final Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(66);
        byteArrayOutputStream.write(77);
        byteArrayOutputStream.write(0xff);
        byteArrayOutputStream.write(0xff);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitsPerPixel = 32;
        Math.ceil(((double) (bitmap.getWidth() * this.bitsPerPixel)) / 8.0d);
        this.writeHeader(byteArrayOutputStream);

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                final int index = y * width + x;
                int R = (pixels[index] >> 16) & 0xff;     //bitwise shifting
                int G = (pixels[index] >> 8) & 0xff;
                int B = pixels[index] & 0xff;
                // Alpha is inverted here and inverted back when written, so the original alpha is
                // output. Alpha 128 gives A = 127 and 255 - 127 = 128. Alpha 0 gives A = -1 and
                // 256, which the byte cast turns into 0.
                byte A = (byte) (255 - ((pixels[index] >> 24) & 0xff));

                //Reverse order to BGRA
                this.writeBits(byteArrayOutputStream, B, 8);
                this.writeBits(byteArrayOutputStream, G, 8);
                this.writeBits(byteArrayOutputStream, R, 8);
                this.writeBits(byteArrayOutputStream, (byte) (255 - A), 8);
            }
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Writes the header array, then the toBmpBytes output, then the foot array. It then recycles
     * the bitmap, so the caller's bitmap is unusable afterwards. Returns null on IOException.
     */
    public byte[] toBmpFile(final Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            //Build Header
            byte[] header = new byte[]{

            };
            byteArrayOutputStream.write(header);

            byte[] bytes = toBmpBytes(bitmap);
            byteArrayOutputStream.write(bytes);

            //Add foot
            byte[] foot = new byte[]{

            };
            byteArrayOutputStream.write(foot);

            //recycle bitmap
            bitmap.recycle();

            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
