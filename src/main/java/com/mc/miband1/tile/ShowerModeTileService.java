/*
 * Quick Settings tile for shower mode whose active state follows a remaining-time value.
 * onStartListening registers a permission-guarded receiver for one action and then calls
 * subscribeToUpdates, which sends a request broadcast whose reply callback posts the value to the
 * main thread. Both paths end in applyState, which marks the tile active when the time is above
 * zero. onStopListening unregisters the receiver, so start and stop must stay paired.
 */
package com.mc.miband1.tile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import app.text.StringTable;

import com.mc.miband1.ui.updateFirmware.FirmwareTables;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.tables36.ValueCallback2;

public class ShowerModeTileService extends TileService {

    /**
     * Static bridge used by both the receiver and the reply callback, so all updates funnel into
     * applyState.
     */
    public static void onModeUpdate(ShowerModeTileService showerModeTileService, long remainingtTime) {
        showerModeTileService.applyState(remainingtTime);
    }

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents flagged by AppUtils.isNotFromSelf are dropped before their action is even
            // checked.
            if (AppUtils.isNotFromSelf(intent)) return;

            if ("dbf2cd99-f647-4a3b-832c-21b11623b63c".equals(intent.getAction())) {
                // A missing extra yields 0, which applyState draws as inactive.
                final long remainingtTime = intent.getLongExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0);
                onModeUpdate(ShowerModeTileService.this, remainingtTime);
            }
        }
    };

    public final void subscribeToUpdates()
    {
        AppUtils.sendActionBroadcast(getApplicationContext(), "f5c6afcd-ad13-4376-9161-b4c242040859", "daf35101-d28b-4c49-929b-323b933fca60",  new ValueCallback2<Intent>() {
            @Override
            public void accept(final Intent intent) {

                // Posting to the main looper makes applyState run on the main thread, whatever
                // thread delivers the callback.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final long remainingtTime = intent.getLongExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", 0);
                        onModeUpdate(ShowerModeTileService.this, remainingtTime);
                    }
                });
            }
        });
    }

    public final void applyState(long remainingTime) {
        Tile tile = getQsTile();
        if (tile == null) return;

        tile.setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.shower));
        tile.setLabel(getString(R.string.shower_mode));

        // Any positive time, e.g. 1, gives an active tile; 0 or a negative value gives inactive.
        if (remainingTime > 0) {
            tile.setState(Tile.STATE_ACTIVE);
        } else {
            tile.setState(Tile.STATE_INACTIVE);
        }

        tile.setContentDescription(getString(R.string.shower_mode_hint));
        tile.updateTile();
    }


    @Override
    public void onStartListening() {
        super.onStartListening();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dbf2cd99-f647-4a3b-832c-21b11623b63c");

        // Only senders holding StringTable.BROADCAST_PERMISSION can deliver to this receiver.
        registerReceiver(receiver, intentFilter, StringTable.BROADCAST_PERMISSION, null);

        // Asks for the current value at once, so the tile need not wait for the next broadcast to
        // show the right state.
        subscribeToUpdates();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onStartListening having run first.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick() {
        super.onClick();

        if (new FirmwareTables().queryVersion(getApplicationContext()) == FirmwareTables.table[FirmwareTables.table[5]]) {
            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
        } else {
            AppUtils.sendAction(getApplicationContext(), "6eee4bc7-fa69-46e9-a2d4-2a85178be895");
            // The toast appears right after the action is sent; the tile itself changes only when
            // an update with a new remaining time arrives.
            Toast.makeText(getApplicationContext(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
        }
    }
}
