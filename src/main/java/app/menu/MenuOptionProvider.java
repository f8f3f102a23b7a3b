/*
 * Contract for a band menu source: it lists the selectable and default item ids from user
 * preferences and turns ids into a label, a joined label string or a summary.
 */
package app.menu;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public interface MenuOptionProvider {

    String getSummary(Context context, int itemId);

    ArrayList<Integer> getItemIds(UserPreferences userPreferences);

    int[] getDefaultIds(UserPreferences userPreferences);

    String getLabel(Context context, int itemId);

    String getLabels(Context context, int itemIds[]);
}
