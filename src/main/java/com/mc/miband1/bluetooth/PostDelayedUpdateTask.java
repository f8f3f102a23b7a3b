/*
 * Runs 1200 ms after an upload to a MiliCinco band completes. It calls isTimeInRange on the
 * callback's device with the band manager and the values 0 and 100, and ignores the result.
 */
package com.mc.miband1.bluetooth;

public class PostDelayedUpdateTask implements Runnable {
    public final DataUploadCallback callback;

    public PostDelayedUpdateTask(DataUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DataUploadCallback uploadCallback = callback;
        uploadCallback.device.isTimeInRange(BaseService.getBandManager(uploadCallback.task.receiver.service), 0, 100);
    }
}
