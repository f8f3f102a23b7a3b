/*
 * Runs on the main thread as the second half of a per-widget sleep update, pushing views that a
 * SleepUpdateTask built on a worker thread to that task's single widget id.
 */
package app.widget;

import android.widget.RemoteViews;

public class SleepPostTask implements Runnable {
    public final RemoteViews views;
    public final SleepUpdateTask task;

    public SleepPostTask(SleepUpdateTask task, RemoteViews views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        try {
            this.task.manager.updateAppWidget(this.task.appWidgetId, this.views);
        } catch (Exception ignored) {
        }
    }
}
