/*
 * Deletes the row's entry from the owner's pattern and refreshes, which rebuilds the rows with new
 * indices.
 */
package com.mc.miband1.ui.customVibration;

import android.content.DialogInterface;

public class EraseClickListener implements DialogInterface.OnClickListener {
    public final RowClickListener rowListener;

    public EraseClickListener(RowClickListener parent) {
        this.rowListener = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Later entries shift down one place and flip roles. Example: removing index 1 from [300,
        // 200, 400] gives [300, 400], so 400, once a vibration, is now a pause.
        rowListener.owner.vibratePattern.remove(rowListener.position);
        rowListener.owner.refreshUi();
    }
}
