/*
 * Byte-prefix matching at an offset, and a search for the earliest of several substrings in a
 * character sequence.
 */
package app.util;

public class ByteArrays {

    public static boolean startsWith(byte[] array, byte[] prefix, int offset) {
        if (array == null) {
            throw new IllegalArgumentException("first must not be null");
        }
        if (prefix == null) {
            throw new IllegalArgumentException("second must not be null");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("startIndex must be >= 0");
        }

        // Bounds are checked before the loop, so array[offset + i] never runs past the end; a
        // 3-byte prefix at offset 8 of a 10-byte array returns false here.
        if (offset + prefix.length > array.length) {
            return false; // virtually skip the ends
        }

        for (int i = 0; i < prefix.length; i++) {
            if (array[offset + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean startsWith(byte[] array, byte[] prefix) {
        return startsWith(array, prefix, 0);
    }

    public static int indexOfAny(final CharSequence cs, CharSequence... searchChars) {
        if (cs == null || searchChars == null) {
            return -1;
        }

        // MAX_VALUE marks that nothing matched yet; null search entries are skipped, and the
        // smallest index wins, so "abcabc" searched for "c" and "b" gives 1.
        int ret = Integer.MAX_VALUE;
        for (CharSequence search : searchChars) {
            if (search != null) {
                final int i = Strings.indexOf2(cs, search, 0);
                if (i != -1) {
                    if (i < ret) {
                        ret = i;
                    }
                }
            }
        }

        return ret == Integer.MAX_VALUE ? -1 : ret;
    }

}
