/*
 * Runs on the main thread as the delayed step of RetryConnectTask and reconnects the BLE manager
 * of that task's service when one exists.
 */
package com.mc.miband1.bluetooth;

public class RetryServiceCallTask implements Runnable {
    public final RetryConnectTask connectTask;

    public RetryServiceCallTask(RetryConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(connectTask.receiver.service) != null)
            BaseService.getBleManager(connectTask.receiver.service).reconnect();
    }
}
