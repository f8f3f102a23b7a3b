/*
 * Quick Settings tile that shows and cycles the mode stored in UserPreferences. refreshTile maps
 * mode 0 to an active tile and modes 1, 2 and 3 to inactive tiles, each with its own icon and
 * label. It runs when listening starts and whenever the mode-changed action reaches the receiver.
 * A tap, unless the state check equals the table entry, advances the mode, saves it and broadcasts
 * the mode-changed action plus a second action.
 */
package com.mc.miband1.tile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import com.mc.miband1.EncodedTables;

public class SwitchModeTileService extends TileService {

    public static void onModeChanged(SwitchModeTileService switchModeTileService) {
        switchModeTileService.refreshTile();
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            if ("6ac89796-deec-4c45-8cce-0bdbc55e86fe".equals(intent.getAction())) {
                onModeChanged(SwitchModeTileService.this);
            }
        }
    };

    public final void refreshTile () {
        Tile tile = getQsTile();
        if (tile == null) return;

        int actualMode = UserPreferences.getInstance(getApplicationContext()).getMode();
        // A mode outside 0 to 3 matches no case, so the tile keeps its previous icon, state and
        // label and only the description is rewritten.
        switch (actualMode) {
            case 0:
                // Normal mode is the only one drawn active; every restricting mode shows as
                // inactive.
                tile.setState(Tile.STATE_ACTIVE);
                tile.setIcon(Icon.createWithResource(this, R.drawable.normal_mode));
                tile.setLabel(getString(R.string.mode_normal));
                break;
            case 3:
                tile.setIcon(Icon.createWithResource(this, R.drawable.silence_mode));
                tile.setState(Tile.STATE_INACTIVE);
                tile.setLabel(getString(R.string.silent_mode_silent));
                break;
            case 1:
                tile.setIcon(Icon.createWithResource(this, R.drawable.vibration_disabled));
                tile.setState(Tile.STATE_INACTIVE);
                tile.setLabel(getString(R.string.mode_vibrationdisabled));
                break;
            case 2:
                tile.setIcon(Icon.createWithResource(this, R.drawable.disableled_mode));
                tile.setState(Tile.STATE_INACTIVE);
                tile.setLabel(getString(R.string.mode_leddisabled));
                break;
        }

        tile.setContentDescription(getString(R.string.tasker_activity_switch_mode_title));
        tile.updateTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        registerReceiver(receiver, intentFilter, StringTable.BROADCAST_PERMISSION, null);

        refreshTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();

        // Must pair with the registration in onStartListening, or unregisterReceiver throws
        // IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick() {
        super.onClick();

        if (new EncodedTables().getStateValue(getApplicationContext()) == EncodedTables.tableThree2[EncodedTables.tableThree2[5]]) {
            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
        } else {
            // cycleMode changes the shared instance and savePreferences stores it, both before the
            // broadcasts, so the new mode is saved by the time listeners hear of it.
            UserPreferences.getInstance(getApplicationContext()).cycleMode();
            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());

            // This is the action this tile's own receiver filters for, so the tile redraws through
            // onReceive instead of a direct refreshTile call.
            AppUtils.sendAction(getApplicationContext(), "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
            AppUtils.sendAction(getApplicationContext(), "44bab626-d864-4f39-982f-c458fcd3a854");
        }
    }
}
