/*
 * Clears data on the band and, unless limited to the band, in the app's stores too. It shows a
 * loading message, asks the band callback to reset data from two days back, waits, and clears
 * everything on the band. It then optionally wipes the content provider data and zeroes today's
 * steps, and finally shows a done message. All of this happens only when a manager exists.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.ProviderStore;
import app.battery.SyncPreferences;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.mibandlite1.R;

import java.util.Date;

public class ResetDataRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public ResetDataRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(outer.service) != null) {

            AppUtils.showMessage(outer.service.getApplicationContext(), outer.service.getString(R.string.loading));

            // The timestamp is now minus 48 hours: 48 * 3600 * 1000 = 172,800,000 ms. The L suffix
            // makes the product a long before it is subtracted.
            BaseService.getBleManager(outer.service).bandCallback.bleDataReset(BaseService.getBleManager(outer.service), System.currentTimeMillis()
                    - 48 * 3600 * 1000L);

            try {
                // The three-second pause separates the reset request from clearAll. It blocks this
                // thread, and an interrupt only shortens it.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {

            }

            BaseService.getBleManager(outer.service).bandCallback.clearAll(BaseService.getBleManager(outer.service));


            // The extra defaults to true, so the app stores are wiped only when the sender
            // explicitly passes onlyBand=false.
            if (!intent.getBooleanExtra("onlyBand", true)) {
                ContentProviderDB.callWithRetry(outer.service.getApplicationContext(), ContentProviderDB.contentUri,
                        "b9cdffa4-a681-48d0-9cea-4e44edb0d275", null, null);

                ProviderStore.getInstance().saveSteps(outer.service.getApplicationContext(), 0);
                SyncPreferences.storeStepsForDay(outer.service.getApplicationContext(), new Date().getTime(), 0);
                AppUtils.sendAction(outer.service.getApplicationContext(), "60bbfa90-a632-4424-b241-c968d4e8e9ec");
            }

            AppUtils.showMessage(outer.service.getApplicationContext(), outer.service.getString(R.string.done));
        }
    }
}
