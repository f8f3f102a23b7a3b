/*
 * Receives the time picked in the r2 debug dialog and broadcasts it as the startSync extra. It
 * uses the same action as the qqq71 command and sends through the listener's activity.
 */
package app.debug;

import android.content.Intent;

import app.datetime.DateTimePickerDialog;
import app.util.AppUtils;

public class StartSyncCallback implements DateTimePickerDialog.DateSetCallback {

    public final DebugCommandListener outer;

    public StartSyncCallback(DebugCommandListener debugCommandListener) {
        this.outer = debugCommandListener;
    }

    @Override
    public void onTimeSelected(long time) {
        Intent intent = AppUtils.buildActionIntent("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
        intent.putExtra("startSync", time);
        AppUtils.sendAppBroadcast(outer.lite, intent);
    }

}
