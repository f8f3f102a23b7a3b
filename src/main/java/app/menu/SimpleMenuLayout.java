/*
 * Lists a fixed set of fifteen menu ids and a default selection; labels come from BaseMenuLayout's
 * table.
 */
package app.menu;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public class SimpleMenuLayout extends BaseMenuLayout {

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
        list.add(7);
        list.add(29);
        list.add(9);
        list.add(17);
        list.add(16);

        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences){
        int[] ids;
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
                    7,
                    29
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
                    7
            };
        }
        return ids;
    }

}
