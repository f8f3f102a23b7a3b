/*
 * Shows the latest heart-rate reading in a home-screen widget, drawn as a bitmap because a custom
 * arc view cannot be placed inside RemoteViews. createRemoteViews builds the layout, attaches a
 * tap broadcast back to this provider and calls renderHeartRate. renderHeartRate inflates an
 * offscreen view, themes and fills it, then draws it into a 102dp square image. A tap sets the
 * static loading flag so a spinner shows, sends two app broadcasts and arms a 10-second timeout
 * that clears the flag. onUpdate, refreshAll and updateInBackground push freshly built views to
 * the placed instances.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.battery.ProviderStore;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import spans.SpanTextBuilder;

public class HeartRateWidget extends AppWidgetProvider {

    /**
     * Static, so every instance and every thread in the process shares it; while true each build
     * shows progressBarLoading. A tap in onReceive sets it, and the timeout, clearLoading or
     * setLoading(false) clear it.
     */
    public static boolean loading = false;

    public static RemoteViews buildViews(Context context) {
        return createRemoteViews(context);
    }

    public static boolean isLoading() {
        return loading;
    }

    /**
     * Returns the value just assigned, so setLoading(false) yields false.
     */
    public static boolean setLoading(boolean isLoading) {
        return (HeartRateWidget.loading = isLoading);
    }

    /**
     * Static bridge that lets the timeout runnable in onReceive reach the instance method
     * refreshAll.
     */
    public static void refreshWidget(HeartRateWidget widget, Context context) {
        widget.refreshAll(context);
    }

    /**
     * Each call creates new RemoteViews holding the layout, the click broadcast, the spinner state
     * taken from loading and the rendered reading from ProviderStore, so every push replaces the
     * whole widget content.
     */
    public static RemoteViews createRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_heart_rate);
        Intent intent = AppUtils.buildIntentWithPackage(context, HeartRateWidget.class);
        intent.setAction(StringTable.decodeKeyD());
        // The tap broadcasts to this provider with the action from StringTable.decodeKeyD(), the
        // same value onReceive compares against; FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent for request code 101 rather than creating another.
        remoteViews.setOnClickPendingIntent(R.id.imageViewRoot, PendingIntent.getBroadcast(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        if (loading) {
            remoteViews.setViewVisibility(R.id.progressBarLoading, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);
        }

        renderHeartRate(context, remoteViews, ProviderStore.getInstance().getHeartRate(context));
        return remoteViews;
    }

    /**
     * Resets the flag only; the spinner stays visible until the next build pushes new views.
     */
    public static void clearLoading(Context context) {
        loading = false;
    }

    /**
     * Sets imageViewRoot's bitmap on the given remoteViews. If preferences or the inflater stay
     * null it returns early and no image is set; any Exception or Error, a failed bitmap
     * allocation included, is swallowed the same way, so the caller keeps whatever was set before
     * the failure.
     */
    public static void renderHeartRate(Context context, RemoteViews remoteViews, int resultHeartRate) {
        View render;

        try {
            int theme = ProviderStore.getInstance().getTheme(context);
            UserPreferences userPreferences = UserPreferences.getInstance(context);

            // A null instance gets one loadPreferences attempt; if that throws or still yields
            // null, the check below ends the render.
            if (userPreferences == null) {
                try {
                    UserPreferences.loadPreferences(context);
                    userPreferences = UserPreferences.getInstance(context);
                } catch (Exception ignored) {
                }
            }

            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater == null || userPreferences == null) {
                return;
            }

            // Inflated without a parent and never attached to a window; it exists only to be drawn
            // into a bitmap.
            render = inflater.inflate(R.layout.widget_render_heart, null);

            ArcProgress dashProgress = render.findViewById(R.id.heartProgress);
            TextView labelSub = render.findViewById(R.id.textViewHomeHeartTitle);
            TextView valueTop = render.findViewById(R.id.textViewHomeHeart);
            TextView valueBottom = render.findViewById(R.id.textViewHomeHeartValue2);

            // Theme 1 makes the arc's inner colour black and the value white; 2 only makes the
            // value black; 3 hands colouring to ThemeTinter; any other value, 0 included, applies
            // materialText to both labels through ThemeTinter, a white inner colour and a black
            // value.
            if (theme == 1) {
                dashProgress.setInnerColor(ContextCompat.getColor(context, R.color.black));
                valueTop.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (theme == 2) {
                valueTop.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else if (theme == 3) {
                ThemeTinter.getInstance().tintTwoTexts(context, labelSub, valueTop);
                ThemeTinter.getInstance().tintProgress(context, dashProgress);
            } else {
                ThemeTinter.getInstance().applyTextColor(context, labelSub, valueTop, null, null, ContextCompat.getColor(context, R.color.materialText));
                dashProgress.setInnerColor(ContextCompat.getColor(context, R.color.white));
                valueTop.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // When ByteTables' value equals wideTable[70], the arc stays empty and the pro_only
            // text replaces the reading, and no content description is set.
            if (ByteTables.getInstance().getValue(context) == ByteTables.wideTable[70]) {
                dashProgress.setProgress(0.0F);
                valueTop.setText(context.getString(R.string.pro_only));
            } else {
                // Percent of the user's maximum, computed in double and truncated: 120 bpm with a
                // maximum of 200 gives 60. A maximum of 0 makes the quotient infinite, which the
                // int cast turns into Integer.MAX_VALUE.
                dashProgress.setProgress((int) (((double) resultHeartRate) * 100.0 / ((double) userPreferences.getHeartRateMax())));
                // The number comes first, followed by the heart_bpm string carrying
                // RelativeSizeSpan(0.5f), which renders the unit at half size.
                SpanTextBuilder heartText = new SpanTextBuilder(String.valueOf(resultHeartRate))
                        .append(context.getString(R.string.heart_bpm), new RelativeSizeSpan(0.5f));
                valueTop.setText(heartText);
                // Reads back the text just set, so screen readers announce the same value the
                // image shows.
                remoteViews.setContentDescription(R.id.imageViewRoot, context.getString(R.string.main_tab_heart_monitor) + ": " + valueTop.getText());
            }

            // Repeats the spinner rule for callers that pass in their own RemoteViews, such as
            // onEnabled; a true flag leaves visibility as the caller set it.
            if (!loading) {
                remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);
            }

            // Layout and bitmap use the same pixel size, so the drawn view fills the image
            // exactly.
            int width = AppUtils.dpToPx(context, 102.0F);
            AppUtils.layoutExactly(render, width, width);

            // A new ARGB_8888 bitmap starts fully transparent, so pixels the view does not paint
            // stay see-through.
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            render.draw(canvas);
            remoteViews.setImageViewBitmap(R.id.imageViewRoot, bitmap);

        } catch (Exception | Error ignored) {
        }
    }

    /**
     * Builds and pushes synchronously on the caller's thread; called from onUpdate, that is the
     * receiver's main thread.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        appWidgetManager.updateAppWidget(appWidgetId, createRemoteViews(context));
    }

    /**
     * Builds the views once on a new worker thread, then posts the push to the main looper;
     * updating by ComponentName sends the same views to every instance. Failures on either thread
     * are dropped with no retry.
     */
    public static void updateInBackground(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RemoteViews remoteViews = buildViews(context);
                    Handler handler = new Handler(context.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ComponentName componentName = new ComponentName(context, HeartRateWidget.class);
                                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                                appWidgetManager.updateAppWidget(componentName, remoteViews);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    /**
     * Gathers every placed instance of this provider and runs them through onUpdate; with none
     * placed the id array is empty and nothing is pushed.
     */
    public final void refreshAll(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), HeartRateWidget.class.getName()));
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Pushes a first rendering to all instances with the spinner hidden; it attaches no tap
     * intent, which only builds through createRemoteViews add.
     */
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_heart_rate);
        ComponentName componentName = new ComponentName(context.getPackageName(), HeartRateWidget.class.getName());

        remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);
        renderHeartRate(context, remoteViews, ProviderStore.getInstance().getHeartRate(context));
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * The superclass dispatches the standard widget actions to onUpdate, onEnabled and the other
     * callbacks before the custom actions below are checked.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        // Tap path: set loading, arm the timeout, request a connection check, redraw so the
        // spinner appears, then send a broadcast with testMode set. refreshAll runs synchronously
        // here, so the spinner is already pushed when the second broadcast goes out.
        if (StringTable.decodeKeyD().equals(intent.getAction())) {
            loading = true;

            // Clear the loading state if no update arrives within 10 seconds
            Handler handler = new Handler(Looper.getMainLooper());
            // Acts only if the flag is still set after 10 s; it then clears the flag and redraws
            // so the spinner disappears. If something cleared the flag first, it does nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoading()) {
                        setLoading(false);
                        refreshWidget(HeartRateWidget.this, context);
                    }
                }
            }, 10000L);

            Intent connectIntent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            // The extra is stored as the int 1, not a boolean, so a reader must fetch it as an
            // int.
            connectIntent.putExtra("checkConnected", 1);
            AppUtils.sendAppBroadcast(context, connectIntent);

            refreshAll(context);

            Intent action = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
            action.putExtra("testMode", true);
            AppUtils.sendAppBroadcast(context, action);
        } else {
            // The force-update action redraws every instance but, unlike the tap path, leaves
            // loading as it is.
            if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
                refreshAll(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One synchronous build per widget id, each reading the heart rate from ProviderStore
        // again.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }
}
