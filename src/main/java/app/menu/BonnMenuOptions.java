/*
 * Builds the item ids for this band menu and adds id 16 only when the preferences' band source
 * equals the MILI_BONN device code. getItemIds and getDefaultIds use the same order, so the
 * defaults always match the full list: fifteen ids for that band source and fourteen for any
 * other. Labels come from the inherited getLabel.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import app.tables17.DeviceModel;

import java.util.ArrayList;

public class BonnMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();

        buffer.add(33);
        buffer.add(25);
        buffer.add(2);
        buffer.add(3);
        buffer.add(20);
        buffer.add(28);

        buffer.add(36);


        buffer.add(4);
        buffer.add(11);
        buffer.add(9);
        buffer.add(38);

        // Id 16 goes between 38 and 40, and getDefaultIds inserts it at the same position so the
        // two lists stay aligned.
        if (userPreferences.getBandSource() == DeviceModel.MILI_BONN.getCode()) {
            buffer.add(16);
        }

        buffer.add(40);
        buffer.add(64);
        buffer.add(19);


        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {

        // The band source is checked again here rather than taken from getItemIds, so both methods
        // must be edited together when an id is added or moved.
        if (userPreferences.getBandSource() == DeviceModel.MILI_BONN.getCode()) {
            return new int[]{33, 25, 2, 3, 20, 28, 36,
                    4, 11, 9, 38, 16, 40, 64,  19};
        }
        return new int[]{33, 25, 2, 3, 20, 28, 36,
                4, 11, 9, 38, 40, 64,  19};
    }

    @Override
    public String getLabel(Context context, int itemId) {
        return super.getLabel(context, itemId);
    }
}
