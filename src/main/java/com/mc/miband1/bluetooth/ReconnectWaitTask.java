/*
 * Clears the service's wait-cancelled flag. Then, if a band manager exists, it loops calling the
 * service's reconnect poll with 200 and sleeping 200 ms until the service reports that find band
 * has stopped.
 */
package com.mc.miband1.bluetooth;

/**
 * Polls every 200 ms until the wait is cancelled; an interrupt cancels it.
 */
public class ReconnectWaitTask implements Runnable {

    public final ActionReceiver receiver;
    
    public ReconnectWaitTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        // Reset first so that a cancel from an earlier run does not carry into this one.
        BaseService.setWaitCancelled(this.receiver.service, false);
        if (BaseService.getBleManager(this.receiver.service) != null) {
            while (!BaseService.isFindBandStopped(this.receiver.service)) {
                BaseService.pollReconnect(this.receiver.service, 200L);
                try {                    
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After an interrupt the cancel flag is set, and the loop checks its find-band
                    // condition again instead of exiting directly.
                    BaseService.setWaitCancelled(this.receiver.service, true);
                } 
            }
        }
    }
}
