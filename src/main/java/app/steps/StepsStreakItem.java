package app.steps;

import app.config.IdentifiedItem;

/**
 * Home list entry for the steps streak card.
 */
public class StepsStreakItem extends IdentifiedItem {
    /** The key of the steps streak card among the home items. */
    @Override
    public int getKey() {
        return 22;
    }
}
