package app.menu;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

/**
 * Menu for the devices whose own item list is not in the app: it offers, and selects by default,
 * every item that the shared label table of BaseMenuLayout names, in the table's order.
 */
public class TableMenuLayout extends BaseMenuLayout {

    private static final int[] TABLE_IDS = {1,2,6,7,4,16,3,26,11,9,67,19,14,8,13,12,27,10,15,22,21,25,30,20,29,28,36,39,40,38,52,33,35,53,54,41,18,51,31,57,58,56,62,60,37,64,65,17,5,32};

    @Override
    public ArrayList<Integer> getItemIds(UserPreferences preferences) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int id : TABLE_IDS) {
            list.add(id);
        }
        return list;
    }

    @Override
    public int[] getDefaultIds(UserPreferences preferences) {
        return TABLE_IDS.clone();
    }
}
