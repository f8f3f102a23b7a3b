package app.tables32;

import android.content.Context;

/**
 * Licence bookkeeping run before an export or upload. This build has no licence, so nothing is
 * recorded and the free, unlicensed state stays.
 */
public class StartupConfig {

    /** Records nothing: the free state stays. */
    public void onStartup(Context context) {
    }
}
