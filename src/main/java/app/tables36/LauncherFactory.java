/*
 * Adapts a Fragment to the ActivityLauncher interface, so code can start activities for a result
 * without knowing it holds a fragment.
 */
package app.tables36;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Represent contract launcher factory
 */
public abstract class LauncherFactory {
    
    /**
     * Create launcher that starts activities through the fragment
     */
    public static ActivityLauncher forFragment(final Fragment fragment) {
        return new ActivityLauncher() {
            @Override
            public Context getContext() {
                // Read at call time, so it is null while the fragment is not attached to a
                // context.
                return fragment.getContext();
            }
            
            @Override
            public void startActivityForResult(final Intent intent, final int requestCode) {
                fragment.startActivityForResult(intent, requestCode);
            }
        };
    }
}
