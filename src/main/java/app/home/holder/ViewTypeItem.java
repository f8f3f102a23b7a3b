/*
 * Identified item keyed by its view type, so items of the same view type share a key.
 */
package app.home.holder;

import app.config.IdentifiedItem;

public class ViewTypeItem extends IdentifiedItem {

    public final int viewType;

    public ViewTypeItem(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getKey() {
        return viewType;
    }
}
