package props;

import android.content.Context;

import app.file.PrefsStore;

/**
 * Named string properties mirrored from the settings screen, kept in the app's preference store.
 */
public final class PropertyStore {

    private PropertyStore() {
    }

    public static void set(Context context, String key, String value) {
        PrefsStore.getInstance().putString(context, key, value);
    }

    /** Hidden key of the app theme property: a stable key made from this member's name. */
    public static String appThemeKey() {
        return "PropertyStore.appThemeKey";
    }
}
