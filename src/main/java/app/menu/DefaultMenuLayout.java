/*
 * Provides a full band menu without extending BaseMenuLayout, so it carries its own copy of the
 * label table and of the joining logic. getItemIds returns the selectable ids in display order,
 * adding 31 only when isKongmingBand is true; getDefaultIds returns a fixed four-id selection.
 * getLabel has an entry for every id getItemIds can return.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class DefaultMenuLayout implements MenuOptionProvider {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences preferences){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(9);
        list.add(17);
        list.add(51);
        list.add(12);
        list.add(18);
        list.add(8);
        list.add(21);
        list.add(29);
        list.add(14);
        list.add(2);
        list.add(11);
        list.add(16);
        list.add(6);
        list.add(25);
        list.add(15);
        list.add(10);
        list.add(28);
        list.add(3);
        list.add(1);
        list.add(13);
        if(preferences.isKongmingBand()) {
            list.add(31);
        }
        list.add(4);
        list.add(26);

        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences){
        return new int[]{11,
                18,
                6,
                4
        };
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
            label = context.getString(R.string.menu_more_options);
        } else if (id == 4) {
            label = context.getString(R.string.settings_weather);
        } else if (id == 16) {
            label = context.getString(R.string.settings_miband2_display_nfc);
        } else if (id == 3) {
            label = context.getString(R.string.main_tab_workouts);
        } else if (id == 26) {
            label = context.getString(R.string.band_menu_world_clock);
        } else if (id == 15) {
            label = context.getString(R.string.settings_miband_silent);
        } else if (id == 10) {
            label = context.getString(R.string.settings_miband_camera);
        } else if (id == 5) {
            label = context.getString(R.string.v2_icon_31);
        } else if (id == 12) {
            label = context.getString(R.string.stopwatch);
        } else if (id == 21) {
            label = context.getString(R.string.home_reminder);
        } else if (id == 9) {
            label = context.getString(R.string.alarm);
        } else if (id == 32) {
            label = context.getString(R.string.v2_icon_21);
        } else if (id == 22) {
            label = context.getString(R.string.settings_miband2_display_compass);
        } else if (id == 17) {
            label = context.getString(R.string.v2_icon_16);
        } else if (id == 18) {
            label = context.getString(R.string.band_menu_dial);
        } else if (id == 14) {
            label = context.getString(R.string.button_find_phone);
        } else if (id == 20) {
            label = context.getString(R.string.band_menu_sport_record);
        } else if (id == 51) {
            label = context.getString(R.string.band_menu_breath);
        } else if (id == 8) {
            label = context.getString(R.string.dnd);
        } else if (id == 28) {
            label = context.getString(R.string.settings_miband_stress);
        } else if (id == 29) {
            label = context.getString(R.string.band_menu_female_health);
        } else if(id == 11){
            label = context.getString(R.string.band_menu_music);
        } else if(id == 25){
            label = context.getString(R.string.PAI);
        } else if(id == 30){
            label = context.getString(R.string.band_menu_sport_state);
        } else if(id == 19){
            label = context.getString(R.string.settings);
        } else if(id == 13){
            label = context.getString(R.string.home_timer);
        } else if(id == 27){
            // Repeats the stopwatch text used for id 12.
            label = context.getString(R.string.stopwatch);
        } else if(id == 31){
            label = context.getString(R.string.band_menu_voice);
        }

        return label;
    }

    @Override
    public String getLabels(Context context, int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i< ids.length; i++){
            sb.append(getLabel(context,ids[i]));
            sb.append("•");
        }
        String line = sb.toString();
        // Fails only for an empty array, since each loop pass appends "•".
        if(line.endsWith("•")){
            line = line.substring(0,line.length()-1).trim();
        }
        line = line.replaceAll("•"," • ");
        return line;
    }

    @Override
    public String getSummary(Context context, int id) {
        // No item has a summary in this layout.
        return "";
    }

}
