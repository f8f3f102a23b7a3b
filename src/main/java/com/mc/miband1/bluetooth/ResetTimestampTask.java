/*
 * Runnable that sets the band manager's last reset time to zero when run.
 */
package com.mc.miband1.bluetooth;

public class ResetTimestampTask implements Runnable {

    public final ActionReceiver receiver;

    public ResetTimestampTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        BaseService.getBleManager(this.receiver.service).lastResetTime = 0L;
    }
}
