/*
 * Runs processPending on the service's manager; StopServiceRunnable submits it to the manager's
 * submit executor.
 */
package com.mc.miband1.bluetooth;

public class SubmitRunnable implements Runnable {
    public final StopServiceRunnable parent;

    public SubmitRunnable(StopServiceRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        (BaseService.getBleManager(parent.receiver.service)).processPending();
    }

}
