/*
 * Implements the provider contract directly for a five-item status menu. The menu has ids 1, 11,
 * 25, 2 and 4, the same ids as defaults, a local id-to-string table for labels, and bullet-joined
 * label strings. Summaries are always empty.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.ArrayList;

public class StatusMenuOptions implements MenuOptionProvider {


    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();
        buffer.add(1);
        buffer.add(11);
        buffer.add(25);
        buffer.add(2);
        buffer.add(4);

        return buffer;
    }



    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        return new int[]{1, 11, 25, 2, 4};
    }


    @Override
    public String getLabel(Context context, int itemId) {
        if (itemId == 1) {
            return context.getString(R.string.settings_band_display_status);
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

        if (itemId == 4) {
            return context.getString(R.string.settings_weather);
        }


        // Any other id returns an empty string, because this class has no superclass table to fall
        // back on.
        return "";
    }

    @Override
    public String getLabels(Context context, int[] itemIds) {
        // For ids {11, 25} the builder holds the music label, a bullet, the PAI label and a
        // bullet. The trailing bullet is cut and the result trimmed, then the remaining bullet
        // becomes " • ". Only the ends of the joined string are trimmed, not each label.
        StringBuilder sbAbbr = new StringBuilder();
        for (int i = 0; i < itemIds.length; i++) {
            sbAbbr.append(getLabel(context, itemIds[i]));
            sbAbbr.append("•");
        }
        String s = sbAbbr.toString();
        if (s.endsWith("•"))
            s = s.substring(0, s.length() - 1).trim();
        s = s.replaceAll("•", " • ");
        return s;
    }

    @Override
    public String getSummary(Context context, int itemId) {
        return "";
    }
}
