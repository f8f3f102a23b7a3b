package locale;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards the Locale/Tasker plug-in intents and their setting bundles: extras that cannot be read
 * (for instance a private Serializable sent by another app) are dropped before anything reads
 * them.
 */
public final class LocaleIntentHelper {

    public static final String ACTION_EDIT_SETTING = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";
    public static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_STRING_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";

    private LocaleIntentHelper() {
    }

    /** Clears the intent's extras when they cannot be read; returns true if it did. */
    public static boolean scrubIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.containsKey(null);
            }
            return false;
        } catch (RuntimeException e) {
            intent.replaceExtras(new Bundle());
            return true;
        }
    }

    /** Clears the bundle when its values cannot be read; returns true if it did. */
    public static boolean scrubBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        try {
            // Reading any key unparcels the whole bundle, which throws on a foreign class.
            bundle.containsKey(null);
            return false;
        } catch (RuntimeException e) {
            bundle.clear();
            return true;
        }
    }

    public static boolean handleIntent(Intent intent) {
        return scrubIntent(intent);
    }

    public static boolean checkIntent(Intent intent) {
        return scrubIntent(intent);
    }

    public static boolean validateIntent(Intent intent) {
        return scrubIntent(intent);
    }

    public static boolean sanitizeIntent(Intent intent) {
        return scrubIntent(intent);
    }

    public static boolean handleBundle(Bundle bundle) {
        return scrubBundle(bundle);
    }

    public static boolean checkBundle(Bundle bundle) {
        return scrubBundle(bundle);
    }

    public static boolean validateBundle(Bundle bundle) {
        return scrubBundle(bundle);
    }

    public static boolean prepareBundle(Bundle bundle) {
        return scrubBundle(bundle);
    }
}
