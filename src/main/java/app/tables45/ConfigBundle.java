package app.tables45;

import android.content.Context;

import java.util.Arrays;

/**
 * Holder of a hidden licence-state table, compared by identity, and of the purchase-token check
 * for the second product. The app holds no licence, so the state answers the free state and no
 * token passes; the entry that callers read as licensed holds the licensed state.
 */
public final class ConfigBundle {

    /** State of the free, unlicensed app: what the check answers. */
    private static final Object FREE = new Object();
    /** A licensed state: held only by the entry that callers read as licensed. */
    private static final Object LICENSED = new Object();

    public static final Object[] states = table(121);

    public Object resolveState(Context context, boolean force, boolean delayed, Boolean notify) {
        return FREE;
    }

    /** No purchase token is accepted: the free state stays. */
    public boolean matchesName(Context context, String token, int state) {
        return false;
    }

    private static Object[] table(int... licensedAt) {
        Object[] entries = new Object[128];
        Arrays.fill(entries, FREE);
        for (int i : licensedAt) {
            entries[i] = LICENSED;
        }
        return entries;
    }
}
