/*
 * Starts the firmware update on a new thread, so loading and decoding do not block the thread that
 * runs this task.
 */
package com.mc.miband1.bluetooth;

public class FirmwareStartTask implements Runnable {
    public final ActionReceiver receiver;

    public FirmwareStartTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Thread firmwareThread = new Thread(new FirmwareUpdateTask(this));
        firmwareThread.start();
    }
}
