/*
 * Home list item whose getKey always returns the fixed key 5.
 */
package app.tables19;

import app.config.IdentifiedItem;

public class FriendHelpItem extends IdentifiedItem {


    @Override
    public int getKey() {
        return 5;
    }
}
