/*
 * Lists sixteen item ids, appends 41 and 16 when the band source equals the MILI_VOLGA code, and
 * supplies fifteen default ids that leave out 16 and 41. Labels come from the inherited getLabel.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import app.tables17.DeviceModel;

import java.util.ArrayList;

public class VolgaMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();

        buffer.add(25);
        buffer.add(2);
        buffer.add(36);
        buffer.add(3);
        buffer.add(20);
        buffer.add(28);
        buffer.add(33);
        buffer.add(37);

        buffer.add(60);
        buffer.add(11);

        buffer.add(4);
        buffer.add(9);
        buffer.add(38);
        buffer.add(16);

        // These ids go before 40, so 40 and 19 remain the last two items for every band source.
        if (userPreferences.getBandSource() == DeviceModel.MILI_VOLGA.getCode()) {
            buffer.add(41);
            buffer.add(16);
        }

        buffer.add(40);
        buffer.add(19);


        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {

        // The defaults do not depend on band source and follow the list order without 16 or 41.
        return new int[]{25, 2, 36, 3, 20, 28, 33, 37,
                60, 11, 4, 9, 38,
                40, 19};
    }

    @Override
    public String getLabel(Context context, int itemId) {
        return super.getLabel(context, itemId);
    }
}
