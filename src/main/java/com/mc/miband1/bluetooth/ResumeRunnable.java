/*
 * Calls isLocked on the manager's current behavior, passing that manager in. The manager is not
 * checked for null, so it must already exist.
 */
package com.mc.miband1.bluetooth;

public class ResumeRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ResumeRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).getBehavior().isLocked(BaseService.getBleManager(receiver.service));
    }
}
