/*
 * Releases the band through the band manager, and does nothing when the receiver's service has no
 * band manager.
 */
package com.mc.miband1.bluetooth;

public class ReleaseTask implements Runnable {
    public final ActionReceiver receiver;

    public ReleaseTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandManager(receiver.service) != null)
            BaseService.getBandManager(receiver.service).releaseBand();
    }
}
