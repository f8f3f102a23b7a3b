/*
 * Pairs a mood id with its localized label and maps ids 0 to 7 to string and drawable resources.
 * loadMoods builds the full list in id order. getMoodLabel and getMoodIcon turn a stored id back
 * into display resources, and ids outside the handled cases get the unknown label or icon.
 */
package app.sleep;

import android.content.Context;

import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.List;

public class MoodItem {
    public int moodId;
    public String moodName;

    /**
     * Leaves moodId at 0 and moodName null until the fields are set directly.
     */
    public MoodItem() {
    }

    /**
     * Each list index equals its moodId because the items are added in order from 0 to 7, so a
     * position in this list can be used as the id.
     */
    public static List<MoodItem> loadMoods(Context context) {
        List<MoodItem> items = new ArrayList<>();

        items.add(new MoodItem(0, getMoodLabel(context, 0)));
        items.add(new MoodItem(1, getMoodLabel(context, 1)));
        items.add(new MoodItem(2, getMoodLabel(context, 2)));
        items.add(new MoodItem(3, getMoodLabel(context, 3)));
        items.add(new MoodItem(4, getMoodLabel(context, 4)));
        items.add(new MoodItem(5, getMoodLabel(context, 5)));
        items.add(new MoodItem(6, getMoodLabel(context, 6)));
        items.add(new MoodItem(7, getMoodLabel(context, 7)));

        return items;
    }

    /**
     * Id 0 and any id outside 1 to 7, negatives included, both give the unknown label.
     */
    public static String getMoodLabel(Context context, int moodID) {
        switch (moodID) {
            case 0:
                return context.getString(R.string.mood_unknown);
            case 1:
                return context.getString(R.string.mood_happy);
            case 2:
                return context.getString(R.string.mood_joyful);
            case 3:
                return context.getString(R.string.mood_sad);
            case 4:
                return context.getString(R.string.mood_worried);
            case 5:
                return context.getString(R.string.mood_afraid);
            case 6:
                return context.getString(R.string.mood_upset);
            case 7:
                return context.getString(R.string.mood_angry);
        }
        return context.getString(R.string.mood_unknown);
    }

    public int getMoodId() {
        return moodId;
    }

    public String getMoodName() {
        return moodName;
    }

    public MoodItem(int id, String name) {
        moodId = id;
        moodName = name;
    }

    /**
     * Id 0 has no case of its own and gets the same fallback drawable as any id outside 1 to 7.
     */
    public static int getMoodIcon(int id) {
        switch (id) {
            case 1:
                return R.drawable.mood_happy;
            case 2:
                return R.drawable.mood_joyful;
            case 3:
                return R.drawable.mood_sad;
            case 4:
                return R.drawable.mood_worried;
            case 5:
                return R.drawable.mood_afraid;
            case 6:
                return R.drawable.mood_upset;
            case 7:
                return R.drawable.mood_angry;
        }
        return R.drawable.mood_unkown;
    }
}
