/*
 * Runs when the user confirms removing a rule. The built-in incoming and missed call rules are
 * re-created as new rules rather than removed. Any other rule is removed by its contact id. In
 * each case the preferences are saved and a refresh is sent.
 */
package app.format;

import android.content.DialogInterface;

import app.model2.ContactCall;
import com.mc.miband1.model.UserPreferences;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final AppRowLongClickListener longClickListener;
    public final String packageName;


    public DeleteConfirmListener(AppRowLongClickListener longClickListener, String packageName) {
        this.longClickListener = longClickListener;
        this.packageName = packageName;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPreferences userPreferences = UserPreferences.getInstance(longClickListener.context);

        // Rules are matched by package name. The last branch casts the rule to ContactCall, so any
        // other rule that reaches it must be a contact call or the cast throws.
        if (packageName.equals(userPreferences.getAppCallIncoming().getPackageName())) {
            userPreferences.initAppCallIncoming(longClickListener.context);
            userPreferences.savePreferences(longClickListener.context);
        } else if (packageName.equals(userPreferences.getAppCallMissed().getPackageName())) {
            userPreferences.createAppCallMissed(longClickListener.context);
            userPreferences.savePreferences(longClickListener.context);
        } else {
            userPreferences.removeCallToNotify(((ContactCall) longClickListener.rule).getId());
            userPreferences.savePreferences(longClickListener.context);
        }
        // The refresh goes through the helper that the long click listener holds.
        AppListHelper2.notifyRefresh(longClickListener.helper, longClickListener.context);
    }
}
