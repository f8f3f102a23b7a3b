package app.spo2;

import app.config.IdentifiedItem;

/**
 * Home list entry for the SpO2 card.
 */
public class Spo2Item extends IdentifiedItem {
    /** The key of the SpO2 card among the home items. */
    @Override
    public int getKey() {
        return 20;
    }
}
