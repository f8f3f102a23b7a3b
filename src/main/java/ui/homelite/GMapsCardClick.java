/*
 * Opens GMapsActivity when the maps card is tapped, once the inherited CardClickListener lets the
 * click through its debounce, overlay and isBandN1 checks.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.notif.GMapsActivity;

public class GMapsCardClick extends HomeLiteFragment.CardClickListener {

    public final HomeLiteFragment fragment;

    public GMapsCardClick(HomeLiteFragment fragment) {
        // Binds this inner listener to the fragment, whose click time and overlay flag it reads.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), GMapsActivity.class);
        fragment.startActivity(intent);
    }
}
