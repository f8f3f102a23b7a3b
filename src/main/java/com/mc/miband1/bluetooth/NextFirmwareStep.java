/*
 * Continues a chain of uploads by starting the entry after the queue's index. Any failure stops
 * syncing and broadcasts the same action used when loading a chain fails.
 */
package com.mc.miband1.bluetooth;

import app.util.AppUtils;

public class NextFirmwareStep implements Runnable {
    public final FirmwareSendQueue queue;

    public NextFirmwareStep(FirmwareSendQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            FirmwareUpdateBase.resumeSending(queue.manager, queue.handles, queue.index + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            queue.manager.setSyncing(false);
            String sig = "4e6f2413";
            sig += "-e4bb-4340";
            sig += "-8cb3-6441" + "64e5edae";
            AppUtils.sendAction(queue.manager.getContext(), sig);
        }
    }

}
