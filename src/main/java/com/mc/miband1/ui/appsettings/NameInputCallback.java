/*
 * Applies the text entered in the rename dialog to the row's IconEntry and redraws that row; the
 * name reaches preferences only when saveIconSettings runs.
 */
package com.mc.miband1.ui.appsettings;

import app.tables36.TextCallback;

public class NameInputCallback extends TextCallback {
    private final IconMenuClickListener menuListener;

    public NameInputCallback(IconMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void accept(String value) {
        menuListener.entry.setName(value);
        menuListener.rowListener.iconAdapter.notifyItemChanged(menuListener.position);
    }
}
