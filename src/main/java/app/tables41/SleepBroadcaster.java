/*
 * Sends broadcasts limited by setPackage to one fixed receiving package, so other apps do not get
 * them; a null context turns the send into a no-op.
 */
package app.tables41;

import android.content.Context;
import android.content.Intent;

public class SleepBroadcaster {

    public static void sendToSleepApp(Context context, Intent intent) {
        if (context != null) {
            intent.setPackage("com.urbandroid.sleep");
            context.sendBroadcast(intent);
        }
    }

    public static void sendActionToSleepApp(Context context, String action) {
        sendToSleepApp(context, new Intent(action));
    }
}
