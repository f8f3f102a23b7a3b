/*
 * Dialog button handler that cancels whichever dialog delivered the click, whatever button it was.
 */
package app.tables33;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(ItemActionListener actionListener) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
