package registry;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Process-wide record of the screen that registered last, held weakly so the screen can
 * still be collected.
 */
public final class Registry {

    private static Registry instance;

    private WeakReference<Activity> registered = new WeakReference<>(null);

    public static synchronized Registry getInstance(Context context) {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    public void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }
}
