/*
 * Switches the stored mode to its next value and broadcasts it, but only when a check result
 * matches an expected table entry. On a mismatch it shows the pro-only message and stops.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.watchfaces.AppSignatureChecker;

public class ApplyWatchfaceRunnable implements Runnable {
    public final ActionReceiver outer;

    public ApplyWatchfaceRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // On a mismatch the message goes out twice: once as a Toast posted to the main looper and
        // once through the service's showToast. The return leaves the mode unchanged.
        if ((new AppSignatureChecker()).resolveValue(outer.service.getApplicationContext(), false) != AppSignatureChecker.packedBytesLarge[30]) {
            new Handler(Looper.getMainLooper()).post(new ShowWatchfaceErrorToast(this));
            outer.service.showToast(StringTable.proOnly);
            return;
        }

        UserPreferences settings = UserPreferences.getInstance(outer.service.getApplicationContext());
        // cycleMode runs before getMode is read, so the broadcast carries the new mode. refreshUi
        // runs last, so the UI sees that mode.
        settings.cycleMode();
        Intent newIntent = AppUtils.buildActionIntent( StringTable.decodeFourthPart());
        newIntent.putExtra("type", "6cd0b0a0-a6bb-40eb-9a30-a413682be14c");
        newIntent.putExtra("mode", settings.getMode());
        BaseService.sendIntentBroadcast(outer.service, newIntent);
        outer.service.refreshUi();
    }
}
