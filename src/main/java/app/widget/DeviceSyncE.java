/*
 * Implements a home-screen widget that shows today's step count as a drawn bitmap: an arc with the
 * percentage of the step goal, the count and the distance. buildRemoteViews sets the tap action
 * back to this provider and shows or hides the spinner from the static loading flag. It then loads
 * the steps from ProviderStore and hands them to renderSteps, which inflates an off-screen layout,
 * themes it and draws it into a bitmap. onReceive handles a tap (spinner, toast, connection check,
 * sync) and a silent refresh action, then rebuilds every instance through refresh and onUpdate.
 * loading and showToast are static, so all instances share them; onRefreshFinished or a 10-second
 * timeout clears them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import app.battery.ProviderStore;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.Locale;

public class DeviceSyncE extends AppWidgetProvider {
    /**
     * Set true only by a tap-started refresh; onRefreshFinished reads it to decide on the
     * "refreshed" toast and then resets it.
     */
    public static boolean showToast = false;
    /**
     * Shared by every instance of this widget; buildRemoteViews reads it to show or hide the
     * spinner, so it must be set before the views are rebuilt.
     */
    public static boolean loading = false;

    public static RemoteViews getRemoteViews(Context context) {
        return buildRemoteViews(context);
    }

    public static boolean isLoading() {
        return loading;
    }

    public static boolean setLoading(boolean val) {
        loading = val;
        return val;
    }

    /**
     * Static wrapper so the timeout runnable in onReceive can redraw through a given provider
     * instance.
     */
    public static void refreshWidget(DeviceSyncE widget, Context context) {
        widget.refresh(context);
    }

    public static RemoteViews buildRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_steps);
        Intent intent = AppUtils.buildIntentWithPackage(context, DeviceSyncE.class);
        intent.setAction(StringTable.getRefreshStepsAction());
        // A fixed request code means every build reuses the same PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its intent rather than making a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 105, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imageViewRoot, pendingIntent);

        if (loading) {
            views.setViewVisibility(R.id.progressBarLoading, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.progressBarLoading, View.GONE);
        }

        // The count is read here on whatever thread calls this; updateAsync calls it from a worker
        // thread.
        int steps = ProviderStore.getInstance().loadSteps(context, true, true);
        renderSteps(context, views, steps);

        return views;
    }

    /**
     * Clears the spinner flag and shows a toast only when a tap started the refresh; it does not
     * rebuild the views, so the spinner stays visible until the next redraw.
     */
    public static void onRefreshFinished(Context context) {
        loading = false;

        if (showToast) {
            Toast.makeText(context, context.getString(R.string.widget_steps_refreshed), Toast.LENGTH_SHORT).show();
        }
        showToast = false;
    }

    /**
     * Any Error or Exception raised while rendering is caught here, so a failure leaves the views
     * with only the click action and spinner state from buildRemoteViews.
     */
    public static void renderSteps(Context context, RemoteViews views, int steps) {
        try {
            int appTheme = ProviderStore.getInstance().getTheme(context);
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no inflater or preferences the method returns before drawing, and no bitmap is
            // set.
            if (inflater == null || userPreferences == null)
                return;
            View layoutView = inflater.inflate(R.layout.widget_render_steps, null);

            ArcProgress arcProgress = (ArcProgress) layoutView.findViewById(R.id.stepsProgress);
            TextView title = (TextView) layoutView.findViewById(R.id.textViewHomeStepsTitle);
            TextView stepsTextView = (TextView) layoutView.findViewById(R.id.textViewHomeSteps);
            TextView distance = (TextView) layoutView.findViewById(R.id.textViewHomeStepsDistance);
            TextView progress = (TextView) layoutView.findViewById(R.id.textViewStepsProgress);

            // Theme 1 gives a black arc centre with white text, 2 gives black text on the default
            // arc, 3 uses the custom colours from ThemeTinter, and any other value gives the light
            // look.
            if (appTheme == 1) {
                arcProgress.setInnerColor(ContextCompat.getColor(context, R.color.black));

                stepsTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                progress.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (appTheme == 2) {
                stepsTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                progress.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else if (appTheme == 3) {
                // The custom theme colours the arc centre only when ProviderStore's background
                // colour is non-zero; the texts are always coloured.
                ThemeTinter.getInstance().tintFourTexts(context, title, stepsTextView, distance, progress);
                ThemeTinter.getInstance().tintProgress(context, arcProgress);
            } else { // 0 and anything else
                ThemeTinter.getInstance().applyTextColor(context, title, stepsTextView, distance, progress, ContextCompat.getColor(context, R.color.materialText));
                arcProgress.setInnerColor(ContextCompat.getColor(context, R.color.white));

                stepsTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                progress.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // When the value equals this table entry, the widget shows the pro_only text with zero
            // progress and blank distance and percentage, and sets no content description.
            if (ByteTables.getInstance().getValue(context) == ByteTables.wideTable[118]) {
                arcProgress.setProgress(0.0f);
                stepsTextView.setText(context.getString(R.string.pro_only));
                distance.setText("");
                progress.setText("");
            } else {
                // The StepsData is built with the current time only to compute the distance below.
                StepsData stepsData = new StepsData(new Date().getTime(), steps);
                // Percentage of the daily goal, truncated; for example 7,500 steps with a goal of
                // 10,000 gives 75.0, shown as "75%", and 12,000 steps gives 120. The math is in
                // double, so a goal of 0 gives Infinity (cast to Integer.MAX_VALUE) or NaN for 0
                // steps (cast to 0) instead of an exception.
                double resultProgress = 100.0 * steps / userPreferences.getStepsGoal();
                int value = (int) resultProgress;
                arcProgress.setProgress((float) value);
                stepsTextView.setText(String.valueOf(steps));

                distance.setText(AppUtils.formatDistanceSpannable(stepsData.calcDistanceSteps(userPreferences), userPreferences.getDistanceUnit(), context, Locale.getDefault(), true, false, true, 0.7f));
                progress.setText(value + "%");

                // The widget is a single bitmap, so this string carries the text for
                // accessibility; each value runs straight into the next label with no separator.
                String contentDescription = context.getString(R.string.steps) + ": "
                        + stepsTextView.getText()
                        + context.getString(R.string.settings_miband2_display_distance) + ": "
                        + distance.getText()
                        + context.getString(R.string.progress) + ": "
                        + progress.getText();
                views.setContentDescription(R.id.imageViewRoot, contentDescription);
            }
            // Hides the spinner again if loading was cleared while rendering; if it is still true,
            // the visibility set in buildRemoteViews stands.
            if (!loading) {
                views.setViewVisibility(R.id.progressBarLoading, View.GONE);
            }

            // The layout is laid out as a fixed 102dp square so the bitmap always has the same
            // size, whatever size the widget is placed at.
            int widgetSize = AppUtils.dpToPx(context, 102.0f);
            AppUtils.layoutExactly(layoutView, widgetSize, widgetSize);

            // ARGB_8888 keeps the alpha channel, so the transparent theme stays transparent.
            Bitmap bitmap = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            layoutView.draw(canvas);
            views.setImageViewBitmap(R.id.imageViewRoot, bitmap);
        } catch (Error | Exception ex) {
        }
    }

    /**
     * Builds the views on a new thread, then posts the updateAppWidget call to the main looper; it
     * updates every instance through the ComponentName, and failures in either step are ignored.
     */
    public static void updateAsync(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RemoteViews remoteViews = getRemoteViews(context);

                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ComponentName componentName = new ComponentName(context, DeviceSyncE.class);
                                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                                appWidgetManager.updateAppWidget(componentName, remoteViews);
                            } catch (Throwable ex) {
                            }
                        }
                    });
                } catch (Throwable ex) {
                }
            }
        }).start();
    }

    /**
     * Collects every id of this provider and rebuilds each one, calling buildRemoteViews once per
     * id.
     */
    public final void refresh(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), DeviceSyncE.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance is placed; pushes the bare layout with the spinner hidden
        // before any steps are drawn.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_steps);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), DeviceSyncE.class.getName());
        views.setViewVisibility(R.id.progressBarLoading, View.GONE);
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as updates, to onUpdate
        // before the custom actions are checked.
        super.onReceive(context, intent);
        // Two actions start a refresh: the tap action set in buildRemoteViews, and the fixed
        // action string, which refreshes silently with no toast, connection check or sync request.
        if (StringTable.getRefreshStepsAction().equals(intent.getAction()) || "837a8746-c1f0-414b-9686-5389e46da74d".equals(intent.getAction())) {
            if ("837a8746-c1f0-414b-9686-5389e46da74d".equals(intent.getAction())) {
                showToast = false;
            } else {
                showToast = true;
            }
            // Set before refresh below so the rebuilt views show the spinner right away.
            loading = true;

            if (showToast) {
                // Broadcasts a request with checkConnected=1 before the sync.
                Intent connectIntent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                connectIntent.putExtra("checkConnected", 1);
                AppUtils.sendAppBroadcast(context, connectIntent);

                // Clear the loading state if no refresh has finished within 10 seconds
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only if loading is still true, meaning no finished refresh has
                        // cleared it; it then resets both flags and redraws so the spinner goes
                        // away.
                        if (DeviceSyncE.this.isLoading()) {
                            DeviceSyncE.this.setLoading(false);
                            DeviceSyncE.this.showToast = false;
                            DeviceSyncE.this.refreshWidget(DeviceSyncE.this, context);
                        }
                    }
                }, 10000);
            }

            // Redraws before the sync request so the spinner is visible while the sync runs.
            refresh(context);

            if (showToast) {
                // The sync request is sent only for a tap, never for the silent action.
                AppUtils.sendAction(context, StringTable.getSyncStepsAction());
            }
        } else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            // Redraws without touching loading or showToast.
            refresh(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * Each id gets freshly built views, so all instances show identical contents.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        RemoteViews views = buildRemoteViews(context);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }

    @Override
    public void onDisabled(Context context) {
    }
}
