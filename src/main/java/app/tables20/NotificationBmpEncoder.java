/*
 * Turns navigation notifications, arbitrary bitmaps and images at a URI into byte images in one of
 * two formats: a 16-bit pixel stream or an 8-bit paletted stream. Each sits behind a four-byte tag
 * and a 12-byte header of little-endian shorts, and the render paths also put a fixed 64-byte
 * prefix in front. renderNotification fills a reused layout, snapshots it and passes the bitmap to
 * renderBitmap, which picks the format from the user's quality preference; renderUri decodes first
 * and then takes the same route. encode instead searches a template for a matching 120×240 header
 * to choose the depth. All encoders share the instance's header fields and the bit writer's buffer
 * and position, so calls on one instance must not overlap.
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

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationBmpEncoder extends ImageEncoder {
    // --- Encoder state ---
    public final byte[] bitMasks = new byte[]{-128, -64, -32, -16, -8, -4, -2, -1};
    /**
     * Holds a partly filled output byte, while bitPos counts how many of its bits, from the top,
     * are used; both persist between writeBits calls and reset only when a full byte is flushed.
     */
    public byte bitBuffer;
    public int bitPos = 0;
    /**
     * Distinct pixel colors as unsigned 32-bit values, filled by buildPalette; list order gives
     * each color its index in writePaletteIndices and its slot in writePalette.
     */
    public ArrayList<Long> palette = new ArrayList<>();
    /**
     * Header fields that the encoders set just before writeHeader copies them out in this order,
     * so each encode overwrites the last one's values; depth is only read in this class.
     */
    public int width;
    public int height;
    public int rowBytes;
    public int bitsPerIndex;
    public int paletteSize;
    public int depth;

    /**
     * When true, encodeIndexed starts quantizing with 128 rather than 32.
     */
    public final boolean scaleLarge;
    public View layoutView;

    public NotificationBmpEncoder() {
        this(false);
    }

    /**
     * targetWidth and targetHeight come from ImageEncoder; 120×240 matches the header that encode
     * searches for.
     */
    public NotificationBmpEncoder(boolean scaleLarge) {
        this.scaleLarge = scaleLarge;
        targetWidth = 120;
        targetHeight = 240;
    }

    // --- Notification rendering ---

    @Override
    public byte[] renderNotification(Context context, NavNotification notification) {
        // The view is inflated on first use and kept, so the texts and icon set below replace
        // those of the previous notification.
        if (layoutView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = layoutInflater.inflate(R.layout.gmaps_notif_mb4, null);
        }
        layoutView.setBackgroundColor(Color.BLACK);

        TextView textView = layoutView.findViewById(R.id.textViewTime);
        textView.setText(AppUtils.formatTimeOfDay(context, System.currentTimeMillis()));

        ImageView gMapsIcon = layoutView.findViewById(R.id.imageViewGMapsIcon);
        // A notification's own bitmap takes precedence over the generic icon for its type.
        if (notification.getImage() != null) {
            gMapsIcon.setImageBitmap(notification.getImage());
        } else {
            gMapsIcon.setImageResource(notification.getType().getIconRes());
        }

        textView = layoutView.findViewById(R.id.textViewTextTitle);
        textView.setText(notification.getDirectionText());

        textView = layoutView.findViewById(R.id.textViewText1);
        textView.setText(notification.getDescription());

        textView = layoutView.findViewById(R.id.textViewText2);
        textView.setText(notification.getGroupKey());

        // The canvas is the target size, 120 by 240, as set in the constructor.
        layoutToTarget(layoutView);
        // The drawing cache holds the snapshot of the laid-out view; crop is false, so
        // renderBitmap fits it to the canvas.
        layoutView.setDrawingCacheEnabled(true);
        layoutView.buildDrawingCache();
        Bitmap bitmap = layoutView.getDrawingCache();

        return renderBitmap(context, bitmap, false, false);
    }

    // --- Render any Bitmap at the selected quality ---

    @Override
    public byte[] renderBitmap(Context context, Bitmap bitmap, boolean crop, boolean strip) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        try {
            // Quality 1 selects the 16-bit path and any other value the paletted path, and both
            // outputs begin with the same 64-byte prefix. crop true means the caller already sized
            // the bitmap, so fitToCanvas is skipped; any exception yields null.
            if (userPreferences.getMediaProjectionQuality() == 1) {
                // High quality: 16-bit RGB-565 image
                Bitmap src = crop ? bitmap : fitToCanvas(bitmap);
                return encodeRgb16WithHeader(src);
            }
            // Normal quality: 8-bit paletted image
            Bitmap src = crop ? bitmap : fitToCanvas(bitmap);
            return encodePalettedFallback(src);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            // decodeFitted already fits the image, so crop is passed as true.
            Bitmap bitmap = decodeFitted(context, uri);
            return renderBitmap(context, bitmap, true, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // --- Encoding matched against an existing image ---

    @Override
    public EncodedImage encode(byte[] template, Bitmap bitmap) {
        // Builds the 12 bytes a 120×240 header would have at 16 bits (a 1920-bit row, 240 bytes)
        // and looks for them in the template, then tries the 8-bit version (960 bits, 120 bytes).
        // dataSize records where the match starts. If neither is found at a positive offset, the
        // empty EncodedImage is returned.
        EncodedImage encodedImage = new EncodedImage();
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // 16bpp resolution header
            bout.reset();
            bout.write(66);
            bout.write(77);
            bout.write(8);
            bout.write(0);
            double rowBits16 = 1920;
            bout.write(AppUtils.intToShortBytesLE(120));
            bout.write(AppUtils.intToShortBytesLE(240));
            bout.write(AppUtils.intToShortBytesLE((int) Math.ceil(rowBits16 / 8.0)));
            bout.write(AppUtils.intToShortBytesLE(16));
            int offset16 = AppUtils.indexOfBytesInRange(template, bout.toByteArray(), 0, template.length);
            if (offset16 > 0) {
                encodedImage.bitDepth = 16;
                encodedImage.data = encodeRgb16(bitmap);
                encodedImage.dataSize = offset16;
            } else {
                // 8bpp resolution header
                bout.reset();
                bout.write(66);
                bout.write(77);
                bout.write(100);
                bout.write(0);
                double rowBits8 = 960;
                bout.write(AppUtils.intToShortBytesLE(120));
                bout.write(AppUtils.intToShortBytesLE(240));
                bout.write(AppUtils.intToShortBytesLE((int) Math.ceil(rowBits8 / 8.0)));
                bout.write(AppUtils.intToShortBytesLE(8));
                int offset8 = AppUtils.indexOfBytesInRange(template, bout.toByteArray(), 0, template.length);
                if (offset8 > 0) {
                    encodedImage.bitDepth = 8;
                    // The palette color count is the fifth short of the header that writeHeader
                    // lays out, right after the 12 matched bytes, and it caps the colors
                    // encodeIndexed may use.
                    encodedImage.colorCount = AppUtils.readUnsignedShortLE(template, offset8 + 12);
                    encodedImage.data = encodeIndexed(bitmap, encodedImage.colorCount);
                    encodedImage.dataSize = offset8;
                }
            }
            // The bitmap is recycled whether or not a header was found, so the caller must not use
            // it afterwards.
            bitmap.recycle();
            return encodedImage;
        } catch (Exception e) {
            return null;
        }
    }

    // --- Palette building (colors sorted ascending) ---

    public final int buildPalette(Bitmap bitmap) {
        // Collects distinct colors in row-major order of first appearance; contains scans the
        // whole list, so cost grows with colors times pixels.
        palette.clear();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                if (!this.palette.contains(BitmapQuantizer.toUnsigned(pixels[(i * w) + j]))) {
                    this.palette.add(Long.valueOf(BitmapQuantizer.toUnsigned(pixels[(i * w) + j])));
                }
            }
        }
        // A non-zero depth keeps the first color in place
        int start = (depth == 0) ? 0 : 1;
        // Selection sort into ascending order: each pass finds the smallest value from pos onward
        // and swaps it into pos. Example: [30, 10, 20] becomes [10, 30, 20], then [10, 20, 30].
        for (int pos = start; pos < this.palette.size() - 1; pos++) {
            long minValue = this.palette.get(pos).longValue();
            int minIndex = pos;
            for (int k = pos + 1; k < this.palette.size(); k++) {
                long candidate = this.palette.get(k).longValue();
                if (candidate < minValue) {
                    minValue = candidate;
                    minIndex = k;
                }
            }
            if (!(minIndex == pos)) {
                long tc = this.palette.get(pos).longValue();
                this.palette.set(pos, this.palette.get(minIndex));
                this.palette.set(minIndex, Long.valueOf(tc));
            }
        }
        paletteSize = palette.size();
        // Bits needed to number the colors: 5 colors give ceil(log2 5) = 3, 2 give 1, and 1 gives
        // 0. encodeIndexed later overrides this with 8.
        bitsPerIndex = (int) Math.ceil(Math.log(paletteSize) / Math.log(2.0d));
        return this.palette.size();
    }

    // --- Bit writing primitives (MSB-first, cross-byte) ---

    public final void writeBits(ByteArrayOutputStream bout, int value, int numBits) {
        // Appends the low numBits of value, most significant first, spilling across byte
        // boundaries. Example with bitPos 6 and value 5 (binary 101) in 3 bits: the first pass
        // fits 2 bits, masks (5<<5)&0xC0 = 0x80, shifts it right 6 to set 0x02 and flushes; the
        // second pass puts the last 1 at 0x80 of the next byte.
        int remaining = numBits;
        while (remaining > 0) {
            int bitsToWrite = Math.min(8 - bitPos, remaining);
            int extracted;
            // With more than 8 bits left, the top 8 of them are shifted down into a byte;
            // otherwise the remainder is shifted up to the byte's top. In both cases the mask
            // keeps only the bits that fit, and bits already written fall outside it.
            if (remaining > 8) {
                extracted = (value >> (remaining - 8)) & (bitMasks[bitsToWrite - 1] & 0xFF);
            } else {
                extracted = (value << (8 - remaining)) & (bitMasks[bitsToWrite - 1] & 0xFF);
            }
            // Shifting right by bitPos lines the new bits up after those already in the buffer.
            bitBuffer = (byte) ((bitBuffer & 0xFF) | (extracted >> bitPos));
            bitPos += bitsToWrite;
            remaining -= bitsToWrite;
            // A byte reaches the stream only once all 8 bits are filled; the calls in this class
            // write 8-bit units, so from bitPos 0 each call emits whole bytes.
            if (bitPos == 8) {
                bout.write(bitBuffer);
                bitPos = 0;
                bitBuffer = 0;
            }
        }
    }

    // --- BMP header writing ---

    public final void writeHeader(ByteArrayOutputStream bout) {
        // Writes 12 bytes as six unsigned little-endian shorts; encode matches the first four and
        // reads the fifth.
        try {
            bout.write(AppUtils.intToShortBytesLE(width));         // width in pixels (u16)
            bout.write(AppUtils.intToShortBytesLE(height));        // height in lines (u16)
            bout.write(AppUtils.intToShortBytesLE(rowBytes));      // row bytes (u16)
            bout.write(AppUtils.intToShortBytesLE(bitsPerIndex));  // bits per pixel (u16)
            bout.write(AppUtils.intToShortBytesLE(paletteSize));   // palette color count (u16)
            bout.write(AppUtils.intToShortBytesLE(depth));         // depth (u16)
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- Data writing: paletted mode ---

    public final void writePaletteIndices(Bitmap bitmap, ByteArrayOutputStream bout) {
        // Indexes follow palette order. A byte holds 256 values, and encodeIndexed refuses larger
        // palettes; the & 0xFF below turns indexes past 127 back into 128 to 255.
        HashMap<Long, Byte> palMap = new HashMap<>();
        byte idx = 0;
        for (Long color : this.palette) {
            palMap.put(color, Byte.valueOf(idx));
            idx++;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long quantized = BitmapQuantizer.toUnsigned(pixels[(y * w) + x]);
                // Every pixel must be in the palette, which holds in encodeIndexed because
                // buildPalette ran on this same bitmap; a missing color would throw on unboxing.
                int index = palMap.get(quantized).byteValue() & 0xFF;
                writeBits(bout, index, this.bitsPerIndex);
            }
        }
    }

    // --- Data writing: 16-bit direct RGB (RGB-565, no palette) ---

    public void writeRgb565Pixels(Bitmap bitmap, ByteArrayOutputStream bout) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Packs a 16-bit value with red in bits 0 to 4, the top 6 bits of green in bits 5
                // to 10 and blue in bits 11 to 15, written low byte first. Example: 0xFF00FF00
                // gives g 252, byte1 (252<<3)&0xFF = 0xE0 and byte2 7, so the value is 0x07E0;
                // pure red gives 0x1F then 0x00.
                int r = pixels[(y * w) + x] >> 16 & 255;
                int g = (pixels[(y * w) + x] >> 8) & 255;
                int b = pixels[(y * w) + x] & 255;
                g = ((byte) ((g >> 2) << 2));  // G: top 6 bits
                int red = (r >> 3) & 31;        // R: 5-bit, >> 3
                int blue = (b >> 3) & 31;       // B: 5-bit, >> 3
                int byte1 = (byte) (((g & 255) << 3) | red);
                // The byte cast makes g negative from 128 up, but & 7 keeps only bits 5 to 7,
                // which sign extension leaves unchanged.
                int byte2 = (byte) ((g >> 5 & 7) | ((blue & 255) << 3));
                writeBits(bout, byte1 & 255, 8);
                writeBits(bout, byte2 & 255, 8);
            }
        }
    }

    /**
     * Emits the tag, a header with no palette and 16 bits per pixel, then the pixels. A 120-pixel
     * row takes ceil(1920/8) = 240 bytes, and the total is 16 + 2·w·h bytes. Unlike
     * encodeRgb16WithHeader, it leaves the bitmap unrecycled.
     */
    public byte[] encodeRgb16(Bitmap bitmap) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bout.write(66);
        bout.write(77);
        bout.write(8);
        bout.write(0);

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitsPerIndex = 16;
        paletteSize = 0;
        double rowBits = bitmap.getWidth() * (double) bitsPerIndex;

        rowBytes = (int) Math.ceil(rowBits / 8);

        writeHeader(bout);
        writeRgb565Pixels(bitmap, bout);
        return bout.toByteArray();
    }

    /**
     * Four bytes per color in palette order, so the index written for a pixel points at its entry;
     * intValue keeps the low 32 bits, and the alpha byte is dropped.
     */
    public final void writePalette(ByteArrayOutputStream bout) {
        for (Long color : this.palette) {
            int rgb = color.intValue();
            bout.write((byte) ((rgb >> 16) & 0xFF));  // R
            bout.write((byte) ((rgb >> 8) & 0xFF));   // G
            bout.write((byte) (rgb & 0xFF));           // B
            bout.write((byte) 0);                    // padding
        }
    }

    /**
     * Same output as encodeRgb16 preceded by the fixed 64-byte prefix; afterwards the bitmap is
     * recycled.
     */
    public byte[] encodeRgb16WithHeader(Bitmap bitmap) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // 64-byte device header template
        byte[] header = new byte[]{
                72, 77, 68, 73, 65, 76, 0,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1,
                89, 1, 0, 0, 12, 0, 0, 0, 10, 4, 8, 8, 16, 1, 18, 4, 8, 0, 16, 8, 10, 6, 8, 0, 16, 0, 24, 0, 0, 0, 0, 0,
        };
        for (byte b : header) {
            bout.write(b);
        }
        bout.write(66);
        bout.write(77);
        bout.write(8);
        bout.write(0);

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitsPerIndex = 16;
        paletteSize = 0;
        double rowBits = bitmap.getWidth() * (double) bitsPerIndex;
        rowBytes = (int) Math.ceil(rowBits / 8);

        writeHeader(bout);
        writeRgb565Pixels(bitmap, bout);
        bitmap.recycle();
        return bout.toByteArray();
    }

    /**
     * Concatenates the given bytes with headerless 16-bit pixel data in the same packing as
     * encodeRgb16; the bitmap is left unrecycled.
     */
    public byte[] appendBitmap(byte[] bytes, Bitmap bitmap) {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        writeRgb565Pixels(bitmap, temp);
        byte[] dataBytes = temp.toByteArray();
        byte[] result = new byte[bytes.length + dataBytes.length];
        int i;
        for (i = 0; i < bytes.length; i++) {
            result[i] = bytes[i];
        }
        for (i = 0; i < dataBytes.length; i++) {
            result[bytes.length + i] = dataBytes[i];
        }
        return result;
    }

    // --- Fallback encoders ---

    public byte[] encodePalettedFallback(Bitmap bitmap) {
        // The prefix matches the 16-bit path; maxColors 0 lets encodeIndexed use up to 256 colors.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 64-byte device header template, followed by the 8-bit paletted image
        byte[] header = new byte[]{
                72, 77, 68, 73, 65, 76, 0,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
                -1, -1, -1, -1, -1,
                89, 1, 0, 0, 12, 0, 0, 0, 10, 4, 8, 8, 16, 1, 18, 4, 8, 0, 16, 8, 10, 6, 8, 0, 16, 0, 24, 0, 0, 0, 0, 0,
        };
        for (byte b : header) out.write(b);
        try { out.write(encodeIndexed(bitmap, 0)); } catch (IOException e) { e.printStackTrace(); return null; }
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Quantizes, then re-quantizes the result with growing arguments until the palette fits. With
     * a limit the arguments run 16, 24, 32 and on, with no upper bound; without one they run 48,
     * 64 up to 128, at most six rounds, and more than 256 colors then returns null. Output is the
     * tag, a header, 4 bytes per color and one byte per pixel, so 16 + 4·colors + w·h bytes.
     */
    public byte[] encodeIndexed(Bitmap bitmap, int maxColors) {
        Bitmap bitmapSc;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // 8-bit resolution header
        bout.write(66); // 'B'
        bout.write(77); // 'M'
        bout.write(100); // 'd'
        bout.write(0);
        bitmapSc = BitmapQuantizer.quantize(bitmap, scaleLarge ? 128 : 32);
        width = bitmapSc.getWidth();
        height = bitmapSc.getHeight();

        if (maxColors > 0) {
            int size = 8;
            while (buildPalette(bitmapSc) > maxColors) {
                bitmapSc = BitmapQuantizer.quantize(bitmapSc, size += 8);
            }
        } else {
            int size2 = 32;
            while (buildPalette(bitmapSc) > 256 && size2 < 128) {
                bitmapSc = BitmapQuantizer.quantize(bitmapSc, size2 += 16);
            }
        }

        if (paletteSize > 256) {
            return null;
        }

        // The index width is fixed at 8 whatever buildPalette computed, so each pixel takes one
        // whole byte.
        bitsPerIndex = 8;
        double rowBits = bitmapSc.getWidth() * (double) bitsPerIndex;
        rowBytes = (int) Math.ceil(rowBits / 8);
        writeHeader(bout);
        writePalette(bout);
        writePaletteIndices(bitmapSc, bout);
        return bout.toByteArray();
    }
}
