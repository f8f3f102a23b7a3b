package app.text2;

import android.os.Build;

/** Describes the device build the app runs on, for the analytics user properties. */
public final class BuildInfo {

    private BuildInfo() {
    }

    /** The device model, e.g. "Pixel 7". */
    public static String getValue() {
        return Build.MODEL;
    }
}
