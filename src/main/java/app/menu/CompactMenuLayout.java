/*
 * Describes a short menu of ids 1, 2, 3, 4, 6 and 7, with 16 and 25 as optional extras, and its
 * own label table that differs from the base one for ids 3, 7, 16 and 25. getItemIds and
 * getDefaultIds test the same two conditions, isPaiEnabled and isDeviceProductVersion256, so the
 * defaults always hold exactly the ids the item list holds, only in a different order.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class CompactMenuLayout extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences preferences){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(6);
        list.add(7);
        if(isPaiEnabled(preferences)){
            list.add(25);
        }
        if(preferences.isDeviceProductVersion256()) {
            list.add(16);
        }
        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences){
        // Four fixed arrays cover the two flags: 16 sits after 4 and 25 at the end. Example:
        // product version 256 with PAI off gives {1, 2, 3, 4, 16, 6, 7}.
        boolean paiEnabled = isPaiEnabled(preferences);
        boolean productVersion256 = preferences.isDeviceProductVersion256();
        int[] ids;
        if(productVersion256) {
            if(paiEnabled) {
                ids = new int[]{1,
                        2,
                        3,
                        4,
                        16,
                        6,
                        7,
                        25};
            } else {
                ids = new int[]{1,
                        2,
                        3,
                        4,
                        16,
                        6,
                        7};
            }
        } else {
            if(paiEnabled) {
                ids = new int[]{1,
                        2,
                        3,
                        4,
                        6,
                        7,
                        25};
            } else {
                ids = new int[]{1,
                        2,
                        3,
                        4,
                        6,
                        7};

            }
        }
        return ids;
    }

    @Override
    public String getLabel(Context context , int id) {
        String label = "";

        if (id == 1) {
            label = context.getString(R.string.settings_band_display_status);
        } else if (id == 2) {
            label = context.getString(R.string.settings_miband2_display_heartrate);
        } else if (id == 6) {
            label = context.getString(R.string.main_tab_notifications);
        } else if (id == 7) {
            label = context.getString(R.string.drawer_more);
        } else if (id == 4) {
            label = context.getString(R.string.settings_weather);
        } else if (id == 3) {
            label = context.getString(R.string.settings_band_display_exercise);
        } else if (id == 16) {
            label = context.getString(R.string.settings_band_display_cards);
        } else if (id == 0){
            label = "";
        } else if(id == 25){
            label = "PAI";
        }

        return label;
    }

    @Override
    public String getSummary(Context context, int id) {
        return "";
    }

    /**
     * Returns false for any preferences; because it is final, no subclass can change that result,
     * and both id lists depend on it for id 25.
     */
    public final boolean isPaiEnabled(UserPreferences userPreferences){
        return false;
    }
}
