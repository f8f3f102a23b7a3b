/*
 * An IdentifiedItem whose getKey always returns 0.
 */
package app.steps;

import app.config.IdentifiedItem;

public class NoneStyle extends IdentifiedItem {

    @Override
    public int getKey() {
        return 0;
    }
}
