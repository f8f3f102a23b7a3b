package app.home;

import app.config.IdentifiedItem;

/**
 * Identifies calories card item type.
 */
public class CaloriesCardType extends IdentifiedItem {

    @Override
    public int getKey() {
        // Fixed key for this card type; it must stay unique among the home card types.
        return 6;
    }
}
