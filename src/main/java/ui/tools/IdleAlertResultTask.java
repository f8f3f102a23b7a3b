/*
 * Runs on the UI thread once IdleAlertWaiter stops waiting, and reports the idle-alert outcome
 * through the fragment's host. A reply sets broadcastReceived, and the message then depends on
 * whether the switch was turned on or off.
 */
package ui.tools;

import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class IdleAlertResultTask implements Runnable {
    public final IdleAlertWaiter waiter;
    public IdleAlertResultTask(IdleAlertWaiter waiter) { this.waiter = waiter; }

    @Override
    public void run() {
        if (ToolsFragment.isBroadcastReceived(waiter.fragment)) {
            if (waiter.enabled) {
                // The host is null after onDetach, so each message is skipped rather than sent to
                // a detached screen.
                if (ToolsFragment.getHost(waiter.fragment) != null) {
                    ToolsFragment.getHost(waiter.fragment).showMessage(waiter.fragment.getString(R.string.idle_alert_enabled), Toast.LENGTH_SHORT);
                }
            } else {
                if (ToolsFragment.getHost(waiter.fragment) != null) {
                    ToolsFragment.getHost(waiter.fragment).showMessage(waiter.fragment.getString(R.string.idle_alert_disabled), Toast.LENGTH_SHORT);
                }
            }
        } else {
            // No reply arrived within the wait. The failure message is shown, and the idle-alert
            // flag saved by the switch is turned off and saved again.
            if (ToolsFragment.getHost(waiter.fragment) != null) {
                ToolsFragment.getHost(waiter.fragment).showMessage(waiter.fragment.getString(R.string.idle_alert_failed), Toast.LENGTH_SHORT);
            }
            UserPreferences userPreferences = UserPreferences.getInstance(waiter.fragment.getContext());
            if (userPreferences != null) {
                userPreferences.setIdleAlert(false);
                userPreferences.savePreferences(waiter.fragment.getContext());
            }
        }
    }
}
