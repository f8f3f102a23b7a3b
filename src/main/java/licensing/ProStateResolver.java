package licensing;

import android.content.Context;

import java.util.Arrays;

/**
 * Holder of a hidden licence-state table, compared by identity. The app holds no licence, so the
 * check answers the free state; the entry that callers read as licensed holds the licensed state.
 */
public final class ProStateResolver {

    /** State of the free, unlicensed app: what the check answers. */
    private static final Object FREE = new Object();
    /** A licensed state: held only by the entry that callers read as licensed. */
    private static final Object LICENSED = new Object();

    public static final Object[] states = table(109);

    public Object resolveState(Context context) {
        return FREE;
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
