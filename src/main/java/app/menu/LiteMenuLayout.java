/*
 * Describes a small menu whose ids 1 to 7 carry their own meanings, plus a timer entry whose id
 * depends on the device: 8 when isBand3Device is true, otherwise 7. getItemIds and getLabel both
 * get that id from getTimerItemId, so the item list and the labels agree on it.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class LiteMenuLayout extends BaseMenuLayout {


    @Override
    public ArrayList<Integer> getItemIds(UserPreferences preferences){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(5);
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(6);
        if(preferences.isBand3Device()){
            list.add(7);
        }
        if(preferences.isFirmwareCompatible()) {
            list.add(getTimerItemId(preferences));
        }
        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences){
        int[] ids;
        if(preferences.isBand3Device()){
            ids = new int[]{5,
                    1,
                    2,
                    3,
                    4,
                    7,
                    6};
        } else {
            ids = new int[]{5,
                    1,
                    2,
                    3,
                    4,
                    6};
        }
        return ids;
    }

    @Override
    public String getLabel(Context context , int id) {
        String label = "";

        if (id == 5) {
            label = context.getString(R.string.settings_band_display_status);
        } else if (id == 6) {
            label = context.getString(R.string.settings_miband2_display_heartrate);
        } else if (id == 1) {
            label = context.getString(R.string.main_tab_notifications);
        } else if (id == 4) {
            label = context.getString(R.string.drawer_more);
        } else if (id == 2) {
            label = context.getString(R.string.settings_weather);
        } else if (id == 3) {
            label = context.getString(R.string.settings_band_display_exercise);
        } else if (id == 0){
            label = "";
        } else if (id == getTimerItemId(UserPreferences.getInstance(context))){
            label = context.getString(R.string.timer);
        } else if (id == 7) {
            label = context.getString(R.string.settings_miband2_display_nfc);
        }

        return label;
    }

    @Override
    public String getSummary(Context context, int id) {
        return "";
    }

    public static int getTimerItemId(UserPreferences userPreferences){
        if(userPreferences.isBand3Device()){
            return 8;
        } else {
            return 7;
        }

    }

}
