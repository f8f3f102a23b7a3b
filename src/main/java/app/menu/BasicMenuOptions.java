/*
 * Supplies a fixed band menu layout whose selectable item ids and default ids are the same
 * thirteen values in the same order, so the default selection contains every available item.
 * Labels come from the inherited getLabel, and the user preferences are never read.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public class BasicMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        // A new list is built on each call, so a caller can change the result without affecting
        // later calls.
        ArrayList<Integer> buffer = new ArrayList<>();
        buffer.add(25);
        buffer.add(2);
        buffer.add(36);

        buffer.add(3);
        buffer.add(20);
        buffer.add(28);

        buffer.add(33);
        buffer.add(11);
        buffer.add(4);

        buffer.add(9);
        buffer.add(38);
        buffer.add(40);

        buffer.add(19);


        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        return new int[]{25, 2, 36, 3, 20, 28, 33, 11,
                4, 9, 38, 40, 19};
    }

    @Override
    public String getLabel(Context context, int itemId) {
        return super.getLabel(context, itemId);
    }
}
