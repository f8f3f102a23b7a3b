/*
 * Defines the main band menu as ten item ids, with id 16 added after 21 only when isVeniceBandOnly
 * is true. The defaults equal that list in both cases. getLabel is overridden with its own
 * id-to-string table instead of the inherited one, and summaries are empty.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class MainMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();
        buffer.add(3);
        buffer.add(33);
        buffer.add(2);
        buffer.add(36);
        buffer.add(28);
        buffer.add(4);
        buffer.add(21);

        // Id 16 is inserted between 21 and 9, and the Venice branch of getDefaultIds places it at
        // the same position.
        if (userPreferences.isVeniceBandOnly()) {
            buffer.add(16);
        }

        buffer.add(9);
        buffer.add(19);
        buffer.add(7);

        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        // The Venice test is repeated here, so the eleven-id default array must be kept in step
        // with the conditional add in getItemIds.
        if (userPreferences.isVeniceBandOnly()) {
            return new int[]{3, 33, 2, 36, 28, 4, 21,
                    16, 9, 19, 7};
        }
        return new int[]{3, 33, 2, 36, 28, 4, 21, 9, 19, 7};
    }


    @Override
    public String getLabel(Context context, int itemId) {
        if (itemId == 9) {
            return context.getString(R.string.alarm);
        }

        if(itemId == 33){
            return context.getString(R.string.menu_goal);
        }

        if(itemId == 36){
            return context.getString(R.string.spo2);
        }

        if(itemId == 21){
            return context.getString(R.string.home_reminder);
        }

        if(itemId == 2){
            return context.getString(R.string.settings_miband2_display_heartrate);
        }

        if (itemId == 7) {
            return context.getString(R.string.menu_more_options);
        }

        if (itemId == 16) {
            return context.getString(R.string.settings_miband2_display_nfc);
        }

        if(itemId == 28){
            return context.getString(R.string.settings_miband_stress);
        }

        if (itemId == 19) {
            return context.getString(R.string.settings);
        }

        if (itemId == 3) {
            return context.getString(R.string.main_tab_workouts);
        }

        if (itemId == 4) {
            return context.getString(R.string.settings_weather);
        }


        // Ids outside this table get an empty string. The superclass getLabel is never consulted,
        // so any new id added to getItemIds needs its own branch here.
        return "";
    }

    @Override
    public String getSummary(Context context, int itemId) {
        return "";
    }
}
