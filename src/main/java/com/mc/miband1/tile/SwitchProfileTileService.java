/*
 * Quick Settings tile that shows the current profile's display name and steps to the next profile
 * on a tap. It is always drawn active. refreshTile runs when listening starts, when the
 * profile-changed action reaches the receiver, and right after a switch. A tap is refused with a
 * toast when the id check equals the table entry.
 */
package com.mc.miband1.tile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import com.mc.miband1.helper.ByteTables;

import app.profile.ProfileSync;

public class SwitchProfileTileService extends TileService {


    public static void onProfileChanged(SwitchProfileTileService switchProfileTileService) {
        switchProfileTileService.refreshTile();
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            if ("26e42805-5660-4f15-921d-f5283773c66e".equals(intent.getAction())) {
                onProfileChanged(SwitchProfileTileService.this);
            }
        }
    };

    public final void refreshTile () {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Tile tile = getQsTile();
        if (tile == null) return;


        // The state never changes; the label, not the state, tells which profile is in use.
        tile.setState(Tile.STATE_ACTIVE);


        tile.setLabel(userPreferences.getDisplayName());
        tile.setContentDescription(getString(R.string.profiles));

        tile.updateTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("26e42805-5660-4f15-921d-f5283773c66e");
        registerReceiver(receiver, intentFilter, StringTable.BROADCAST_PERMISSION, null);

        refreshTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();

        // Pairs with the registration in onStartListening; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick() {
        super.onClick();

        if (new ByteTables().getIdState(getApplicationContext()) == ByteTables.encodedBytes128[ByteTables.encodedBytes128[5]]) {
            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
        } else {
            ProfileSync.switchToNextProfile(getApplicationContext());
            // Redrawing here updates the label at once, without depending on this tile receiving
            // its own broadcast.
            refreshTile();
            // The receiver filters for this same action, so one tap can redraw the tile twice;
            // refreshTile only rewrites the tile from preferences, so the second pass changes
            // nothing further.
            AppUtils.sendAction(getApplicationContext(), "26e42805-5660-4f15-921d-f5283773c66e");
            // The same second action that SwitchModeTileService sends after a mode change.
            AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");
        }
    }
}
