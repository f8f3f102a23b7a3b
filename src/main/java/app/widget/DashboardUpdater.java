/*
 * Background job for one dashboard widget id. It builds the views off the main thread with
 * DashboardWidget.buildViews, then posts a DashboardPoster to the context's main looper to apply
 * them. Any Throwable while building or posting is dropped, leaving the widget unchanged.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

public class DashboardUpdater implements Runnable {
    public final Context context;
    public final AppWidgetManager manager;
    public final int id;

    public DashboardUpdater(Context context, AppWidgetManager manager, int id) {
        this.context = context;
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            final RemoteViews views = DashboardWidget.buildViews(context);
            // Update UI on main thread
            final Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new DashboardPoster(this, views));
        } catch (Throwable e) {
            // Ignore
        }
    }
}
