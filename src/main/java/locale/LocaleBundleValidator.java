/*
 * Builds plug-in setting bundles and judges them. Each builder starts from base, which writes the
 * password and the saving app's version code, and then adds one action key with its values. The
 * custom-notification builder instead adds the FLASH and VIBRATION families of values.
 * isValidBundle accepts a bundle that holds any of the nine keys in ACTION_KEYS, or, failing that,
 * both KEY_FLASH and KEY_VIBRATION, and isBundleValid is a second name for it. Nothing is
 * instantiated and no state is held.
 */
package locale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Builds and checks the setting bundles this app's Locale/Tasker plug-in screens save and its
 * FireReceiver runs: the password, one action key (or the custom notification's keys) and the
 * version of the app that saved it.
 */
public final class LocaleBundleValidator {

    /**
     * base writes this key into every bundle built here, so each one carries the password text,
     * which may be null.
     */
    public static final String KEY_PASSWORD = "password";
    /**
     * Holds the version code of the app that built the bundle, or 0 if the package lookup failed.
     */
    public static final String KEY_VERSION_CODE = "com.mc.miband.extra.INT_VERSION_CODE";
    public static final String KEY_PICTURE_URI = "com.mc.miband.extra.PICTURE_URI";
    public static final String KEY_RESTORE_DEFAULT_WATCHFACE = "com.mc.miband.extra.RESTORE_DEFAULT_WATCHFACE";
    public static final String KEY_INCOMING_CALL_START = "com.mc.miband.extra.INCOMING_CALL_START";
    public static final String KEY_INCOMING_CALL_END = "com.mc.miband.extra.INCOMING_CALL_END";
    public static final String KEY_SWITCH_MODE = "com.mc.miband.extra.SWITCH_MODE";
    public static final String KEY_FLASH = "com.mc.miband.extra.FLASH";
    public static final String KEY_VIBRATION = "com.mc.miband.extra.VIBRATION";

    /** The action keys FireReceiver dispatches on; a bundle without one is a custom notification. */
    private static final String[] ACTION_KEYS = {
            KEY_PICTURE_URI, KEY_RESTORE_DEFAULT_WATCHFACE, KEY_INCOMING_CALL_START,
            KEY_INCOMING_CALL_END, KEY_SWITCH_MODE,
            "com.mc.miband.extra.HEART_MEASURE", "com.mc.miband.extra.HEART_MONITOR",
            "com.mc.miband.extra.WORKOUT_START", "com.mc.miband.extra.WORKOUT_STOP",
    };

    private LocaleBundleValidator() {
    }

    /** True for a bundle that holds an action this app runs, or a whole custom notification. */
    public static boolean isValidBundle(Bundle bundle) {
        // A null bundle is rejected before any key is read.
        if (bundle == null) {
            return false;
        }
        // Only the presence of a key counts, not its value or type, and the first key found
        // returns true; a switch-mode bundle therefore passes whatever mode it holds.
        for (String key : ACTION_KEYS) {
            if (bundle.containsKey(key)) {
                return true;
            }
        }
        // Both keys are needed: a bundle holding only KEY_FLASH gives false. createBundle always
        // writes both, so its output passes this line.
        return bundle.containsKey(KEY_FLASH) && bundle.containsKey(KEY_VIBRATION);
    }

    public static boolean isBundleValid(Bundle bundle) {
        // This is the same check as isValidBundle; keep both names giving one answer.
        return isValidBundle(bundle);
    }

    private static Bundle base(Context context, String password) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PASSWORD, password);
        // The default of 0 means a failed lookup still leaves the version key in place, holding 0.
        int versionCode = 0;
        try {
            // NameNotFoundException and any RuntimeException, including one from a null context,
            // are caught and ignored, so versionCode stays 0 and the bundle is still built.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        bundle.putInt(KEY_VERSION_CODE, versionCode);
        return bundle;
    }

    public static Bundle createSwitchModeBundle(Context context, String password, int mode) {
        Bundle bundle = base(context, password);
        // mode is stored as an int, and its presence alone is enough for isValidBundle.
        bundle.putInt(KEY_SWITCH_MODE, mode);
        return bundle;
    }

    /** pictureUri may be null when no picture was chosen. */
    public static Bundle createUploadPictureBundle(Context context, String password, Uri pictureUri) {
        Bundle bundle = base(context, password);
        // A null Uri stores a null value but still creates the key, so the bundle still passes
        // isValidBundle.
        bundle.putString(KEY_PICTURE_URI, pictureUri != null ? pictureUri.toString() : null);
        return bundle;
    }

    public static Bundle buildRestoreBundle(Context context, String password) {
        Bundle bundle = base(context, password);
        // The value true is only a marker, since validation looks at the key and not at the value.
        bundle.putBoolean(KEY_RESTORE_DEFAULT_WATCHFACE, true);
        return bundle;
    }

    public static Bundle buildCallStartBundle(Context context, String password, String callName) {
        Bundle bundle = base(context, password);
        bundle.putBoolean(KEY_INCOMING_CALL_START, true);
        // The caller name goes under a derived key, KEY_INCOMING_CALL_START + ".name"; it is not
        // in ACTION_KEYS and plays no part in validation.
        bundle.putString(KEY_INCOMING_CALL_START + ".name", callName);
        return bundle;
    }

    public static Bundle buildCallEndBundle(Context context, String password) {
        Bundle bundle = base(context, password);
        // Marker key, like the restore bundle's: only its presence counts.
        bundle.putBoolean(KEY_INCOMING_CALL_END, true);
        return bundle;
    }

    /**
     * The custom notification a plug-in action shows on the band; switches go in as 1 or 0, the
     * title switch as a boolean.
     */
    public static Bundle createBundle(Context context, String password, int flash, int flashColor, int flashCount,
                                      int vibration, int vibrationCount, int vibrationLength, int vibrationDelay,
                                      int vibrateBefore, int icon, int iconRepeat, int displayNumberEnabled,
                                      int displayNumber, int displayTextEnabled, String displayText,
                                      int displayTextDuration, int displayTextType, boolean displayTitleEnabled,
                                      String displayTitle, int iconBitmapType, String iconBitmapPath,
                                      int textEffect, String picturePath) {
        // No action key is written here, so this bundle can only pass validation through the FLASH
        // and VIBRATION pair below.
        Bundle bundle = base(context, password);
        bundle.putInt(KEY_FLASH, flash);
        bundle.putInt("com.mc.miband.extra.FLASH_COLOR", flashColor);
        bundle.putInt("com.mc.miband.extra.FLASH_COUNT", flashCount);
        bundle.putInt(KEY_VIBRATION, vibration);
        bundle.putInt("com.mc.miband.extra.VIBRATION_COUNT", vibrationCount);
        bundle.putInt("com.mc.miband.extra.VIBRATION_LENGTH", vibrationLength);
        bundle.putInt("com.mc.miband.extra.VIBRATION_DELAY", vibrationDelay);
        // The literal is VIBRATIONBEFORE, with no underscore; whatever reads the bundle must use
        // the same spelling or it will miss the value.
        bundle.putInt("com.mc.miband.extra.VIBRATIONBEFORE", vibrateBefore);
        bundle.putInt("com.mc.miband.extra.ICON", icon);
        bundle.putInt("com.mc.miband.extra.ICON_REPEAT", iconRepeat);
        bundle.putInt("com.mc.miband.extra.DISPLAY_NUMBER_ENABLED", displayNumberEnabled);
        bundle.putInt("com.mc.miband.extra.DISPLAY_NUMBER", displayNumber);
        bundle.putInt("com.mc.miband.extra.DISPLAY_TEXT_ENABLED", displayTextEnabled);
        bundle.putString("com.mc.miband.extra.DISPLAY_TEXT", displayText);
        bundle.putInt("com.mc.miband.extra.DISPLAY_TEXT_DURATION", displayTextDuration);
        bundle.putInt("com.mc.miband.extra.DISPLAY_TEXT_TYPE", displayTextType);
        // This is the one switch stored as a boolean, so it must be read with getBoolean; getInt
        // would find no int and return its default.
        bundle.putBoolean("com.mc.miband.extra.DISPLAY_TITLE_ENABLE", displayTitleEnabled);
        bundle.putString("com.mc.miband.extra.DISPLAY_TITLE", displayTitle);
        bundle.putInt("com.mc.miband.extra.ICONBITMAP_TYPE", iconBitmapType);
        bundle.putString("com.mc.miband.extra.ICONBITMAP_PATH", iconBitmapPath);
        bundle.putInt("com.mc.miband.extra.TEXT_EFFECT", textEffect);
        // PICTURE_PATH is a different key from KEY_PICTURE_URI, so a picture path does not turn
        // this bundle into an upload-picture action.
        bundle.putString("com.mc.miband.extra.PICTURE_PATH", picturePath);
        return bundle;
    }
}
