/*
 * Builds broadcast intents that carry the sender's package name under Constants.EXTRA_PACKAGE, and
 * sends them with an optional receiver permission. broadcastAction chains createIntent into
 * sendWithPackage. A null context gives an intent with no package extra and sends no broadcast.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {

    /**
     * Changes the intent it is given and returns that same object, so calls can be chained.
     */
    public static Intent addPackageExtra(Context context, Intent intent) {
        if (context != null) {
            intent.putExtra(Constants.EXTRA_PACKAGE, context.getPackageName());
        }
        return intent;
    }

    public static Intent createIntent(Context context, String action) {
        Intent intent = new Intent(action);
        if (context != null) {
            intent.putExtra(Constants.EXTRA_PACKAGE, context.getPackageName());
        }
        return intent;
    }

    public static void sendWithPackage(Context context, Intent intent, String receiverPermission) {
        addPackageExtra(context, intent);
        if (context != null) {
            context.sendBroadcast(intent, receiverPermission);
        }
    }

    public static void broadcastAction(Context context, String action, String receiverPermission) {
        sendWithPackage(context, createIntent(context, action), receiverPermission);
    }
}
