/*
 * Renders a battery level from ProviderStore as a bitmap inside a home-screen widget and shows a
 * loading indicator around refresh requests. Tapping the widget sends the refresh action back to
 * this provider, which marks the request as user-made, broadcasts requests to the rest of the app
 * and repaints with the progress bar shown. Two static flags, loading and userRequested, carry
 * that state between broadcasts. They are cleared by finishRefresh, by setLoading, or by a
 * ten-second timeout for taps. Every repaint goes through createViews, which inflates an
 * off-screen layout, themes it, draws it to a bitmap and places that bitmap in the RemoteViews for
 * each widget id.
 */
package com.mc.miband1.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import app.battery.ProviderStore;
import app.text.StringTable;
import app.util.AppUtils;
import app.widget.ThemeTinter;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import spans.SpanTextBuilder;

public class BatteryWidget extends AppWidgetProvider {

    /**
     * Static because the provider object is not kept between broadcasts; while it is true,
     * repaints show the progress bar.
     */
    static private boolean loading;

    /**
     * True only for a tap on the widget. It decides whether the timeout is scheduled, whether the
     * extra action is sent and whether finishRefresh shows a toast.
     */
    static private boolean userRequested;


    /**
     * Pushes the bare layout, with no bitmap or tap intent, when the first instance is placed; the
     * full render comes later through onUpdate.
     */
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_battery);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), BatteryWidget.class.getName());
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Both actions start a refresh. The second one arrives without a tap, so userRequested is
        // false: no timeout is scheduled, no extra action is sent, no toast is shown, and loading
        // stays true until finishRefresh or setLoading clears it.
        if (StringTable.getBatteryRefreshAction().equals(intent.getAction())
                || "9cdfc745-3dab-4b3a-bfc5-ca65240e4baa".equals(intent.getAction())) {
            if ("9cdfc745-3dab-4b3a-bfc5-ca65240e4baa".equals(intent.getAction())) {
                userRequested = false;
            } else {
                userRequested = true;
            }
            loading = true;
            if (userRequested) {
                Intent mapIntent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                mapIntent.putExtra("checkConnected", 1);
                AppUtils.sendAppBroadcast(context, mapIntent);

                // Ten-second fallback. If nothing has cleared loading by then, it drops both flags
                // and repaints so the progress bar goes away. If finishRefresh ran first, loading
                // is false and this does nothing.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            loading = false;
                            userRequested = false;
                            refreshWidgets(context);
                        }
                    }
                }, 10 * 1000);
            }
            // Repaints at once with loading true, so the progress bar shows while the request is
            // outstanding.
            refreshWidgets(context);
            if (userRequested) {
                AppUtils.sendAction(context, "17cf8df6-0727-4b0c-acd9-94d989ce88e7");
            }
        } else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            refreshWidgets(context);
        }
    }

    private static RemoteViews createViews(final Context context) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_battery);

        // react to user touch
        Intent activeIntent = AppUtils.buildIntentWithPackage(context, BatteryWidget.class);
        activeIntent.setAction(StringTable.getBatteryRefreshAction());
        // With the fixed request code 104 and FLAG_UPDATE_CURRENT, every repaint reuses the same
        // broadcast PendingIntent for the tap.
        PendingIntent batteryIntent = PendingIntent.getBroadcast(context, 104, activeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.imageViewRoot, batteryIntent);

        // Show progress for user touch
        if (loading) {
            remoteView.setViewVisibility(R.id.progressBarLoading, View.VISIBLE);
        } else {
            remoteView.setViewVisibility(R.id.progressBarLoading, View.GONE);
        }

        // Battery
        int newLevel = ProviderStore.getInstance().getLevel(context);
        renderBatteryIcon(context, remoteView, newLevel);

        return remoteView;
    }

    /**
     * Ends a refresh cycle: it clears loading, shows a toast only for a tap-started request, then
     * clears userRequested. It does not repaint, so the progress bar disappears only on the next
     * repaint.
     */
    public static void finishRefresh(Context context) {
        loading = false;
        if (userRequested) {
            Toast.makeText(context, context.getString(R.string.widget_battery_refreshed), Toast.LENGTH_SHORT).show();
        }
        userRequested = false;
    }

    /**
     * Public so other callers can draw into their own RemoteViews. Any failure, including an Error
     * from bitmap allocation, is swallowed and leaves the view without a new bitmap.
     */
    public static void renderBatteryIcon(Context context, RemoteViews remoteView, int newLevel) {
        try {
            int style = ProviderStore.getInstance().getTheme(context);
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (mLayoutInflater == null) return;

            View layout = mLayoutInflater.inflate(R.layout.widget_render_battery, null);
            ArcProgress arcProgress = layout.findViewById(R.id.batteryProgress);
            TextView textViewTitle = layout.findViewById(R.id.textViewHomeBatteryTitle);
            TextView textViewHomeBattery = layout.findViewById(R.id.textViewHomeBattery);
            TextView textViewHomeBatteryValue2 = layout.findViewById(R.id.textViewHomeBatteryValue2);

            // Theme 1 gives a black dial with white text, 2 only turns the value text black, and 3
            // takes colours from ThemeTinter. Any other value falls back to a white dial, black
            // value text and a material-coloured title.
            if (style == 1) {
                arcProgress.setInnerColor(ContextCompat.getColor(context, R.color.black));
                textViewHomeBattery.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (style == 2) {
                textViewHomeBattery.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else if (style == 3) {
                ThemeTinter.getInstance().tintTwoTexts(context, textViewTitle, textViewHomeBattery);
                ThemeTinter.getInstance().tintProgress(context, arcProgress);
            } else {
                ThemeTinter.getInstance().applyTextColor(context, textViewTitle, textViewHomeBattery, null, null, ContextCompat.getColor(context, R.color.materialText));
                arcProgress.setInnerColor(ContextCompat.getColor(context, R.color.white));
                textViewHomeBattery.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // When the ByteTables value matches that table entry, the dial is drawn empty, the
            // pro_only string replaces the level, and no content description is set.
            if (ByteTables.getInstance().getValue(context) == ByteTables.wideTable[12]) {
                arcProgress.setProgress(0.0f);
                textViewHomeBattery.setText(context.getString(R.string.pro_only));
            } else {
                arcProgress.setProgress(newLevel);
                // For a level of 57 this yields "57" with a half-size "%", and the content
                // description becomes the battery string followed by ": 57%".
                textViewHomeBattery.setText(new SpanTextBuilder(String.valueOf(newLevel)).append("%", new RelativeSizeSpan(0.5f)));
                remoteView.setContentDescription(R.id.imageViewRoot, context.getString(R.string.battery) + ": " + String.valueOf(newLevel) + "%");
            }

            if (!loading) {
                remoteView.setViewVisibility(R.id.progressBarLoading, View.GONE);
            }

            // 102 dp is converted to pixels, so the bitmap keeps the same physical size across
            // screen densities.
            int px = AppUtils.dpToPx(context, 102);

            // The view is measured and laid out at exactly px by px before drawing.
            AppUtils.layoutExactly(layout, px, px);

            Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            layout.draw(canvas);
            remoteView.setImageViewBitmap(R.id.imageViewRoot, bitmap);
        } catch (Error | Exception e) {

        }
    }

    /**
     * Looks up every placed instance of this provider and repaints each one through onUpdate; if
     * none are placed, nothing is drawn.
     */
    private void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget =
                new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Builds the views on a new thread, then hands them to the main looper, which applies them to
     * all instances at once through the component name. Failures on either side are dropped
     * without notice.
     */
    public static void updateWidgetInBackground(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RemoteViews views = buildViews(context);
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ComponentName thisWidget = new ComponentName(context, BatteryWidget.class);
                                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                                manager.updateAppWidget(thisWidget, views);
                            } catch (Exception e) {

                            }
                        }
                    });

                } catch (Exception e) {
                }
            }
        }).start();
    }

    private static void updateAppWidgetById(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = createViews(context);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static RemoteViews buildViews(final Context context) {
        return createViews(context);

    }

    public static boolean isLoading() {
        return loading;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidgetById(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Returns the value just assigned, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoading(boolean loading) {
        return BatteryWidget.loading = loading;
    }

}
