/*
 * Defines a twelve-item band menu whose defaults equal the full list in the same order. getLabel
 * is overridden with its own table that maps each of those twelve ids to a string resource, and
 * summaries are empty for every id.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class WorkoutMenuOptions extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        // The list does not depend on preferences. Any id added here must also be added to the
        // default array and given a label branch below.
        ArrayList<Integer> buffer = new ArrayList<>();

        buffer.add(25);
        buffer.add(2);
        buffer.add(36);
        buffer.add(3);
        buffer.add(20);
        buffer.add(33);
        buffer.add(4);
        buffer.add(11);
        buffer.add(9);
        buffer.add(38);
        buffer.add(40);
        buffer.add(19);


        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        return new int[]{25, 2, 36, 3, 20, 33, 4,
                11, 9, 38, 40, 19 };
    }

    @Override
    public String getLabel(Context context, int itemId) {
        if (itemId == 9) {
            return context.getString(R.string.alarm);
        }

        if(itemId == 36){
            return context.getString(R.string.spo2);
        }

        if(itemId == 33){
            return context.getString(R.string.menu_goal);
        }
        if(itemId == 38){
            return context.getString(R.string.menu_schedule);
        }

        if(itemId == 40){
            return context.getString(R.string.menu_widget);
        }

        if(itemId == 2){
            return context.getString(R.string.settings_miband2_display_heartrate);
        }

        if (itemId == 11) {
            return context.getString(R.string.band_menu_music);
        }

        if (itemId == 25) {
            return context.getString(R.string.PAI);
        }

        if (itemId == 19) {
            return context.getString(R.string.settings);
        }

        if (itemId == 3) {
            return context.getString(R.string.main_tab_workouts);
        }

        if (itemId == 20) {
            return context.getString(R.string.band_menu_sport_record);
        }

        if (itemId == 4) {
            return context.getString(R.string.settings_weather);
        }


        // Unlisted ids, such as 28, get an empty string. The inherited getLabel is not called, so
        // adding an id to getItemIds also requires a branch here.
        return "";
    }

    @Override
    public String getSummary(Context context, int itemId) {
        return "";
    }
}
