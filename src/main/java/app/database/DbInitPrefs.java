/*
 * Keeps one boolean per database identifier in the private "dbinit" SharedPreferences file.
 * setInitFlag writes it, getInitFlag reads it and returns false for identifiers never set, and
 * clearInitFlags removes every flag. Writes use apply(), so they reach disk asynchronously.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

public class DbInitPrefs {

    private static final String PREF = "dbinit";

    public static void setInitFlag(Context context, String dbIdentifier, boolean complete) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(dbIdentifier, complete);
        editor.apply();
    }

    public static boolean getInitFlag(Context context, String dbIdentifier) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .getBoolean(dbIdentifier, false);
    }

    public static void clearInitFlags(Context context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
