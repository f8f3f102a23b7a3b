/*
 * Base for status messages that can also display a dialog, with subclasses defining how it is
 * shown.
 */
package app.dialog;

import app.status.StatusMessage;

public abstract class DialogAction extends StatusMessage {

    public DialogAction(String message) {
        super(message);
    }

    public abstract void showDialog();
}
