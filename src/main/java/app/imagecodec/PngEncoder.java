/*
 * Converts an Android Bitmap into a raw image block: a 12-byte header of six big-endian shorts, an
 * optional palette of 4-byte entries, then pixel rows packed with BitWriter. Each row is padded to
 * whole bytes. encode first scans the bitmap into a palette, which sets colorType to the colour
 * count and bitDepth to the index width. With preserveFormat set, the target item's bank fixes the
 * depth and its size must match; otherwise the depth is picked from the image content. All of this
 * state lives in fields, so one instance encodes one bitmap.
 */
package app.imagecodec;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.assets.manifest.ResourceItem;
import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PngEncoder {
    /**
     * Writing this empty array adds no bytes; the encode branches write it before the header
     * without effect on the output.
     */
    public static final byte[] EMPTY = new byte[]{};

    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final List<Integer> palette = new ArrayList<>();

    /**
     * Wraps buffer directly, so header shorts and direct buffer writes land in the order they are
     * called.
     */
    public DataOutputStream dataOut;
    public boolean isGrayscale = false;
    /**
     * True by default, which makes encode follow the target item's depth and size.
     */
    public boolean preserveFormat = true;
    public Bitmap bitmap;
    public short width;
    public short height;
    /**
     * Set by buildPalette and then fixed, raised or replaced by encode before any row is written.
     */
    public short bitDepth;
    /**
     * Holds the palette size after buildPalette; direct-colour and grey layouts set it to 0.
     */
    public short colorType;
    /**
     * Becomes 1 once buildPalette meets a pixel with alpha below 128; that colour then sits at
     * palette index 0.
     */
    public short hasTransparency;
    public short rowBytes;

    public PngEncoder() {
        dataOut = new DataOutputStream(buffer);
    }

    /**
     * Writes one of these layouts: indexed at 1 to 8 bits, 8-bit grey, 16-bit RGB565, 24-bit
     * inverted alpha plus colour, or 32-bit RGBA. Throws "1" when the palette needs more bits than
     * bank, "2" when the sizes differ, and "3" for an unsupported bank.
     */
    public void encode(Bitmap bitmap, int id, ResourceItem imageItem) throws Exception {
        this.bitmap = bitmap;

        // Sizes are cast to short, so dimensions above 32767 wrap to negative values.
        width = (short)bitmap.getWidth();
        height = (short)bitmap.getHeight();

        buildPalette();

        if(preserveFormat)
        {
            short bank = (short)imageItem.bank;
            if(bitDepth > bank)
            {
                throw new Exception("1 " + bitDepth + " " + id);
            }
            if(width != imageItem.width || height != imageItem.height)
            {
                throw new Exception("2 " + id);
            }
            // The bank replaces the palette's own depth even when fewer bits would do. rowBytes
            // rounds up, for example width 5 at 4 bits gives ceil(20 / 8.0) = 3.
            bitDepth = bank;
            rowBytes = (short)Math.ceil(width * bitDepth / 8.0);
            if(bitDepth < 8)
            {
                buffer.write(EMPTY);
                writeHeader();

                writePalette();

                //pixel data
                writeIndexedRows();
            }
            else if(bitDepth == 8)
            {
                // At exactly 8 bits, a positive pitch selects palette output; otherwise one grey
                // byte per pixel, taken from red, is written.
                if(imageItem.pitch > 0)
                {
                    buffer.write(EMPTY);
                    writeHeader();

                    writePalette();
                    writeIndexedRows();
                }
                else
                {
                    colorType = 0; //grayscale
                    buffer.write(EMPTY);
                    writeHeader();
                    writeGrayscaleRows();
                }
            }
            else
            {
                // Above 8 bits the output is direct colour, with both colorType and
                // hasTransparency written as 0.
                colorType = 0;

                hasTransparency = 0;
                if(bitDepth == 16)
                {
                    buffer.write(new byte[]{});
                    writeHeader();
                    writeRgb565Rows();
                }
                else if(bitDepth == 24)
                {
                    //alpha
                    buffer.write(new byte[]{});
                    writeHeader();
                    writeArgbRows();
                }
                else if(bitDepth == 32)
                {
                    //alpha
                    buffer.write(new byte[]{});
                    writeHeader();
                    writeRgbaRows();
                }
                else
                {
                    throw new Exception("3");
                }
            }
        }
        else {
            // More than 8 bits per pixel cannot use a palette
            if (bitDepth > 8) {
                isGrayscale = false;
                colorType = 0;
            } else {
                isGrayscale = true;
            }

            // An image whose pixels are all grey is written as 8-bit grey whatever its palette
            // size.
            if (isGrayscale) {
                //optimization
                boolean isGrayscaleImage = isGrayscaleImage();
                if(isGrayscaleImage)
                {
                    bitDepth = 8;
                    colorType = 0;
                    rowBytes = (short)Math.ceil(width * bitDepth / 8.0);

                    buffer.write(EMPTY);
                    writeHeader();
                    writeGrayscaleRows();
                }
                else {
                    // Odd depths are raised: 3 becomes 4, 5 and 7 become 8, and 0 from a
                    // one-colour palette becomes 1, so every pixel gets at least one bit.
                    if (bitDepth == 3) {
                        bitDepth = 4;
                    }
                    if (bitDepth == 5) {
                        bitDepth = 8;
                    }
                    if (bitDepth == 7) {
                        bitDepth = 8;
                    }
                    if (bitDepth == 0) {
                        bitDepth = 1;
                    }
                    if (bitDepth > 8) {
                        throw new Exception("4 " + id);
                    }
                    rowBytes = (short) Math.ceil(width * bitDepth / 8.0);

                    buffer.write(EMPTY);
                    writeHeader();

                    writePalette();

                    //pixel data
                    writeIndexedRows();
                }
            } else {
                // Too many colours for a palette: a fully opaque image uses 16-bit RGB565, and any
                // pixel with alpha below 255 switches to 32-bit RGBA.
                boolean isArgb565 = !hasAlphaChannel();
                if(!isArgb565)
                {
                    buffer.write(new byte[]{});
                }
                else {
                    buffer.write(new byte[]{});
                }

                if (isArgb565) {
                    bitDepth = 16;
                    colorType = 0;
                    hasTransparency = 0; // No transparency needed for 565 format

                    rowBytes = (short) Math.ceil(width * bitDepth / 8.0);

                    // Header chunk
                    writeHeader();

                    // Pixel data
                    writeRgb565Rows();
                } else {
                    bitDepth = 32;
                    colorType = 0;
                    hasTransparency = 0;

                    rowBytes = (short) Math.ceil(width * bitDepth / 8.0);

                    // Header chunk
                    writeHeader();

                    // Pixel data
                    writeRgbaRows();
                }
            }
        }
    }

    /**
     * True only when every pixel has equal red, green and blue, ignoring alpha. It stops at the
     * first coloured pixel, and an empty bitmap counts as grey.
     */
    public final boolean isGrayscaleImage() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                boolean isGrayscale = Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
                if(!isGrayscale)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as a pixel with alpha below 255 is found; false for an empty bitmap.
     */
    public final boolean hasAlphaChannel() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                boolean hasAlpha = Color.alpha(color) < 255;
                if(hasAlpha)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    /**
     * One byte per pixel, the red channel, which equals the grey level when isGrayscaleImage held.
     * A fresh BitWriter per row keeps each row byte-aligned.
     */
    public final void writeGrayscaleRows() throws IOException {
        for (int y = 0; y < height; y++) {
            BitWriter bitWriter = new BitWriter();
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);

                int grayscaleValue = Color.red(color);
                bitWriter.writeBits(grayscaleValue,8);
            }
            bitWriter.flush();
            buffer.write(bitWriter.toByteArray());
        }
    }

    /**
     * Each pixel is the 5-6-5 value (blue << 11) | (green << 5) | red, written low byte first. For
     * example, opaque pure red gives red5 = 0xF8, so rg565 = 0x1F and gb565 = 0x00.
     */
    public final void writeRgb565Rows() throws IOException {
        for (int y = 0; y < height; y++) {
            BitWriter bitWriter = new BitWriter();

            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);

                byte r = (byte) Color.red(color);
                byte g = (byte) Color.green(color);
                byte b = (byte) Color.blue(color);

                // Convert to RGB565 format
                byte red5 = (byte)((r>>3)<<3);
                byte green6 = (byte)((g>>2)<<2);
                byte blue5 = (byte)((b>>3)<<3);

                byte rg565 = (byte)(((red5>>3) & 0x1f) | (green6<<3));
                byte gb565 = (byte)((((blue5>>3) & 0x1f)<<3) | ((green6>>5) & 7));

                bitWriter.writeBits(rg565, 8);
                bitWriter.writeBits(gb565, 8);
            }

            bitWriter.flush();
            buffer.write(bitWriter.toByteArray());
        }
    }

    /**
     * Three bytes per pixel: 255 minus alpha, then the 5-6-5 value (blue << 11) | (green << 5) |
     * red with its high byte first. Opaque white therefore gives 00 FF FF.
     */
    public final void writeArgbRows() throws IOException {
        for (int y = 0; y < height; y++) {
            BitWriter bitWriter = new BitWriter();
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);

                byte a = (byte) Color.alpha(color);
                byte r = (byte) Color.red(color);
                byte g = (byte) Color.green(color);
                byte b = (byte) Color.blue(color);

                byte rg = (byte)((b & 0xf8) | ((g & 0xe0) >> 5));
                bitWriter.writeBits(255 - a, 8);
                bitWriter.writeBits(rg, 8);

                byte gb = (byte)(((r & 0xf8) >> 3) | ((g & 0x1c) << 3));
                bitWriter.writeBits(gb, 8);
            }
            bitWriter.flush();
            buffer.write(bitWriter.toByteArray());
        }
    }

    /**
     * Four bytes per pixel in the order red, green, blue, then 255 minus alpha, so an opaque pixel
     * ends in 0 and a fully transparent one in 255.
     */
    public final void writeRgbaRows() throws IOException {
        for (int y = 0; y < height; y++) {
            BitWriter bitWriter = new BitWriter();
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);

                byte a = (byte)(255 - ((byte) Color.alpha(color)));
                byte r = (byte) Color.red(color);
                byte g = (byte) Color.green(color);
                byte b = (byte) Color.blue(color);

                bitWriter.writeBits(r, 8);
                bitWriter.writeBits(g, 8);
                bitWriter.writeBits(b, 8);
                bitWriter.writeBits(a, 8);
            }
            bitWriter.flush();
            buffer.write(bitWriter.toByteArray());
        }
    }

    /**
     * Maps each colour to its palette position and writes that index in bitDepth bits. When
     * hasTransparency is 1, every pixel with alpha below 128 writes index 0. For example, at 4
     * bits, indices 3 and 10 pack into the byte 0x3A.
     */
    public final void writeIndexedRows() throws IOException {
        Map<Integer, Byte> colorMap = new HashMap<>();
        byte index = 0;
        for (int color : palette) {
            colorMap.put(color, index++);
        }

        for (int y = 0; y < height; y++) {
            BitWriter bitWriter = new BitWriter();

            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) < 128 && hasTransparency == 1) {
                    bitWriter.writeBits(0, bitDepth);
                } else {
                    bitWriter.writeBits(colorMap.get(color), bitDepth);
                }
            }
            bitWriter.flush();
            buffer.write(bitWriter.toByteArray());
        }
    }

    /**
     * Four bytes per entry, red, green, blue and then 0, in palette order, so entry i matches
     * index i. Alpha is not stored.
     */
    public final void writePalette() {
        for (int color : palette) {
            buffer.write(Color.red(color));
            buffer.write(Color.green(color));
            buffer.write(Color.blue(color));
            buffer.write(0);
        }
    }

    /**
     * Twelve bytes, written by DataOutputStream as big-endian shorts.
     */
    public final void writeHeader() throws IOException {
        dataOut.writeShort(width);
        dataOut.writeShort(height);
        dataOut.writeShort(rowBytes);
        dataOut.writeShort(bitDepth);
        dataOut.writeShort(colorType);
        dataOut.writeShort(hasTransparency);
    }

    /**
     * Collects the distinct ARGB colours. Only the first colour seen with alpha below 128 is
     * inserted at index 0; all others, including later translucent ones, are appended.
     */
    public final void buildPalette() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                if (!palette.contains(color)) {
                    if (Color.alpha(color) < 128 && hasTransparency == 0) {
                        palette.add(0, color);
                        hasTransparency = 1;
                    } else {
                        palette.add(color);
                    }
                }
            }
        }

        // Sort the palette of ascending values from left to right.
        int startIndex = (hasTransparency == 0) ? 0 : 1;
        // Selection sort by signed ARGB int, skipping index 0 when it holds the transparent
        // colour. Opaque colours are negative ints, so 0xFF000000 sorts before 0xFFFFFFFF and both
        // sort before translucent colours.
        for (int i = startIndex; i < palette.size() - 1; i++) {
            int smallestIndex = i;
            int smallestValue = palette.get(i);
            for (int j = i + 1; j < palette.size(); j++) {
                int currentValue = palette.get(j);
                if (currentValue < smallestValue) {
                    smallestIndex = j;
                    smallestValue = currentValue;
                }
            }
            if (smallestIndex != i) {
                int temp = palette.get(i);
                palette.set(i, palette.get(smallestIndex));
                palette.set(smallestIndex, temp);
            }
        }

        colorType = (short) palette.size();

        // The rounded-up result of AppUtils.logBase for the palette size with base 2.0. encode
        // checks or adjusts it before writing rows.
        bitDepth = (short)Math.ceil(AppUtils.logBase(palette.size(), 2.0));
    }
}
