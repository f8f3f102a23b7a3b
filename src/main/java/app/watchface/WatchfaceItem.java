/*
 * IdentifiedItem subtype whose getKey always returns the fixed key 14.
 */
package app.watchface;

import app.config.IdentifiedItem;

public class WatchfaceItem extends IdentifiedItem {



    @Override
    public int getKey() {
        return 14;
    }

}
