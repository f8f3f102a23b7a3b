/*
 * Identifies its item by the constant key 2.
 */
package renmevo;

import app.config.IdentifiedItem;

public class RenmeVoViewType extends IdentifiedItem {
    @Override
    public int getKey() {
        return 2;
    }
}
