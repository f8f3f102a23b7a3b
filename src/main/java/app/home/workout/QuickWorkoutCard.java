/*
 * Home list item that reports the fixed key 3 for every instance.
 */
package app.home.workout;

import app.config.IdentifiedItem;

public class QuickWorkoutCard extends IdentifiedItem {
    @Override
    public int getKey() {
        return 3;
    }
}
