/*
 * On the main looper, switches the activity to the downloaded gallery icon by its file name and
 * refreshes the icon preview.
 */
package customnotification;

public class ApplyDownloadedIconTask implements Runnable {
    public final IconDownloadHandler handler;

    public ApplyDownloadedIconTask(IconDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.iconType = 1;
        handler.activity.customIconPath = handler.fileName;
        handler.activity.updateIconPreview();
    }
}
