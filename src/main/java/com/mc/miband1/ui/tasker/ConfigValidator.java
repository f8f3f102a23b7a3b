package com.mc.miband1.ui.tasker;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;

/**
 * Reports the app's licence state as a code that screens compare with entries of its tables. This
 * build has no licence: every query answers the free, unlicensed state, so pro-only features stay
 * refused.
 */
public class ConfigValidator {

    /** Code of the free, unlicensed state: the only state reported. */
    private static final int STATE_FREE = 0;
    /** Code of the licensed state; never reported. */
    private static final int STATE_LICENSED = 1;

    /** Entries meaning "licensed". */
    public static final int[] packedTable = table(STATE_LICENSED);
    public static final int[] primaryTable = table(STATE_LICENSED);
    public static final int[] expectedCodes = table(STATE_LICENSED);
    public static final int[] acceptedValues = table(STATE_LICENSED);
    /** Entries meaning "free". */
    public static final int[] packedTable1 = table(STATE_FREE);
    public static final int[] expectedValues = table(STATE_FREE);

    private static final ConfigValidator INSTANCE = new ConfigValidator();

    private static int[] table(int code) {
        int[] values = new int[128];
        Arrays.fill(values, code);
        return values;
    }

    public static ConfigValidator getInstance() {
        return INSTANCE;
    }

    public int load(Context context) {
        return STATE_FREE;
    }

    public int queryValue(Context context) {
        return STATE_FREE;
    }

    public int primaryTable01(Context context) {
        return STATE_FREE;
    }

    /** Whether the licence provider at uri confirms a licence: never, in this build. */
    public boolean checkState(Context context, Uri uri) {
        return false;
    }
}
