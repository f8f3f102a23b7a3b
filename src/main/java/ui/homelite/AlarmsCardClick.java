/*
 * Opens AlarmsActivity when the alarms card is tapped, once the inherited CardClickListener lets
 * the click through its debounce, overlay and isBandN1 checks.
 */
package ui.homelite;

import android.content.Intent;
import android.view.View;

import com.mc.miband1.ui.main10.notif.AlarmsActivity;

public class AlarmsCardClick extends HomeLiteFragment.CardClickListener {

    public final HomeLiteFragment fragment;

    public AlarmsCardClick(HomeLiteFragment fragment) {
        // The qualified super call binds this inner listener to the fragment, whose click time and
        // overlay flag it then uses.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(fragment.getContext(), AlarmsActivity.class);
        fragment.startActivity(intent);
    }
}
