/*
 * Holds a text and a flag and, when run, passes both unchanged to the service's reminder trigger.
 */
package com.mc.miband1.bluetooth;

public class NotifyWithTextTask implements Runnable {
    public final ActionReceiver receiver;
    public final String text;
    public final boolean flag;

    public NotifyWithTextTask(ActionReceiver receiver, String text, boolean flag) {
        this.receiver = receiver;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public void run() {
        BaseService.triggerReminder(receiver.service, text, flag);
    }
}
