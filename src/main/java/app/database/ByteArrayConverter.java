package app.database;

import java.util.Arrays;

import orm.ColumnConverter;
import orm.StringSanitizer;

public class ByteArrayConverter implements ColumnConverter<byte[]> {
    /** Handles byte arrays only. */
    @Override
    public Class[] supportedTypes() {
        return new Class[]{ byte[].class };
    }

    /** Stored in a blob column. */
    @Override
    public String columnType() {
        return "blob";
    }

    /** Parses the stored text back into bytes. */
    @Override
    public byte[] deserialize(String stored) {
        return parseBytes(stored);
    }

    /**
     * This parses the Arrays.toString form with spaces removed, so "[1,-2,3]" gives {1,-2,3}. An
     * empty array string "[]" gives an empty array.
     */
    public static byte[] parseBytes(String text) {
        String tmp = text.replace("[","").replace("]","");
        if (tmp.isEmpty()) {
            return new byte[0];
        }
        String[] array = tmp.split(",");
        byte[] ret = new byte[array.length];
        int idx = 0;
        for (String item: array) {
            ret[idx++] = Byte.parseByte(item);
        }
        return ret;
    }

    /** The Arrays.toString form without spaces, sanitized for SQL. */
    @Override
    public String serialize(byte[] bytes, StringSanitizer quoter) {
        // Spaces are removed so the stored text round-trips through parseBytes.
        return quoter.sanitize(Arrays.toString(bytes).replace(" ", ""));
    }
}
