/*
 * An IdentifiedItem whose key is fixed at 1.
 */
package app.home.sleep;

import app.config.IdentifiedItem;

public class LegacyProvider extends IdentifiedItem {
    @Override
    public int getKey() {
        return 1;
    }
}
