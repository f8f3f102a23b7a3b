package locale;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Tasker extensions of the Locale plug-in protocol that the edit screens use.
 */
public final class LocalePluginHelper {

    public static final String EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES";
    public static final String EXTRA_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";
    public static final int CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT = 16;

    private LocalePluginHelper() {
    }

    /** Asking the host to replace %variables in chosen bundle values before it fires the setting. */
    public static final class VariableReplace {

        private VariableReplace() {
        }

        /** True when the edit intent of the given activity says its host can replace variables. */
        public static boolean isSupported(Context context) {
            if (!(context instanceof Activity) || ((Activity) context).getIntent() == null) {
                return false;
            }
            Bundle extras = ((Activity) context).getIntent().getExtras();
            if (extras == null) {
                return false;
            }
            try {
                return (extras.getInt(EXTRA_HOST_CAPABILITIES, 0) & CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT) != 0;
            } catch (RuntimeException e) {
                return false;
            }
        }

        /** Names the bundle keys whose values the host should replace variables in. */
        public static void setReplaceKeys(Bundle bundle, String[] keys) {
            if (bundle == null || keys == null) {
                return;
            }
            StringBuilder joined = new StringBuilder();
            for (String key : keys) {
                if (key == null || key.isEmpty()) {
                    continue;
                }
                if (joined.length() > 0) {
                    joined.append(' ');
                }
                joined.append(key);
            }
            if (joined.length() > 0) {
                bundle.putString(EXTRA_VARIABLE_REPLACE_KEYS, joined.toString());
            } else {
                bundle.remove(EXTRA_VARIABLE_REPLACE_KEYS);
            }
        }
    }
}
