/*
 * Encodes 176x176 images into a byte stream made of the magic bytes 'B','M',100,0, then a header
 * of six little-endian shorts, then either two bytes per pixel or an RGB0 palette followed by
 * bit-packed color indices. renderNotification draws a notification layout and renderUri decodes a
 * picture; both end in renderBitmap, which picks the 16-bit or indexed path from the user's media
 * projection quality setting. encode instead matches header signatures found in a template to
 * choose 16, 8 or 4 bits. The bit depth, palette, sizes and pending bit buffer live in instance
 * fields that each step reads and overwrites, so one instance cannot encode two images at once.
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PaletteBmpEncoder extends ImageEncoder {

    public View layoutView;
    public int bitsPerPixel;
    /**
     * Holds the number of bits already in bitBuffer, from 0 to 7 between writeBits calls. Pending
     * bits carry over from one call to the next.
     */
    public int bitBufferCount = 0;

    public byte bitBuffer;

    /**
     * Entry n-1 keeps the top n bits of a byte: index 0 is 0x80 and index 7 is 0xFF.
     */
    public final byte[] bitMasks = {-128, -64, -32, -16, -8, -4, -2, -1};

    /**
     * Holds the distinct colors of the last bitmap given to buildPalette, as
     * BitmapQuantizer.toUnsigned keys sorted ascending. A pixel's position in this list is the
     * index written for it.
     */
    public ArrayList<Long> palette = new ArrayList<>();
    public int rowBytes;
    /**
     * When nonzero, entry 0 keeps its place during sorting; the value is also written as the last
     * header field.
     */
    public int paletteOffset = 0;
    /**
     * Written into every header, including 16-bit ones, and replaced by the color count whenever
     * buildPalette runs.
     */
    public int paletteSize = 24;
    public int imageHeight;
    public int imageWidth;

    /**
     * Selects quantize level 128 instead of 32, and a four-color limit instead of 256, in
     * encodePalette.
     */
    public boolean compactMode;

    public PaletteBmpEncoder() {
        this(false);
    }

    public PaletteBmpEncoder(boolean compactMode) {
        targetWidth = 176;
        targetHeight = 176;
        this.compactMode = compactMode;
    }

    @Override
    public byte[] renderNotification(Context context, NavNotification navNotification) {
        // Forced on for notifications, and it stays on for every later call on this instance.
        compactMode = true;
        // The layout is inflated once and reused, so each call only refills its views.
        if (layoutView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.gmaps_notif_bips, null);
        }

        layoutView.setBackgroundColor(Color.BLACK);
        TextView textView = layoutView.findViewById(R.id.textViewTime);
        textView.setText(AppUtils.formatTime(context, System.currentTimeMillis()));

        ImageView imageView = layoutView.findViewById(R.id.imageViewGMapsIcon);
        // Uses the notification's own image when it has one, else the icon for its type.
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
        UserPreferences options = UserPreferences.getInstance(context);
        try {
            // Quality setting 1 selects 16 bits per pixel; any other value selects the indexed
            // palette.
            if (options.getMediaProjectionQuality() == 1) {
                return encodeRgb16Raw(isAssetTemplate ? bitmap : fitToCanvas(bitmap));
            }
            return encodeIndexed(context, isAssetTemplate ? bitmap : fitToCanvas(bitmap));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] renderUri(Context context, Uri uri) {
        try {
            Bitmap image = decodeFitted(context, uri);
            return renderBitmap(context, image, true, false);
        } catch (Exception ioex) {
            ioex.printStackTrace();
        }
        return null;
    }

    @Override
    public EncodedImage encode(byte[] template, Bitmap image) {
        EncodedImage encodedImage = new EncodedImage();
        try {
            ByteArrayOutputStream baosv1Signature = new ByteArrayOutputStream();
            bitsPerPixel = 16;
            int rowSize = (int) Math.ceil(targetWidth * bitsPerPixel / 8.);
            baosv1Signature.reset();
            baosv1Signature.write('B');
            baosv1Signature.write('M');
            baosv1Signature.write(100);
            baosv1Signature.write(0);
            baosv1Signature.write(AppUtils.intToShortBytesLE(targetWidth));
            baosv1Signature.write(AppUtils.intToShortBytesLE(targetHeight));
            baosv1Signature.write(AppUtils.intToShortBytesLE(rowSize));
            baosv1Signature.write(AppUtils.intToShortBytesLE(bitsPerPixel));

            int v2Offset = AppUtils.indexOfBytesInRange(template, baosv1Signature.toByteArray(), 0, template.length);
            if (v2Offset > 0) {
                encodedImage.bitDepth = (byte) bitsPerPixel;
                encodedImage.data = encodeRgb16(image);
                // dataSize records where the header was found in the template, not a length.
                encodedImage.dataSize = v2Offset;
                return encodedImage;
            } else {
                ByteArrayOutputStream baosv2Signature = new ByteArrayOutputStream();
                bitsPerPixel = 8;
                rowSize = (int) Math.ceil(targetWidth * bitsPerPixel / 8.);
                baosv2Signature.reset();
                baosv2Signature.write('B');
                baosv2Signature.write('M');
                baosv2Signature.write(100);
                baosv2Signature.write(0);
                baosv2Signature.write(AppUtils.intToShortBytesLE(targetWidth));
                baosv2Signature.write(AppUtils.intToShortBytesLE(targetHeight));
                baosv2Signature.write(AppUtils.intToShortBytesLE(rowSize));
                baosv2Signature.write(AppUtils.intToShortBytesLE(bitsPerPixel));
                v2Offset = AppUtils.indexOfBytesInRange(template, baosv2Signature.toByteArray(), 0, template.length);

                if (v2Offset > 0) {
                    // The palette size sits right after the 12 signature bytes, matching the field
                    // order writeHeader uses.
                    encodedImage.colorCount = AppUtils.readUnsignedShortLE(template, v2Offset + 12);
                    encodedImage.bitDepth = (byte) bitsPerPixel;
                    // bitsPerPixel stays at 8 here (4 in the branch below), because
                    // encodePalette's count-only loop does not change it.
                    encodedImage.data = encodePalette(image, encodedImage.colorCount);
                    encodedImage.dataSize = v2Offset;
                    return encodedImage;
                } else {
                    ByteArrayOutputStream baosv3Signature = new ByteArrayOutputStream();
                    bitsPerPixel = 4;
                    rowSize = (int) Math.ceil(targetWidth * bitsPerPixel / 8.);
                    baosv3Signature.reset();
                    baosv3Signature.write('B');
                    baosv3Signature.write('M');
                    baosv3Signature.write(100);
                    baosv3Signature.write(0);
                    baosv3Signature.write(AppUtils.intToShortBytesLE(targetWidth));
                    baosv3Signature.write(AppUtils.intToShortBytesLE(targetHeight));
                    baosv3Signature.write(AppUtils.intToShortBytesLE(rowSize));
                    baosv3Signature.write(AppUtils.intToShortBytesLE(bitsPerPixel));
                    v2Offset = AppUtils.indexOfBytesInRange(template, baosv3Signature.toByteArray(), 0, template.length);

                    if (v2Offset > 0) {
                        encodedImage.colorCount = AppUtils.readUnsignedShortLE(template, v2Offset + 12);
                        encodedImage.bitDepth = (byte) bitsPerPixel;
                        encodedImage.data = encodePalette(image, encodedImage.colorCount);
                        encodedImage.dataSize = v2Offset;
                        return encodedImage;
                    }
                }
            }
            return encodedImage;
        } catch (Exception ex) {

        }
        return null;
    }


    /**
     * Collects each distinct color in row-major, first-seen order, then selection-sorts the list
     * ascending; entry 0 stays in place when paletteOffset is nonzero. With colorCountOnly false
     * it sets bitsPerPixel to ceil(log2(count)): 5 colors give 3 bits, 256 give 8, and a single
     * color gives 0. Returns the count, which is also stored in paletteSize.
     */
    public final int buildPalette(final Bitmap image, boolean colorCountOnly) {
        palette.clear();
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        // Determine the color palette for the image
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int color = pixels[y * w + x];
                if (!palette.contains(BitmapQuantizer.toUnsigned(color)))
                    palette.add(BitmapQuantizer.toUnsigned(color));
            }
        }
        //  Sort the palette into ascending color order
        int minValueColorIndex;
        long value;
        long minimum;
        for (int a = paletteOffset == 0 ? 0 : 1; a < palette.size() - 1; a++) {
            minValueColorIndex = a;
            minimum = palette.get(a);
            for (int b = a + 1; b < palette.size(); b++) {
                value = palette.get(b);
                if (value < minimum) {
                    minimum = value;
                    minValueColorIndex = b;
                }
            }
            if (minValueColorIndex != a) {
                long swap = palette.get(a);
                palette.set(a, palette.get(minValueColorIndex));
                palette.set(minValueColorIndex, swap);
            }
        }
        paletteSize = palette.size();
        if (!colorCountOnly) {
            bitsPerPixel = (int) Math.ceil(Math.log(paletteSize) / Math.log(2));
        }

        return palette.size();
    }

    /**
     * Appends the low numBits of value, most significant bit first, filling bitBuffer from its top
     * and writing each byte once all 8 bits are set. Example from an empty buffer: value 5 in 4
     * bits aligns to 0x50 and masks with 0xF0, leaving 0x50 and a count of 4. Then value 3 in 4
     * bits aligns to 0x30, shifts right by 4 and gives 0x53, which is written. For numBits above
     * 8, each pass takes the next bits down from the top.
     */
    public final void writeBits(ByteArrayOutputStream image, int value, int numBits) {
        while (numBits > 0) {
            int numWriteBits = Math.min((8 - bitBufferCount), numBits);
            byte code = bitBuffer;
            byte mask = bitMasks[numWriteBits - 1];
            int alignedValue = (numBits > 8) ? ((value >> (numBits - 8)) & 0xff) : ((value << (8 - numBits)) & 0xff);
            code |= (byte) (((alignedValue & 0xff) & (mask & 0xff)) >> bitBufferCount);
            bitBuffer = code;
            bitBufferCount += numWriteBits;
            numBits -= numWriteBits;
            if (bitBufferCount == 8) {
                image.write(bitBuffer);
                bitBuffer = 0;
                bitBufferCount = 0;
            }
        }
    }

    /**
     * Writes six little-endian shorts (12 bytes): width, height, row bytes, bits per pixel,
     * palette size and palette offset. After the 4 magic bytes this makes a 16-byte header, so
     * every one of those fields must be set beforehand. Errors are printed, and the stream may be
     * left partly written.
     */
    public final void writeHeader(ByteArrayOutputStream stream) {
        try {
            stream.write(AppUtils.intToShortBytesLE(imageWidth));
            stream.write(AppUtils.intToShortBytesLE(imageHeight));
            stream.write(AppUtils.intToShortBytesLE(rowBytes));
            stream.write(AppUtils.intToShortBytesLE(bitsPerPixel));
            stream.write(AppUtils.intToShortBytesLE(paletteSize));
            stream.write(AppUtils.intToShortBytesLE(paletteOffset));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The palette size and offset in this header are whatever those fields hold from earlier
     * calls: 24 and 0 on a fresh instance.
     */
    public byte[] encodeRgb16(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write('B');
        baos.write('M');
        baos.write((byte) (100));
        baos.write((byte) (0));
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        bitsPerPixel = 16;
        // Two bytes per pixel, so 176 pixels give 352 row bytes.
        rowBytes = (int) Math.ceil(image.getWidth() * bitsPerPixel / 8.);
        writeHeader(baos);
        // Output color information
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = (pixels[y * w + x] >>16) & 0xff;
                int g = (pixels[y * w + x] >>8) & 0xff;
                int b = pixels[y * w + x] & 0xff;
                // Keeps the top 6 bits of green. The two bytes below form a little-endian 16-bit
                // value with blue in bits 11-15, green in bits 5-10 and red in bits 0-4. Pure red
                // gives 0x1F, 0x00 and pure white gives 0xFF, 0xFF.
                byte green = (byte) ((g >> 2) << 2);
                writeBits(baos, (byte) ((byte) ((r >> 3) << 3) >> 3 & 0x1f | (green & 0xff) << 3) & 0xff, 8);
                writeBits(baos, (byte) (((byte) ((b >> 3) << 3) >> 3 & 0x1f) << 3 | green >> 5 & 0x7) & 0xff, 8);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Writes four bytes per entry, taken from bits 16-23, 8-15 and 0-7 of the color, then a zero
     * pad, so a 16-color palette takes 64 bytes.
     */
    public final void writePalette(ByteArrayOutputStream stream) {
        for (Long color : palette) {
            int cval = color.intValue();
            stream.write((byte) ((cval >> 16 & 0xff)));
            stream.write((byte) ((cval >> 8 & 0xff)));
            stream.write((byte) (cval & 0xff));
            stream.write((byte) (0));
        }
    }

    /**
     * Recycles the input bitmap after encoding, so it must not be used afterwards; an IOException
     * while writing gives null.
     */
    public byte[] encodeRgb16Raw(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(new byte[0]);
            baos.write(encodeRgb16(image));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        image.recycle();
        // Return the encoded bitmap
        return baos.toByteArray();
    }

    /**
     * Takes the indexed path with no template limit (size 0), so encodePalette picks the depth
     * from the color count. The input bitmap is recycled afterwards.
     */
    public byte[] encodeIndexed(Context context, Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(new byte[0]);
            baos.write(encodePalette(image, 0));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        image.recycle();
        // Return the encoded bitmap
        return baos.toByteArray();
    }

    /**
     * Quantizes the image and reduces its colors, then writes the magic bytes, header, palette and
     * one index per pixel at bitsPerPixel bits. Returns null when more than 256 colors remain.
     */
    public final byte[] encodePalette(Bitmap image, int templatePaletteSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write('B');
        baos.write('M');
        baos.write(100);
        baos.write(0);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        Bitmap bitmap = BitmapQuantizer.quantize(image, compactMode? 128 : 32);
        // With a template palette size, only reduce colors until they fit it
        if (templatePaletteSize > 0) {
            int step = 8;
            // Count-only builds keep bitsPerPixel as encode set it. The levels go 16, 24, 32 and
            // upward, and the loop ends only once the count fits.
            while (buildPalette(bitmap, true) > templatePaletteSize) {
                step += 8;
                bitmap = BitmapQuantizer.quantize(bitmap, step);
            }
        } else {
            // Overwritten by the first buildPalette call in the loop condition below.
            bitsPerPixel = 4;
            int step = 32;
            // buildPalette runs before the step test, so the palette always matches the bitmap
            // that gets encoded. Levels 48 to 128 allow at most six requantizations; a compact
            // image still above 4 colors after that is encoded with more bits.
            while (buildPalette(bitmap, false) > (compactMode? 4 : 256) && step < 128) {
                step += 16;
                bitmap = BitmapQuantizer.quantize(bitmap, step);
            }
        }

        if (paletteSize > 256) {  // Too many colors for an indexed palette
            return null;
        }
        // One or two colors give 0 or 1 bit from buildPalette and are raised to 2, so a 176-pixel
        // row takes 44 bytes.
        if (bitsPerPixel <= 1) {
            bitsPerPixel = 2;
        }
        rowBytes = (int) Math.ceil(imageWidth * bitsPerPixel / 8.);
        writeHeader(baos);
        writePalette(baos);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Indices above 127 wrap to negative bytes, which the & 0xff below restores, so 256
        // entries still map to 0-255.
        HashMap<Long, Byte> paletteKeys = new HashMap<>();
        byte colorIndex = 0;
        for (Long color : palette) {
            paletteKeys.put(color, colorIndex);
            colorIndex++;
        }

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long colorPixel = BitmapQuantizer.toUnsigned(pixels[y * w + x]);
                // Every pixel color is in the map, because the palette was built from this same
                // bitmap.
                byte colorByte = paletteKeys.get(colorPixel);
                writeBits(baos, colorByte & 0xff, bitsPerPixel);
            }
        }

        // Return the encoded bitmap
        return baos.toByteArray();
    }
}
