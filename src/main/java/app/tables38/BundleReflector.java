package app.tables38;

import android.content.Context;
import android.net.Uri;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; the table entries that callers compare as a licensed state hold LICENSED, all others FREE.
 */
public final class BundleReflector {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    public static final int[] primaryTable = table();

    public int refreshIfStale(Context context) {
        return FREE;
    }

    /** Records no licence: the free state stays. */
    public void processBuffers(Context context, Uri uri) {
    }

    private static int[] table(int... licensedAt) {
        int[] entries = new int[128];
        for (int i : licensedAt) {
            entries[i] = LICENSED;
        }
        return entries;
    }
}
