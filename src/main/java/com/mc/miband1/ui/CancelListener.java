/*
 * Negative-button handler for the new-version dialog; a click runs no action of its own beyond the
 * button closing the dialog.
 */
package com.mc.miband1.ui;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(NewVersionDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
