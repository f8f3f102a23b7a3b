/*
 * Declares a single method, getItemIds2, that returns item ids chosen from user preferences.
 */
package app.menu;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

public interface ItemIdSource {
    ArrayList<Integer> getItemIds2(UserPreferences userPreferences);
}
