/*
 * Closes the button overlay when the dimmed second main container is tapped, calling resetOverlay
 * directly without debounce.
 */
package ui.homelite;

import android.view.View;

public class OverlayMain2Click implements View.OnClickListener {
    public final ButtonCardClick parent;

    public OverlayMain2Click(ButtonCardClick parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.resetOverlay();
    }
}
