/*
 * Wraps an existing AlertDialog as a dialog action with an empty message, and showing it shows
 * that dialog.
 */
package app.dialog;

public class AlertDialogAction extends DialogAction {
    public final androidx.appcompat.app.AlertDialog dialog;

    public AlertDialogAction(androidx.appcompat.app.AlertDialog dialog) {
        super("");
        this.dialog = dialog;
    }

    @Override
    public void showDialog() {
        dialog.show();
    }
}
