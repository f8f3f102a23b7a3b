package command;

import android.content.Context;

import java.util.Arrays;

/**
 * Reports the app's licence state as a code that the phone-lost screen compares with its table.
 * This build has no licence: the query answers the free, unlicensed state and every table entry
 * is that state's code, so the pro-only feature stays refused.
 */
public class CommandDispatcher {

    /** Code of the free, unlicensed state: the only state reported. */
    private static final int STATE_FREE = 0;

    public static final int[] encodedBlob4 = new int[128];

    static {
        Arrays.fill(encodedBlob4, STATE_FREE);
    }

    public int getIdentifier(Context context) {
        return STATE_FREE;
    }
}
