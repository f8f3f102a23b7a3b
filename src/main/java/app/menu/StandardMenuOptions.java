/*
 * Supplies a fixed menu of fifteen item ids whose defaults are the same fifteen ids in the same
 * order, with no dependence on preferences. Labels come from the inherited getLabel.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public class StandardMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        // A fresh list is built per call. Changing an id here requires the same change in the
        // default array, or the defaults will no longer match the available items.
        ArrayList<Integer> buffer = new ArrayList<>();
        buffer.add(25);
        buffer.add(2);
        buffer.add(36);

        buffer.add(3);
        buffer.add(20);
        buffer.add(28);

        buffer.add(33);
        buffer.add(11);
        buffer.add(41);

        buffer.add(4);
        buffer.add(9);
        buffer.add(38);

        buffer.add(16);
        buffer.add(40);

        buffer.add(19);


        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        return new int[]{25, 2, 36, 3, 20, 28, 33, 11,
                41, 4, 9, 38, 16, 40, 19};
    }

    @Override
    public String getLabel(Context context, int itemId) {
        return super.getLabel(context, itemId);
    }
}
