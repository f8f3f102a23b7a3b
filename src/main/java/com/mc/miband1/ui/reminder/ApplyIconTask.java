/*
 * Runs on the main thread after a gallery icon download is saved, setting icon mode 1 and the new
 * file name, then redrawing the preview.
 */
package com.mc.miband1.ui.reminder;

public class ApplyIconTask
        implements Runnable {

    public final ImageDownloadHandler handler;

    public ApplyIconTask(ImageDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ReminderSettingsPaceActivity.setIconMode(handler.activity, 1);
        ReminderSettingsPaceActivity.setIconPath(handler.activity, this.handler.fileName);
        ReminderSettingsPaceActivity.refreshIconView(this.handler.activity);
    }
}
