package app.tables22;

import android.content.Context;
import android.net.Uri;

/**
 * Holder of hidden licence-state tables. The app holds no licence, so every check here answers the
 * free state; the table entries that callers compare as a licensed state hold LICENSED, all others FREE.
 */
public final class ByteTables2 {

    /** State of the free, unlicensed app: what every check here answers. */
    private static final int FREE = 0;
    /** A licensed state: held only by the entries that callers read as licensed. */
    private static final int LICENSED = 1;

    private static final ByteTables2 INSTANCE = new ByteTables2();

    public static final int[] blockD = table();
    public static final int[] byteTable128 = table();
    public static final int[] checkValues = table();
    public static final int[] encodedBlock128 = table(90);
    public static final int[] encodedBlockP = table(32);
    public static final int[] encodedTableW = table();
    public static final int[] fifthTable2 = table();
    public static final int[] firstTable = table();
    public static final int[] largeTable = table(4, 23, 93, 107);
    public static final int[] longTable = table(46, 68);
    public static final int[] shiftTable128 = table();
    public static final int[] stateTable = table(127);
    public static final int[] table = table(43);
    public static final int[] tableB = table(63);
    public static final int[] tableBytes128 = table();
    public static final int[] tableOne = table(80, 82);
    public static final int[] tableZ = table();
    public static final int[] thirdTable = table(46);

    public static ByteTables2 getInstance() {
        return INSTANCE;
    }

    /** The id sent along with a licence request: a stable key, not derived from the device. */
    public String buildDeviceId(Context context) {
        return "ByteTables2.buildDeviceId";
    }

    /** The all-apps option is a licensed one: refused. */
    public boolean checkAllAppsLogicBucket(Context context, Uri uri) {
        return false;
    }

    public int checkState(Context context) {
        return FREE;
    }

    public int fetchValue(Context context) {
        return FREE;
    }

    public int getCachedId(Context context) {
        return FREE;
    }

    public int getValue(Context context) {
        return FREE;
    }

    /** No licence or unlocked feature is found behind the provider: refused. */
    public boolean isEligible(Context context, Uri uri) {
        return false;
    }

    public int loadIdCached(Context context, boolean refresh) {
        return FREE;
    }

    public int loadStage(Context context) {
        return FREE;
    }

    public int queryStatus(Context context) {
        return FREE;
    }

    public int readVersion(Context context) {
        return FREE;
    }

    /** No purchase is recorded. */
    public void recordReport(Context context, String label, int state, String token, String data, String productId) {
    }

    public int refreshStatus(Context context, boolean refresh) {
        return FREE;
    }

    public int resolve(Context context) {
        return FREE;
    }

    public int resolveDefault(Context context) {
        return FREE;
    }

    public int resolveStageDefault(Context context) {
        return FREE;
    }

    public int resolveState(Context context) {
        return FREE;
    }

    public int resolveStatus(Context context) {
        return FREE;
    }

    public int resolveValue(Context context) {
        return FREE;
    }

    public int resolveValue(Context context, boolean refresh) {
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
