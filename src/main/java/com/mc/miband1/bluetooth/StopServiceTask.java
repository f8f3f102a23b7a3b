package com.mc.miband1.bluetooth;

public class StopServiceTask implements Runnable {
    public final ActionReceiver receiver;

    public StopServiceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Arms the band data auto-sync alarm without forcing a new time.
        BaseService.scheduleDailyReminder(receiver.service, false);
    }
}
