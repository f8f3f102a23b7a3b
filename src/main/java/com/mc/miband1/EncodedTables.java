package com.mc.miband1;

import android.content.Context;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; the table entries that callers compare as a licensed state hold LICENSED, all others FREE.
 */
public final class EncodedTables {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    private static final EncodedTables INSTANCE = new EncodedTables();

    public static final int[] blockTable128 = table(53);
    public static final int[] checkValues = table();
    public static final int[] codes = table(120);
    public static final int[] codeTable = table(100);
    public static final int[] encodedBlock128 = table(0);
    public static final int[] encodedDataZ = table();
    public static final int[] encodedTableG = table(16, 32, 54, 70, 71, 92, 104, 112, 127);
    public static final int[] payloadA = table(120);
    public static final int[] payloadBytes = table(23);
    public static final int[] payloadTableA = table(100);
    public static final int[] primaryTable = table(112);
    public static final int[] states = table(54);
    public static final int[] stateTable = table(81);
    public static final int[] tableI = table();
    public static final int[] tableN = table(54);
    public static final int[] tableThree2 = table();
    public static final int[] VALUES = table(114);

    public static EncodedTables getInstance() {
        return INSTANCE;
    }

    /** No stored purchase credentials exist. */
    public boolean checkCredentials(Context context) {
        return false;
    }

    public int computeState(Context context, boolean refresh) {
        return FREE;
    }

    public int configure(Context context) {
        return FREE;
    }

    public int fetchTimeInt(Context context) {
        return FREE;
    }

    public int fetchValue(Context context) {
        return FREE;
    }

    public int getCachedValue(Context context) {
        return FREE;
    }

    public int getCode(Context context) {
        return FREE;
    }

    public int getId(Context context) {
        return FREE;
    }

    public int getStateValue(Context context) {
        return FREE;
    }

    public int getStatus(Context context) {
        return FREE;
    }

    public int lookup(Context context, boolean refresh) {
        return FREE;
    }

    public int prepare(Context context) {
        return FREE;
    }

    public int readValue(Context context) {
        return FREE;
    }

    public int refreshStatus(Context context, boolean refresh) {
        return FREE;
    }

    public int refreshValue(Context context, boolean refresh) {
        return FREE;
    }

    /** The free state is the only state, so there is nothing to reset. */
    public void reset(Context context) {
    }

    public int resolveCode(Context context, boolean refresh) {
        return FREE;
    }

    public int resolveStatus(Context context) {
        return FREE;
    }

    public int resolveStatus(Context context, boolean refresh) {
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
