/*
 * Runnable for the main thread that pushes prebuilt RemoteViews to the widget id held by its
 * DashboardUpdater. Any exception from the manager is dropped.
 */
package app.widget;

import android.widget.RemoteViews;

public class DashboardPoster implements Runnable {
    public final DashboardUpdater updater;
    public final RemoteViews views;

    public DashboardPoster(DashboardUpdater updater, RemoteViews views) {
        this.updater = updater;
        this.views = views;
    }

    @Override
    public void run() {
        try {
            updater.manager.updateAppWidget(updater.id, views);
        } catch (Exception ignored) {

        }
    }
}
