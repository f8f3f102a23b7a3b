/*
 * Home list entry for the card, identified by the fixed key 18.
 */
package covid;

import app.config.IdentifiedItem;

public class CovidCardItem extends IdentifiedItem {
    @Override
    public int getKey() {
        return 18;
    }
}
