package app.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the band's workout menu: a workout type id and whether it is shown. The band and
 * the preferences keep the menu as bytes: a count, then three bytes per entry (id, 0, shown 1/0).
 */
public class FitnessActivity {

    private final int id;
    private final int visible;

    public FitnessActivity(int id, int visible) {
        this.id = id;
        this.visible = visible;
    }

    public int getId() {
        return id;
    }

    public boolean isVisible() {
        return visible != 0;
    }

    /** Every entry of the byte form, in order; null or truncated input gives the entries read so far. */
    public static List<FitnessActivity> parseAll(byte[] data) {
        List<FitnessActivity> list = new ArrayList<>();
        if (data == null || data.length < 1) {
            return list;
        }
        int count = data[0] & 0xFF;
        for (int i = 0; i < count && 1 + i * 3 + 2 < data.length; i++) {
            int offset = 1 + i * 3;
            // The id is read as a signed byte, so 0x82 is workout type -126.
            list.add(new FitnessActivity(data[offset], data[offset + 2]));
        }
        return list;
    }

    /** Same as parseAll, for the stored workout menu order. */
    public static List<FitnessActivity> fromIds(byte[] data) {
        return parseAll(data);
    }

    /** The ids of the shown entries, in order. */
    public static int[] toIds(List<FitnessActivity> list) {
        List<Integer> ids = new ArrayList<>();
        for (FitnessActivity activity : list) {
            if (activity.isVisible()) {
                ids.add(activity.getId());
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /** The ids of the shown entries of the byte form. */
    public static int[] idsFromBytes(byte[] data) {
        return toIds(parseAll(data));
    }

    /** The byte form of the list: count, then id, 0 and the shown flag per entry. */
    public static byte[] encodeList(List<FitnessActivity> list) {
        byte[] data = new byte[1 + list.size() * 3];
        data[0] = (byte) list.size();
        for (int i = 0; i < list.size(); i++) {
            FitnessActivity activity = list.get(i);
            data[1 + i * 3] = (byte) activity.getId();
            data[1 + i * 3 + 1] = 0;
            data[1 + i * 3 + 2] = (byte) (activity.isVisible() ? 1 : 0);
        }
        return data;
    }
}
