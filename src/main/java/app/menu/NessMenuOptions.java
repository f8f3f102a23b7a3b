/*
 * Builds this menu's item list by band source: MILI_NESS adds 17, 16 and 22, and MILI_NESS_W adds
 * 22. MILI_NESS and MILI_NESS_L get 63, while every other source gets 57. The defaults are a fixed
 * twenty ids that ignore band source, and labels come from the inherited methods.
 */
package app.menu;

import com.mc.miband1.model.UserPreferences;
import app.tables17.DeviceModel;

import java.util.ArrayList;

public class NessMenuOptions extends BaseMenuLayout {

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

        // Id 17 sits right after 9, so for MILI_NESS it comes before 19.
        if (userPreferences.getBandSource() == DeviceModel.MILI_NESS.getCode()) {
            buffer.add(17);
        }

        buffer.add(19);
        buffer.add(7);
        buffer.add(14);
        buffer.add(10);
        buffer.add(4);


        // Exactly one of 57 or 63 is always added. For example, a MILI_NESS_W source is neither
        // MILI_NESS nor MILI_NESS_L, so it gets 57.
        if (userPreferences.getBandSource() != DeviceModel.MILI_NESS.getCode()
                && userPreferences.getBandSource() != DeviceModel.MILI_NESS_L.getCode()
        ) {
            buffer.add(57);
        } else {
            buffer.add(63);
        }

        if (userPreferences.getBandSource() == DeviceModel.MILI_NESS.getCode()) {
            buffer.add(16);
        }

        buffer.add(11);
        buffer.add(13);
        buffer.add(12);
        buffer.add(56);
        buffer.add(26);


        // Id 22 is the last item, added for MILI_NESS and MILI_NESS_W only.
        if (userPreferences.getBandSource() == DeviceModel.MILI_NESS.getCode()
                || userPreferences.getBandSource() == DeviceModel.MILI_NESS_W.getCode()
        ) {
            buffer.add(22);
        }

        return buffer;
    }

    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        // The defaults follow the list order but omit 14, 10 and every id that depends on band
        // source.
        return new int[]{33, 25, 2, 35, 3, 20, 36, 28, 51,
                29, 62, 9, 19, 7, 4, 11, 13, 12, 56, 26  };
    }
}
