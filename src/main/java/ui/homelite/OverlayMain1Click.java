/*
 * Closes the button overlay when the dimmed first main container is tapped, calling resetOverlay
 * directly without debounce.
 */
package ui.homelite;

import android.view.View;

public class OverlayMain1Click implements View.OnClickListener {
    public final ButtonCardClick parent;

    public OverlayMain1Click(ButtonCardClick parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.resetOverlay();
    }
}
