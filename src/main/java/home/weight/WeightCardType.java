/*
 * Identifies the weight card item type by returning the fixed key 4.
 */
package home.weight;

import app.config.IdentifiedItem;

public class WeightCardType extends IdentifiedItem {
    @Override
    public int getKey() {
        return 4;
    }
}
