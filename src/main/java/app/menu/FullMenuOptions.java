/*
 * Lists twenty-one base item ids, plus 57 and 22 when the preferences report isComoBandW, and
 * supplies nineteen default ids in the same relative order. Labels come from the inherited
 * getLabel, and summaries are empty.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public class FullMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();
        buffer.add(33);
        buffer.add(25);
        buffer.add(2);
        buffer.add(35);
        buffer.add(3);
        buffer.add(20);
        buffer.add(36);
        buffer.add(28);
        buffer.add(51);
        buffer.add(29);
        buffer.add(62);
        buffer.add(9);
        buffer.add(19);
        buffer.add(4);
        buffer.add(11);
        buffer.add(13);
        buffer.add(12);
        buffer.add(56);
        buffer.add(26);
        buffer.add(10);
        buffer.add(14);
        // The two extra ids are appended after all base ids, so including them never shifts the
        // position of any other item.
        if (userPreferences.isComoBandW()) {
            buffer.add(57);
            buffer.add(22);
        }

        return buffer;
    }

    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        // The defaults keep the list order but leave out 56, 26 and the conditional 57 and 22, so
        // those ids start unselected.
        return new int[]{33, 25, 2, 35, 3, 20, 36, 28, 51,
                29, 62, 9, 19, 4, 11, 13, 12, 10, 14};
    }

    @Override
    public String getSummary(Context context, int itemId) {
        return "";
    }
}
