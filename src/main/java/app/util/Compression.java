/*
 * Deflates byte arrays at the best compression level and inflates them back, optionally decoding
 * the result as UTF-8 text.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Compression {

    public static byte[] compress(byte[] data) throws Exception {
        final Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        // data.length is only a starting capacity; the stream grows as needed.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        // finish() before the loop tells the deflater the input is complete, so it writes the
        // stream end and finished() eventually turns true.
        deflater.finish();
        final byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            // Each pass writes only the count deflate produced, not the whole 1024-byte buffer.
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws Exception {
        final Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Starting capacity only; inflated output is usually larger than the input.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        final byte[] buffer = new byte[1024];
        // Truncated input makes inflate return 0 without finished ever becoming true, so that
        // case throws DataFormatException, as malformed data does.
        while (!inflater.finished()) {
            int count = inflater.inflate(buffer);
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("Incomplete deflate data");
            }
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }


    /**
     * Any failure while inflating or decoding prints the stack trace and returns null.
     */
    public static String decompressToString(byte[] data) {
        String outputString = null;
        try {
            final byte[] decompressedData = decompress(data);

            outputString = new String(decompressedData, 0, decompressedData.length, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outputString;
    }


}
