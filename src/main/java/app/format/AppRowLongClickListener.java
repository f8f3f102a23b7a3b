/*
 * Handles a long press on a rule row. The two built-in call rules flip their disabled state in
 * place. Any other rule gets a confirmation dialog, and removal is left to DeleteConfirmListener,
 * which receives this listener and the package name. A toggle saves the preferences, shows the new
 * state as a message and sends a refresh through the helper.
 */
package app.format;

import android.content.Context;
import android.view.View;

import app.model2.NotificationRule;
import app.util.AppUtils;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class AppRowLongClickListener implements View.OnLongClickListener {
    public final AppListHelper2 helper;
    public final NotificationRule rule;
    public final Context context;

    public AppRowLongClickListener(AppListHelper2 helper, NotificationRule rule, Context context) {
        this.helper = helper;
        this.rule = rule;
        this.context = context;
    }



    @Override
    public boolean onLongClick(View v) {
        try {
            // Any exception, including the one from a null package name on the equals calls below,
            // makes onLongClick return false, so the press is not consumed.
            String packageName =  rule.getPackageName();

            // Only these two fixed package names count as built-in rules. The checks below then
            // pick which stored rule carries that name.
            if (packageName.equals("com.mc.miband.incomingCall") || packageName.equals("com.mc.miband.missedCall")) {
                UserPreferences userPreferences = UserPreferences.getInstance(context);
                // The stored incoming and missed rules are matched by package name. If neither
                // matches, nothing is toggled but the refresh still runs.
                if (packageName.equals(userPreferences.getAppCallIncoming().getPackageName())) {
                    // The flag is flipped and saved, then read back for the message, so the
                    // message shows the saved state.
                    userPreferences.getAppCallIncoming().setDisabled(!userPreferences.getAppCallIncoming().isDisabled());
                    userPreferences.savePreferences(context);
                    if (userPreferences.getAppCallIncoming().isDisabled()) {
                        AppUtils.showMessage(context, context.getString(R.string.disabled));
                    } else {
                        AppUtils.showMessage(context, context.getString(R.string.enabled));
                    }
                } else if (packageName.equals(userPreferences.getAppCallMissed().getPackageName())) {
                    userPreferences.getAppCallMissed().setDisabled(!userPreferences.getAppCallMissed().isDisabled());
                    userPreferences.savePreferences(context);
                    if (userPreferences.getAppCallMissed().isDisabled()) {
                        AppUtils.showMessage(context, context.getString(R.string.disabled));
                    } else {
                        AppUtils.showMessage(context, context.getString(R.string.enabled));
                    }
                }
                // Sent after either toggle branch so that the list redraws with the new state.
                AppListHelper2.notifyRefresh(helper, context);
            } else {
                (new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogStyle))
                        .setTitle(context.getString(R.string.delete_confirm))
                        .setPositiveButton(context.getString(17039379), new DeleteConfirmListener(this, packageName))
                        .setNegativeButton(context.getString(17039369), null)
                        .show();
            }
        } catch (Exception e) {
            return false;
        }
        // The press is consumed both after a toggle and when the confirmation dialog opens. The
        // dialog's negative button has no listener, so it only closes the dialog.
        return true;
    }
}
