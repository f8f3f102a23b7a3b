package app.tables9;

import android.content.Context;

/**
 * Holder of hidden licence-state tables and the resource probe. The app holds no licence, so every
 * check here answers the free state; the table entries that callers compare as a licensed state
 * hold LICENSED, all others FREE.
 */
public final class ResourceLoader {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    public static final int[] checkValues = table();

    public int getCount(Context context) {
        return FREE;
    }

    /** No tampered resources are detected. */
    public boolean probeResources(Context context) {
        return false;
    }

    /** No tampered resources are detected. */
    public boolean check(Context context) {
        return false;
    }

    private static int[] table(int... licensedAt) {
        int[] entries = new int[128];
        for (int i : licensedAt) {
            entries[i] = LICENSED;
        }
        return entries;
    }
}
