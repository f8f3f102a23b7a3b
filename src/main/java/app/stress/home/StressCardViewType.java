/*
 * Identifies the stress card item type by the fixed key 19.
 */
package app.stress.home;

import app.config.IdentifiedItem;

public class StressCardViewType extends IdentifiedItem {
    @Override
    public int getKey() {
        return 19;
    }
}
