/*
 * Offers a pool of twenty-one item ids but a default selection of only four of them (11, 18, 6 and
 * 4), and joins the labels of chosen ids into one display string. Labels for single ids come from
 * the inherited getLabel, and summaries are always empty.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public class ExtendedMenuOptions extends BaseMenuLayout {


    @Override
    public ArrayList<Integer> getItemIds(UserPreferences userPreferences) {
        ArrayList<Integer> buffer = new ArrayList<>();

        buffer.add(9);
        buffer.add(51);
        buffer.add(18);
        buffer.add(8);
        buffer.add(21);
        buffer.add(29);
        buffer.add(14);
        buffer.add(2);
        buffer.add(11);
        buffer.add(6);
        buffer.add(25);
        buffer.add(15);
        buffer.add(10);
        buffer.add(28);
        buffer.add(3);
        buffer.add(1);
        buffer.add(36);
        buffer.add(13);
        buffer.add(57);
        buffer.add(4);
        buffer.add(26);


        return buffer;
    }

    @Override
    public int[] getDefaultIds(UserPreferences userPreferences) {
        return new int[]{11, 18, 6, 4};
    }

    @Override
    public String getLabel(Context context, int itemId) {
        return super.getLabel(context, itemId);
    }

    @Override
    public String getLabels(Context context, int[] itemIds) {
        // Each label is followed by a bullet, then the trailing bullet is cut, the result is
        // trimmed, and every remaining bullet is widened to " • ". For labels A and B the text
        // goes "A•B•", then "A•B", then "A • B". An empty array gives an empty string. Because
        // every bullet is replaced, a bullet inside a label is padded too.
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
        // Every id gets an empty summary.
        return "";
    }
}
