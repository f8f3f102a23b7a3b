package app.database;

import java.util.Arrays;

import q2.c0_2;
import q2.h_2;

public class ByteArrayConverter implements h_2<byte[]> {
    @Override
    public Class[] d() {
        return new Class[]{ byte[].class };
    }

    @Override
    public String a() {
        return "blob";
    }

    @Override
    public byte[] c(String str) {
        return parseBytes(str);
    }

    /**
     * This parses the Arrays.toString form with spaces removed, so "[1,-2,3]" gives {1,-2,3}. An
     * empty array string "[]" splits to one empty element and Byte.parseByte throws.
     */
    public static byte[] parseBytes(String str) {
        String tmp = str.replace("[","").replace("]","");
        String[] array = tmp.split(",");
        byte[] ret = new byte[array.length];
        int idx = 0;
        for (String i: array) {
            ret[idx++] = Byte.parseByte(i);
        }
        return ret;
    }

    @Override
    public String b(byte[] bytes, c0_2 quoter) {
        // Spaces are removed so the stored text round-trips through parseBytes.
        return quoter.a(Arrays.toString(bytes).replace(" ", ""));
    }
}
