/*
 * Lists the menu item ids one layout offers, gated on isPanguBand6 and on version checks of the
 * preferences name, plus a fixed four-id default selection; labels and joining come from
 * BaseMenuLayout.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

import app.util.AppUtils;

public class BasicMenuLayout extends BaseMenuLayout {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences preferences){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(9);
        if(preferences.isPanguBand6()) {
            list.add(17);
        }
        list.add(51);
        list.add(36);
        list.add(12);
        list.add(18);
        list.add(8);
        list.add(21);
        list.add(29);
        list.add(14);
        list.add(2);
        list.add(11);
        if(preferences.isPanguBand6()) {
            list.add(16);
        }
        list.add(6);
        list.add(25);
        list.add(15);
        list.add(10);
        list.add(28);
        list.add(3);
        list.add(1);
        if(AppUtils.compareVersions(preferences.getName(),"1.0.3.20")>=0) {
            list.add(35);
        }
        if(AppUtils.compareVersions(preferences.getName(),"1.0.4.0")>=0) {
            list.add(67);
        }
        list.add(13);
        if(AppUtils.compareVersions(preferences.getName(),"1.0.1.00")>=0) {
            list.add(56);
        }
        if(preferences.isPanguBand6()) {
            list.add(31);
        }
        list.add(4);
        list.add(26);

        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences){
        int[] ids;
        ids = new int[]{11,
                18,
                6,
                4
        };
        return ids;
    }

    @Override
    public String getSummary(Context context, int id) {
        return "";
    }

}
