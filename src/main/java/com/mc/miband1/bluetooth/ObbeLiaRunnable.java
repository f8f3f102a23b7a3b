/*
 * Tries to enable the ObbeLia feature when Bluetooth is on, a manager exists and it can start the
 * feature. On success it enables the feature, shows a success message and, if a check matches a
 * table entry, sends a further action. Otherwise it shows a failure message.
 */
package com.mc.miband1.bluetooth;

import app.tables8.BleScanner;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.ui.workouts.WorkoutSignatureChecker;
import com.mc.mibandlite1.R;

public class ObbeLiaRunnable implements Runnable {
    public final ActionReceiver outer;

    public ObbeLiaRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Short-circuit order keeps canStartObbeLia from being called on a null manager.
        boolean ok = BleScanner.getInstance().isBluetoothEnabled() && BaseService.getBleManager(outer.service) != null
                && BaseService.getBleManager(outer.service).canStartObbeLia();
        if (ok) {
            BaseService.enableObbeLia(outer.service);
            AppUtils.showMessage(outer.service.getApplicationContext(), outer.service.getString(R.string.obbelia_enabled));

            // A mismatch here does not undo the enable or the success message; it only skips the
            // extra action.
            if (new WorkoutSignatureChecker().resolveValue(outer.service.getApplicationContext(), false)
                    == WorkoutSignatureChecker.expectedValues[9]) {
                AppUtils.sendAction(
                        outer.service.getApplicationContext(), StringTable.getObbeLiaAction());
            }
        } else {
            AppUtils.showMessage(outer.service.getApplicationContext(), outer.service.getString(R.string.obbelia_failed));
        }
    }
}
