/*
 * Acts on the result of the call permission request. If any permission is permanently denied, a
 * warning dialog opens, and its OK button still opens the settings screen. If all are granted, the
 * settings screen opens directly. If some are denied but none permanently, nothing happens.
 */
package app.format;

import app.util.AppUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.List;

public class PermissionsResponseListener implements MultiplePermissionsListener {

    public final AppRowClickListener rowListener;
    /**
     * Holds whether the call permissions were already granted before the request; false means at
     * least one was missing.
     */
    public final boolean callsReady;

    public PermissionsResponseListener(AppRowClickListener rowListener, boolean callsReady) {
        this.rowListener = rowListener;
        this.callsReady = callsReady;
    }

    /**
     * Continues the request at once, so no rationale is shown before the system prompt.
     */
    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }

    @Override public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // Also requires a non-null context, since the dialog is built on it.
        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied() && rowListener.context != null) {
            new androidx.appcompat.app.AlertDialog.Builder(rowListener.context, R.style.MyAlertDialogStyle).setTitle(rowListener.context.getString(R.string.notice_alert_title)).setMessage(R.string.calls_permission_warning).setPositiveButton(android.R.string.ok, new PermissionDeniedDialogListener(this)).show();

        } else if (multiplePermissionsReport.areAllPermissionsGranted()) {
            // Runs only when call permissions were missing before this request. An action is sent,
            // and both call alert rules are enabled and saved, so granting the permissions turns
            // call alerts on.
            if (!callsReady) {
                AppUtils.sendAction(rowListener.context, "2cf7aa6a-3c3b-4107-b27b-b5ac77f4f4b7");

                UserPreferences userPreferences = UserPreferences.getInstance(rowListener.context);
                userPreferences.getAppCallIncoming().setDisabled(false);
                userPreferences.getAppCallMissed().setDisabled(false);
                userPreferences.savePreferences(rowListener.context);
            }
            AppListHelper2.openAppSettings(rowListener.context, rowListener.rule);
        }
    }
}
