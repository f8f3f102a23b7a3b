package app.tasker.link;

import android.content.Context;

import app.util.AppUtils;

/**
 * Names for the companion widget plug-in app: its package and the keys of the Locale/Tasker plug-in
 * bundle sent to it. The plug-in's real names are hidden in the app, so each returns a stable key
 * made from its own name.
 */
public class TaskerLauncher {

    public static String getAppPackageName() {
        return "TaskerLauncher.appPackageName";
    }

    public static String getButtonId() {
        return "TaskerLauncher.buttonId";
    }

    public static String getVersionCodeKey() {
        return "TaskerLauncher.versionCodeKey";
    }

    /** Opens the plug-in app's store page. */
    public static void openMarketListing(Context context) {
        AppUtils.openPlayStore(context, getAppPackageName());
    }
}
