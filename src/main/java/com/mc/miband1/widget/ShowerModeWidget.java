/*
 * Renders a home-screen widget that shows one themed icon and turns a tap on it into an app
 * broadcast. buildViews attaches a click PendingIntent that sends a custom action back to this
 * provider. renderIcon then inflates a separate layout, colors it by the stored theme and draws it
 * into a bitmap on the widget. onReceive handles that click action and two refresh actions. Both
 * refresh actions go through refreshWidgets, onUpdate, updateWidget and buildViews for every
 * placed instance.
 */
package com.mc.miband1.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.widget.ThemeTinter;

import androidx.core.content.ContextCompat;

import app.tables13.ByteTables3;

import app.battery.ProviderStore;

/**
 * Implementation of App Widget functionality.
 */
public class ShowerModeWidget extends AppWidgetProvider {

    public static RemoteViews buildViews(Context context, int appWidgetId){
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_shower_mode);
        Intent intent = AppUtils.buildIntentWithPackage(context, ShowerModeWidget.class);
        intent.setAction("3f80c199-012e-4bb5-9685-f0a12ce0d3be");
        // The intent targets this provider with a custom action, so a tap comes back through
        // onReceive. Request code 10164 keeps this PendingIntent apart from others built on equal
        // intents, and FLAG_UPDATE_CURRENT reuses it each time the views are rebuilt.
        views.setOnClickPendingIntent(R.id.imageViewRoot, PendingIntent.getBroadcast(context, 10164, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        //Render icon
        renderIcon(context, views, appWidgetId, false);
        return views;
    }

    public static void renderIcon(Context context, RemoteViews views, int appWidgetId, boolean externalRefresh){
        try{
            // Missing preferences are loaded at most once here, and a load failure is ignored. If
            // they are still null, the check below ends rendering, and the views keep only the
            // click intent set in buildViews.
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            if (userPreferences == null){
                try {
                    UserPreferences.loadPreferences(context);
                    userPreferences = UserPreferences.getInstance(context);
                }catch (Exception e){}
            }

            if (userPreferences==null)
                return;

            // Theme 0 gives a white background with a black icon, 1 a black background with a
            // white icon, and 2 a transparent background with a black icon. Theme 3 hands both to
            // ThemeTinter. Any other value leaves the inflated background as it is and falls to
            // the white icon branch.
            int theme = ProviderStore.getInstance().getTheme(context);

            LayoutInflater layoutInflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null)
                return;

            // Inflated with no parent because the view is only drawn into a bitmap. Its background
            // must be a GradientDrawable, or the cast throws and the outer catch drops the whole
            // render.
            View rootView = layoutInflater.inflate(R.layout.widget_render_shower_mode, null);

            ImageView imageView = rootView.findViewById(R.id.imageViewMain);

            //Theme
            if (theme==0){
                ((GradientDrawable)rootView.getBackground()).setColor(ContextCompat.getColor(context, R.color.white));
            }else if (theme==1){
                ((GradientDrawable)rootView.getBackground()).setColor(ContextCompat.getColor(context, R.color.black));
            }else if (theme==2){
                ((GradientDrawable)rootView.getBackground()).setColor(Color.TRANSPARENT);
            }else if (theme==3){
                ThemeTinter.getInstance().tintBackground(context, (GradientDrawable) rootView.getBackground());
            }




            // Tint failures are caught on their own, so the icon is still drawn untinted rather
            // than losing the bitmap.
            try {

                if (theme==0||theme==2) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.black));
                }else if (theme==3){
                    ThemeTinter.getInstance().tintIcon(context, imageView);
                }else{
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }
            }catch (Exception e){e.printStackTrace();}

            // Set before drawing, so the description stays on the views even if drawing below
            // fails.
            views.setContentDescription(R.id.imageViewRoot, "" + context.getString(R.string.shower_mode_hint));

            // The same pixel size serves as the exact layout size and the bitmap edge, a square
            // of 90 dp, for example 270 px at density 3.0.
            int widthSpec = AppUtils.dpToPx(context, 90.0f);
            // Laid out exactly at that square before drawing, since the detached view has no
            // parent to give it a size.
            AppUtils.layoutExactly(rootView, widthSpec, widthSpec);
            Bitmap mutableBitmap = Bitmap.createBitmap(widthSpec, widthSpec, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);
            rootView.draw(canvas);
            // Anything thrown up to here is swallowed by the catch below, including an Error such
            // as running out of memory for the bitmap.
            views.setImageViewBitmap(R.id.imageViewRoot, mutableBitmap);

        }catch (Error | Exception e){}
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        try {
            // Catching Throwable keeps one failing id from stopping the loop in onUpdate over the
            // remaining ids.
            RemoteViews views = buildViews(context, appWidgetId);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public final void refreshWidgets(Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Uses getClass() rather than a fixed class, so a subclass asks for its own instances. An
        // empty id array makes onUpdate do nothing.
        ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Pushes the bare layout, with no click intent or icon, to every instance of this
        // provider. The full views come from onUpdate.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_shower_mode);

        ComponentName name = new ComponentName(context.getPackageName(), ShowerModeWidget.class.getName());
        appWidgetManager.updateAppWidget(name, rv);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The superclass routes the standard widget broadcasts to onUpdate, onEnabled and the
        // rest. The custom actions are checked after it.
        super.onReceive(context, intent);

        if ("3f80c199-012e-4bb5-9685-f0a12ce0d3be".equals(intent.getAction())){
            // When the value resolved by ByteTables3 equals entry 40 of largeBytes, only the
            // StringTable.proOnly toast is shown and nothing is sent.
            if (ByteTables3.getInstance().resolve(context) == ByteTables3.largeBytes[40]){
                Toast.makeText(context, StringTable.proOnly, Toast.LENGTH_SHORT).show();
            }else {
                // Otherwise an app broadcast carrying a boolean extra set to true is sent. This
                // provider does not redraw on this path.
                Intent showerModeIntent = AppUtils.buildActionIntent("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
                showerModeIntent.putExtra("8e73ec14-53b0-48ad-8243-5a672a51d269", true);
                AppUtils.sendAppBroadcast(context, showerModeIntent);
            }
        }else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            // Both refresh actions rebuild every placed instance in the same way.
            refreshWidgets(context);
        }else if ("dbf2cd99-f647-4a3b-832c-21b11623b63c".equals(intent.getAction())) {
            refreshWidgets(context);
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i=0; i<appWidgetIds.length; i++){
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    @Override
    public void onDisabled(Context context) {}
}
