/*
 * Runs on a worker thread as the first half of a per-widget sleep update: it builds the full sleep
 * views, then posts a SleepPostTask to the main looper, which reads this task's manager and
 * appWidgetId to push them. A build failure is dropped, so that widget keeps its previous content.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

public class SleepUpdateTask implements Runnable {
    public final AppWidgetManager manager;
    public final Context context;
    public final int appWidgetId;

    public SleepUpdateTask(Context context, AppWidgetManager manager, int appWidgetId) {
        this.context = context;
        this.manager = manager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        try {
            RemoteViews remoteViews = SleepWidget.buildViews(this.context);
            Handler handler = new Handler(this.context.getMainLooper());
            handler.post(new SleepPostTask(this, remoteViews));
        } catch (Exception ignored) {
        }
    }
}
