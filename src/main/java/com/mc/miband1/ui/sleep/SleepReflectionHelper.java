package com.mc.miband1.ui.sleep;

import android.content.Context;
import android.net.Uri;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; no entry of its table holds a licensed state.
 */
public final class SleepReflectionHelper {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;

    public static final int[] packedTable = new int[128];

    /** No unlocked feature is found behind the provider: refused. */
    public boolean isPrepared(Context context, Uri uri) {
        return false;
    }

    public int computeStatusValue(Context context) {
        return FREE;
    }
}
