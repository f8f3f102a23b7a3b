/*
 * A single shared helper for string values in the private "watchfaces" SharedPreferences file.
 * getString and putString tolerate a null context; clear does not.
 */
package app.data4;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class WatchfacePrefs {
    public static final WatchfacePrefs instance = new WatchfacePrefs();

    public static WatchfacePrefs getInstance() {
        return instance;
    }

    public String getString(Context context, String key) {
        if (context == null) {
            // A missing key and a null context both return an empty string, so callers cannot tell
            // the two apart.
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("watchfaces", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences("watchfaces", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Removes every stored key, committing each removal synchronously one at a time.
        for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
            editor.remove(entry.getKey()).commit();
        }
    }

    public void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("watchfaces", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but the in-memory SharedPreferences already holds
        // the new value for any read that follows.
        editor.apply();
    }
}
