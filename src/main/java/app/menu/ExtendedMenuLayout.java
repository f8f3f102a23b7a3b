/*
 * Builds a long menu for a layout that also implements ItemIdSource, so it offers two item lists:
 * getItemIds, and getItemIds2, which is the same sequence without ids 18 and 7. Both lists append
 * the same version-gated ids (56, 35, 67) and then the isPanguBand6 pair (17, 16) at the end. The
 * defaults are a fixed set of thirteen ids, with 29 added when female health is enabled; labels
 * come from BaseMenuLayout.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

import app.util.AppUtils;

public class ExtendedMenuLayout extends BaseMenuLayout implements ItemIdSource {

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences preferences){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(18);
        list.add(1);
        list.add(25);
        list.add(2);
        list.add(6);
        list.add(28);
        list.add(51);
        list.add(21);
        list.add(4);
        list.add(3);
        list.add(20);
        list.add(7);
        list.add(19);
        list.add(29);
        list.add(9);
        list.add(36);
        list.add(11);
        list.add(26);
        list.add(10);
        list.add(15);
        list.add(14);
        list.add(12);
        list.add(13);
        // Each threshold is tested on its own against getName(), and a result of zero or more
        // counts as reached; the ids that pass are appended in the order 56, 35, 67.
        if(AppUtils.compareVersions(preferences.getName(),"1.0.1.00")>=0) {
            list.add(56);
        }

        if(AppUtils.compareVersions(preferences.getName(),"1.0.3.20")>=0) {
            list.add(35);
        }
        if(AppUtils.compareVersions(preferences.getName(),"1.0.4.0")>=0) {
            list.add(67);
        }

        if(preferences.isPanguBand6()) {
            list.add(17);
            list.add(16);
        }
        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences){
        int[] ids;
        // The two arrays differ only by the trailing 29. Here 36 comes right after 3, while
        // getItemIds places it much later, so the default order is not the item order.
        if(preferences.isFemaleHealthEnabled()) {
            ids = new int[]{18,
                    1,
                    25,
                    2,
                    6,
                    28,
                    51,
                    21,
                    4,
                    3,
                    36,
                    7,
                    19,
                    29,
            };
        } else {
            ids = new int[]{18,
                    1,
                    25,
                    2,
                    6,
                    28,
                    51,
                    21,
                    4,
                    3,
                    36,
                    7,
                    19
            };
        }
        return ids;
    }

    @Override
    public ArrayList<Integer> getItemIds2(UserPreferences preferences){
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(25);
        list.add(2);
        list.add(6);
        list.add(28);
        list.add(51);
        list.add(21);
        list.add(4);
        list.add(3);
        list.add(20);
        list.add(19);
        list.add(29);
        list.add(9);
        list.add(36);
        list.add(11);
        list.add(26);
        list.add(10);
        list.add(15);
        list.add(14);
        list.add(12);
        list.add(13);
        if(AppUtils.compareVersions(preferences.getName(),"1.0.1.00")>=0) {
            list.add(56);
        }
        if(AppUtils.compareVersions(preferences.getName(),"1.0.3.20")>=0) {
            list.add(35);
        }
        if(AppUtils.compareVersions(preferences.getName(),"1.0.4.0")>=0) {
            list.add(67);
        }
        if(preferences.isPanguBand6()) {
            list.add(17);
            list.add(16);
        }
        return list;
    }

    @Override
    public String getSummary(Context context, int id) {
        return "";
    }

}
