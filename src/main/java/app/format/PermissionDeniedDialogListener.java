/*
 * Handles the OK button of the permanently denied permissions warning. It still opens the rule's
 * settings screen, reaching the context and the rule through the response listener's row listener.
 */
package app.format;

import android.content.DialogInterface;

public class PermissionDeniedDialogListener implements DialogInterface.OnClickListener {

    public final PermissionsResponseListener responseListener;

    public PermissionDeniedDialogListener(PermissionsResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppListHelper2.openAppSettings(responseListener.rowListener.context, responseListener.rowListener.rule);
    }
}
