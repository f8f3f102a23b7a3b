/*
 * Flips the stored buttons-disabled setting, broadcasts the new value and shows a message naming
 * the new mode. All of this happens only when a check result matches an expected table entry. On a
 * mismatch it shows the pro-only message and changes nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class ToggleButtonModeRunnable implements Runnable {
    public final ActionReceiver outer;

    public ToggleButtonModeRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // On a mismatch the error appears both as a Toast posted to the main looper and through
        // showToast, before the early return.
        if ((new ButtonModeSettings()).refreshValue(outer.service.getApplicationContext(), false) != ButtonModeSettings.packedBytes128[55]) {
            new Handler(Looper.getMainLooper()).post(new ShowButtonModeErrorToast(this));
            outer.service.showToast(StringTable.proOnly);
            return;
        }

        UserPreferences settings = UserPreferences.getInstance(outer.service.getApplicationContext());
        settings.toggleButtonsDisabled();
        Intent newIntent = AppUtils.buildActionIntent( StringTable.decodeFourthPart());
        newIntent.putExtra("type", "136ec910-99f1-476f-b30f-faf588e490f4");
        // The value is read after the toggle, so it is the new state.
        newIntent.putExtra("mode", settings.isButtonsDisabled());
        BaseService.sendIntentBroadcast(outer.service, newIntent);

        String message = outer.service.getString(R.string.notification_button_mode_enabled);

        // The message defaults to the enabled text and switches to the disabled text only when
        // buttons are now disabled.
        if (settings.isButtonsDisabled()) {
            message = outer.service.getString(R.string.notification_button_mode_disabled);
        }

        outer.service.showToast(message);
    }
}
