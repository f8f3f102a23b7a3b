package app.settings;

import android.content.Context;

/**
 * Licence bookkeeping run before a file export. This build has no licence, so nothing is recorded
 * and the free, unlicensed state stays.
 */
public class SettingsStore {

    /** Records nothing: the free state stays. */
    public void notifyReady(Context context) {
    }
}
