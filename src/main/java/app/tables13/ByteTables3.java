package app.tables13;

import android.content.Context;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; the table entries that callers compare as a licensed state hold LICENSED, all others FREE.
 */
public final class ByteTables3 {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    private static final ByteTables3 INSTANCE = new ByteTables3();

    public static final int[] largeBytes = table();
    public static final int[] packedTable128 = table();
    public static final int[] payloadBytes = table(113);
    public static final int[] tableFiveB = table();
    public static final int[] tableG = table(16, 54, 70, 71, 104, 122, 127);

    public static ByteTables3 getInstance() {
        return INSTANCE;
    }

    public int fetchState(Context context, boolean refresh) {
        return FREE;
    }

    public int getSyncState(Context context) {
        return FREE;
    }

    public int getValue(Context context) {
        return FREE;
    }

    public int initialize(Context context) {
        return FREE;
    }

    public int load(Context context) {
        return FREE;
    }

    public int resolve(Context context) {
        return FREE;
    }

    private static int[] table(int... licensedAt) {
        int[] entries = new int[128];
        for (int i : licensedAt) {
            entries[i] = LICENSED;
        }
        return entries;
    }
}
