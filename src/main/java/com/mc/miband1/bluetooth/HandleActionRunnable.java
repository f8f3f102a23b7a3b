/*
 * Runs the manager's handleAction for one specific intent action. It then calls
 * BaseService.endObbeLia whatever the action or manager state.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class HandleActionRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public HandleActionRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        // getAction() is dereferenced directly, so the intent must carry an action.
        if (intent.getAction().equals("e60efbbd-90c9-4595-b941-7f022f66a8d3")
                && BaseService.getBleManager(outer.service) != null) {
            BaseService.getBleManager(outer.service).handleAction();
        }

        BaseService.endObbeLia(outer.service);
    }
}
