/*
 * Draws a themed icon into a home-screen widget and turns taps into an app action. A tap arrives
 * here as the action set in createViews. onReceive then either shows the pro_only toast and stops,
 * when the ByteTables2 value matches the table entry, or shows a loading toast and sends the next
 * action on. Repaints run through onUpdate for every widget id, each building fresh RemoteViews
 * with the tap intent and a bitmap from renderScreenMirror.
 */
package com.mc.miband1.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.battery.ProviderStore;
import app.tables22.ByteTables2;
import app.util.AppUtils;
import app.widget.ThemeTinter;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

public class ScreenMirrorWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_screen_mirror);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), ScreenMirrorWidget.class.getName());
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Only taps and forced updates are handled here; the base provider's onReceive has already
        // dispatched the standard widget events.
        if ("34b13db8-e083-4f48-b9a4-321363918bc8".equals(intent.getAction())) {
            // When the value matches, the tap stops here with a toast and no action is sent.
            if (ByteTables2.getInstance().getValue(context) == ByteTables2.encodedTableW[6]) {
                Toast.makeText(context, context.getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, context.getString(R.string.loading), Toast.LENGTH_SHORT).show();
            AppUtils.sendAction(context, "6c88820d-54e9-4aaa-abfc-ee2c38a5da99");
        } else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            refreshWidgets(context);
        }
    }

    /**
     * Repaints every placed instance of this provider by passing all of its ids to onUpdate.
     */
    private void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget =
                new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private static RemoteViews createViews(final Context context, int appWidgetId) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_screen_mirror);

        // react to user touch
        Intent activeIntent = AppUtils.buildIntentWithPackage(context, ScreenMirrorWidget.class);
        activeIntent.setAction("34b13db8-e083-4f48-b9a4-321363918bc8");
        // With the fixed request code 10162 and FLAG_UPDATE_CURRENT, every repaint reuses the same
        // broadcast PendingIntent for the tap.
        PendingIntent screenmirrorIntent = PendingIntent.getBroadcast(context, 10162, activeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.imageViewRoot, screenmirrorIntent);

        renderScreenMirror(context, remoteView, appWidgetId, false);

        return remoteView;
    }

    /**
     * Any failure, such as a background that is not a GradientDrawable or an Error from bitmap
     * allocation, ends the method quietly and leaves the widget without a new bitmap.
     */
    public static void renderScreenMirror(Context context, RemoteViews remoteView, int appWidgetId, boolean widgetSetings) {
        try {
            UserPreferences prefs = UserPreferences.getInstance(context);
            // If the preferences singleton is missing, one load is attempted; rendering is skipped
            // only if that still yields null.
            if (prefs == null) {
                try {
                    UserPreferences.loadPreferences(context);
                    prefs = UserPreferences.getInstance(context);
                } catch (Exception e) {

                }
            }

            if (prefs == null) return;
            int style = ProviderStore.getInstance().getTheme(context);

            LayoutInflater mLayoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (mLayoutInflater == null) return;
            View layout = mLayoutInflater.inflate(R.layout.widget_render_screenmirror, null);

            ImageView imageViewMain = layout.findViewById(R.id.imageViewMain);
            GradientDrawable backgroundDrawable;

            // The style picks the background fill: 0 white, 1 black, 2 transparent, 3 tinted by
            // ThemeTinter. Any other value keeps the layout's own fill.
            if (style == 0) {
                backgroundDrawable = (GradientDrawable) layout.getBackground();
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.white));
            } else if (style == 1) {
                backgroundDrawable = (GradientDrawable) layout.getBackground();
                backgroundDrawable.setColor(ContextCompat.getColor(context, R.color.black));
            } else if (style == 2) {
                backgroundDrawable = (GradientDrawable) layout.getBackground();
                backgroundDrawable.setColor(Color.TRANSPARENT);
            } else if (style == 3) {
                backgroundDrawable = (GradientDrawable) layout.getBackground();
                ThemeTinter.getInstance().tintBackground(context, backgroundDrawable);
            }

            try {
                // The icon tint contrasts with the fill: black over white or transparent, themed
                // for 3, and white for 1 and any unknown style. A tint failure is printed and the
                // bitmap is still drawn.
                if (style == 0 || style == 2) {
                    imageViewMain.setColorFilter(ContextCompat.getColor(context, R.color.black));
                } else if (style == 3) {
                    ThemeTinter.getInstance().tintIcon(context, imageViewMain);
                } else {
                    imageViewMain.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            remoteView.setContentDescription(R.id.imageViewRoot, context.getString(R.string.phone_screen_projection_hint));

            // 90 dp is converted per density, and the measure-and-layout pair sizes the off-screen
            // view to px by px before it is drawn.
            int px = AppUtils.dpToPx(context, 90);

            AppUtils.layoutExactly(layout, px, px);

            Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            layout.draw(canvas);
            remoteView.setImageViewBitmap(R.id.imageViewRoot, bitmap);
        } catch (Error | Exception e) {

        }
    }

    /**
     * Public entry for repainting a single id. Every Throwable is printed and swallowed, so one
     * failing id does not stop onUpdate from reaching the rest.
     */
    public static void updateWidgetById(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            RemoteViews views = createViews(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidgetById(context, appWidgetManager, appWidgetId);
        }
    }
}
