package app.nav;

import android.content.Context;

import java.util.Arrays;

/**
 * Holder of a hidden licence-state table, compared by identity, and of the licence record for the
 * second product. The app holds no licence, so the state answers the free state and nothing is
 * recorded; the entries that callers read as licensed hold the licensed state.
 */
public final class SettingsLoader {

    /** State of the free, unlicensed app: what the check answers. */
    private static final Object FREE = new Object();
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final Object LICENSED = new Object();

    public static final Object[] states = table(57);

    public Object resolveState(Context context) {
        return FREE;
    }

    /** Records no licence: the free state stays. */
    public void applyLicense(Context context, String productKey, int state, String token, String orderId, String productId) {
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
