/*
 * Wraps a Snackbar with one callback, registered in the constructor, that records dismissal and
 * runs optional shown and dismissed Runnables.
 */
package app.tables36;

import com.google.android.material.snackbar.Snackbar;

/**
 * Represent helper class for Snackbar
 */
public class SnackbarHelper {
    
    public final Snackbar snackbar;
    
    public boolean dismissed;
    
    public Runnable shownCallback;
    
    public Runnable dismissedCallback;
    
    public SnackbarHelper(final Snackbar snackbar) {
        this.snackbar = snackbar;
        this.dismissed = false;
        this.snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(final Snackbar bar, final int e) {
                // Stays true once set; nothing here resets it, even if the snackbar is shown
                // again.
                dismissed = true;
                
                if (dismissedCallback != null) {
                    dismissedCallback.run();
                }
            }
            
            @Override
            public void onShown(final Snackbar bar) {
                if (shownCallback != null) {
                    shownCallback.run();
                }
            }
        });
    }
    
    public void setDismissedCallback(final Runnable callback) {
        this.dismissedCallback = callback;
        
        // The callback is assigned before show, so a later dismissal reaches the new callback.
        snackbar.show();
    }
    
    public boolean matchesDuration(final int duration) {
        // Any two finite durations count as matching, so SHORT against LONG gives true. INDEFINITE
        // matches only INDEFINITE.
        if (snackbar.getDuration() != Snackbar.LENGTH_INDEFINITE && duration != Snackbar.LENGTH_INDEFINITE) {
            return true;
        }
        
        return snackbar.getDuration() == duration;
    }
    
    public void show() {
        snackbar.show();
    }
    
    public boolean isDismissed() {
        return dismissed;
    }
    
    public void setText(final CharSequence message) {
        snackbar.setText(message);
    }
    
    public void dismiss() {
        // Cleared first so the shown callback cannot run after this; the dismissed callback is
        // kept and still runs.
        shownCallback = null;
        
        snackbar.dismiss();
    }
}
