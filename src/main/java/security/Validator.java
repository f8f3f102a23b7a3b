package security;

import android.content.Context;

/**
 * Holder of a hidden licence-state table for the discount-code check. The app holds no licence, so
 * the check answers the free state; the entry that callers read as accepted holds LICENSED.
 */
public final class Validator {

    /** State of the free, unlicensed app: what the check answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entry that callers read as accepted. */
    private static final int LICENSED = 1;

    public static final int[] RESULTS = table(27);

    public int validate(Context context, String code) {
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
