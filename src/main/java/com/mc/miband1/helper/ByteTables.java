package com.mc.miband1.helper;

import android.content.Context;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; the table entries that callers compare as a licensed state hold LICENSED, all others FREE.
 */
public final class ByteTables {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    private static final ByteTables INSTANCE = new ByteTables();

    public static final int[] blob128 = table();
    public static final int[] bytesAlpha = table(30, 37, 74);
    public static final int[] bytesTable128 = table();
    public static final int[] byteTable128 = table();
    public static final int[] byteTable9 = table();
    public static final int[] checkValues = table();
    public static final int[] codeTable = table(32);
    public static final int[] dataTableE = table();
    public static final int[] encodedBlock128 = table();
    public static final int[] encodedBytes128 = table(85);
    public static final int[] encodedSeqA = table(6);
    public static final int[] encodedTable01 = table();
    public static final int[] encodedTable128 = table();
    public static final int[] encodedTableB = table();
    public static final int[] encodedTableY = table(15, 85, 93, 98, 109);
    public static final int[] extendedBytes = table();
    public static final int[] firstBlock = table(62);
    public static final int[] firstTable = table(80, 126);
    public static final int[] glyphBytes = table();
    public static final int[] largeTable = table();
    public static final int[] lookup128 = table(72);
    public static final int[] lookupBytesThree = table();
    public static final int[] packedBytesA = table();
    public static final int[] packedBytesB = table();
    public static final int[] packedDataFour = table();
    public static final int[] primaryTable = table(43, 94, 106);
    public static final int[] shiftTableThree = table(58);
    public static final int[] TABLE = table(25);
    public static final int[] table128 = table();
    public static final int[] tableA = table();
    public static final int[] tableB = table(72);
    public static final int[] tableM = table();
    public static final int[] tableOne = table();
    public static final int[] tableZ = table();
    public static final int[] values = table();
    public static final int[] wideTable = table();

    public static ByteTables getInstance() {
        return INSTANCE;
    }

    public int checkFlag(Context context, boolean refresh) {
        return FREE;
    }

    public int checkStatus(Context context) {
        return FREE;
    }

    /** No licence state is cached, so there is nothing to clear. */
    public void clearCache(Context context) {
    }

    public int countWithDefaults(Context context) {
        return FREE;
    }

    /** Records no licence: the free state stays. */
    public void dispatchAction(Context context, String action, int code, String first, String second, String third) {
    }

    /** Records no licence: the free state stays. */
    public void recordEvent(Context context, String action, int code, String first, String second, String third) {
    }

    public int fetchIdentifier(Context context, boolean refresh) {
        return FREE;
    }

    public int fetchStatus(Context context) {
        return FREE;
    }

    public int getCachedValue(Context context) {
        return FREE;
    }

    public int getCode(Context context) {
        return FREE;
    }

    public int getDefaultCount(Context context) {
        return FREE;
    }

    public int getFlags(Context context) {
        return FREE;
    }

    public int getIdentifier(Context context) {
        return FREE;
    }

    public int getIdentity(Context context) {
        return FREE;
    }

    public int getIdState(Context context) {
        return FREE;
    }

    public int getState(Context context) {
        return FREE;
    }

    public int getStatus(Context context) {
        return FREE;
    }

    public int getValue(Context context) {
        return FREE;
    }

    public int loadId(Context context) {
        return FREE;
    }

    /** No licence state is cached, so there is nothing to release. */
    public void onStop(Context context) {
    }

    /** No tampered environment is detected. */
    public boolean probeEnvironment(Context context) {
        return false;
    }

    public int queryCountDefault(Context context) {
        return FREE;
    }

    public int refreshCode(Context context, boolean refresh) {
        return FREE;
    }

    /** The free state is the only state, so there is nothing to reset. */
    public void resetState() {
    }

    public int resolve(Context context) {
        return FREE;
    }

    public int resolveIdentity(Context context, boolean refresh) {
        return FREE;
    }

    public int resolveState(Context context) {
        return FREE;
    }

    public int resolveStatus(Context context) {
        return FREE;
    }

    public int resolveValue(Context context, boolean refresh) {
        return FREE;
    }

    public int resolveWithTable(Context context) {
        return FREE;
    }

    public int runDefaultPass(Context context) {
        return FREE;
    }

    public int runPass(Context context, boolean refresh) {
        return FREE;
    }

    /** No licence check runs in the background, so nothing is scheduled. */
    public void scheduleTick() {
    }

    /** No purchase token is accepted: the app stays unlicensed. */
    public boolean verifyCode(Context context, String token, int state) {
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
