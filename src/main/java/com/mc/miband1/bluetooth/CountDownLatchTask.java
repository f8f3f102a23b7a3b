/*
 * Counts the service's latch down once, releasing a thread that waits on it; the run is skipped
 * when no latch is set.
 */
package com.mc.miband1.bluetooth;

public class CountDownLatchTask implements Runnable {
    public final ActionReceiver receiver;

    public CountDownLatchTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getLatch(receiver.service) != null)
            BaseService.getLatch(receiver.service).countDown();

    }
}
