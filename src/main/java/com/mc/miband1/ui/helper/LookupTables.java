package com.mc.miband1.ui.helper;

import android.content.Context;
import android.net.Uri;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; the table entries that callers compare as a licensed state hold LICENSED, all others FREE.
 */
public final class LookupTables {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    private static final LookupTables INSTANCE = new LookupTables();

    public static final int[] resultTable = table();
    public static final int[] STATUS_VALUES = table(16);
    public static final int[] statusTable = table(16, 127);
    public static final int[] table128 = table();
    public static final int[] values = table(16);

    public static LookupTables getInstance() {
        return INSTANCE;
    }

    /** No unlocked feature is found behind the provider: refused. */
    public boolean canApply(Context context, Uri uri) {
        return false;
    }

    public int getCachedValue(Context context) {
        return FREE;
    }

    public int getOrRefresh(Context context, boolean refresh) {
        return FREE;
    }

    public int getProStatus(Context context) {
        return FREE;
    }

    public int queryStatus(Context context) {
        return FREE;
    }

    /** The free app shows ads. */
    public boolean shouldShowAds(Context context, Uri feature) {
        return true;
    }

    private static int[] table(int... licensedAt) {
        int[] entries = new int[128];
        for (int i : licensedAt) {
            entries[i] = LICENSED;
        }
        return entries;
    }
}
