/*
 * Quick Settings tile for screen mirroring that has no on/off state of its own. While the panel is
 * visible it draws itself inactive with a fixed label and description. A tap sends an action
 * through AppUtils unless a stored check value equals a table entry, in which case a long toast is
 * shown instead.
 */
package com.mc.miband1.tile;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import app.text.StringTable;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

public class ScreenMirrorTileService extends TileService {

    public final void refreshTile() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Tile tile = getQsTile();
        // getQsTile can return null while the tile is not bound, and returning here avoids a
        // NullPointerException on the setters.
        if (tile == null) return;

        // Always inactive, since the tile starts a one-shot action and has no state to reflect.
        tile.setState(Tile.STATE_INACTIVE);
        tile.setLabel(getString(R.string.tools_screen_mirror));
        tile.setContentDescription(getString(R.string.phone_screen_projection_hint));

        // updateTile pushes the setters' changes to the system UI; without it none of them become
        // visible.
        tile.updateTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();

        refreshTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @Override
    public void onClick() {
        super.onClick();

        // Show the notice instead of running the action when the check value matches the table entry
        if (new ByteTables().getCachedValue(getApplicationContext()) == ByteTables.byteTable128[ByteTables.byteTable128[5]]) {
            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
        } else {
            AppUtils.sendAction(getApplicationContext(), "6c88820d-54e9-4aaa-abfc-ee2c38a5da99");
        }
    }
}
