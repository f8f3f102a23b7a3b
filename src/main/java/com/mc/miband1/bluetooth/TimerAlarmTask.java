/*
 * Hands the intent's timer id to the service's timer handler. A missing extra gives id 0, which is
 * passed on like any other id.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class TimerAlarmTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public TimerAlarmTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int id = intent.getIntExtra("timerID", 0);
        BaseService.handleTimer(receiver.service, id);
    }
}
