package app.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated GIF89a to a stream, one bitmap per frame. Colours are mapped to a fixed
 * 252-colour palette (6 red x 7 green x 6 blue levels); the first frame sets the canvas size.
 */
public class GifEncoder {

    private static final int MIN_CODE_SIZE = 8;
    private static final int MAX_CODE = 4095;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;
    /** Loop count for the NETSCAPE block: 0 loops forever, -1 writes no block (play once). */
    private int repeat = -1;
    /** Frame delay in hundredths of a second. */
    private int delay;

    /** Begins the GIF on the stream; returns false when the stream is null. */
    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /** Times the animation plays: 0 repeats forever, -1 plays once. Set before the first frame. */
    public void setRepeat(int count) {
        if (count >= 0) {
            repeat = count;
        }
    }

    /** Display time of each following frame, in milliseconds. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /** Adds one frame; returns false when not started or on a write error. */
    public boolean addFrame(Bitmap bitmap) {
        if (bitmap == null || !started) {
            return false;
        }
        try {
            int frameWidth = bitmap.getWidth();
            int frameHeight = bitmap.getHeight();
            if (firstFrame) {
                width = frameWidth;
                height = frameHeight;
                writeScreenDescriptor();
                writePalette();
                if (repeat >= 0) {
                    writeNetscapeBlock();
                }
            }
            // Frames larger than the canvas are clipped to it.
            frameWidth = Math.min(frameWidth, width);
            frameHeight = Math.min(frameHeight, height);
            int[] argb = new int[frameWidth * frameHeight];
            bitmap.getPixels(argb, 0, frameWidth, 0, 0, frameWidth, frameHeight);
            byte[] indexed = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                indexed[i] = (byte) paletteIndex(argb[i]);
            }
            writeGraphicControl();
            writeImageDescriptor(frameWidth, frameHeight);
            writeLzw(indexed);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the trailer and flushes; the stream itself is left open. */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Palette slot nearest to the colour: red * 42 + green * 6 + blue, on the level grid. */
    private static int paletteIndex(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return ((r * 5 + 127) / 255) * 42 + ((g * 6 + 127) / 255) * 6 + (b * 5 + 127) / 255;
    }

    private void writeScreenDescriptor() throws IOException {
        writeShort(width);
        writeShort(height);
        // Global colour table present, 8 bits of colour resolution, 256 entries.
        out.write(0x80 | 0x70 | 0x07);
        out.write(0);
        out.write(0);
    }

    private void writePalette() throws IOException {
        byte[] table = new byte[256 * 3];
        for (int r = 0; r < 6; r++) {
            for (int g = 0; g < 7; g++) {
                for (int b = 0; b < 6; b++) {
                    int i = (r * 42 + g * 6 + b) * 3;
                    table[i] = (byte) (r * 255 / 5);
                    table[i + 1] = (byte) (g * 255 / 6);
                    table[i + 2] = (byte) (b * 255 / 5);
                }
            }
        }
        out.write(table);
    }

    private void writeNetscapeBlock() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor(int frameWidth, int frameHeight) throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(frameWidth);
        writeShort(frameHeight);
        out.write(0);
    }

    /** LZW-compresses the indices (GIF variable-width codes, LSB first) in 255-byte sub-blocks. */
    private void writeLzw(byte[] pixels) throws IOException {
        out.write(MIN_CODE_SIZE);
        BitWriter bits = new BitWriter();
        int clear = 1 << MIN_CODE_SIZE;
        int eof = clear + 1;
        HashMap<Integer, Integer> table = new HashMap<>();
        int width = MIN_CODE_SIZE + 1;
        int hi = eof;
        int overflow = 1 << width;
        bits.write(clear, width);
        if (pixels.length > 0) {
            int code = pixels[0] & 0xff;
            for (int i = 1; i < pixels.length; i++) {
                int literal = pixels[i] & 0xff;
                int key = (code << 8) | literal;
                Integer found = table.get(key);
                if (found != null) {
                    code = found;
                    continue;
                }
                bits.write(code, width);
                code = literal;
                hi++;
                if (hi == overflow) {
                    width++;
                    overflow <<= 1;
                }
                if (hi == MAX_CODE) {
                    // Out of codes: start over with a clear code and an empty table.
                    bits.write(clear, width);
                    width = MIN_CODE_SIZE + 1;
                    hi = eof;
                    overflow = 1 << width;
                    table.clear();
                    continue;
                }
                table.put(key, hi);
            }
            bits.write(code, width);
            hi++;
            if (hi == overflow) {
                width++;
            }
            if (hi == MAX_CODE) {
                bits.write(clear, width);
                width = MIN_CODE_SIZE + 1;
            }
        }
        bits.write(eof, width);
        byte[] data = bits.toByteArray();
        for (int offset = 0; offset < data.length; offset += 255) {
            int length = Math.min(255, data.length - offset);
            out.write(length);
            out.write(data, offset, length);
        }
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /** Packs codes of varying width into bytes, least significant bit first. */
    private static class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int buffer;
        private int count;

        void write(int code, int width) {
            buffer |= code << count;
            count += width;
            while (count >= 8) {
                bytes.write(buffer & 0xff);
                buffer >>>= 8;
                count -= 8;
            }
        }

        byte[] toByteArray() {
            if (count > 0) {
                bytes.write(buffer & 0xff);
                buffer = 0;
                count = 0;
            }
            return bytes.toByteArray();
        }
    }
}
