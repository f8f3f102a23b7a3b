/*
 * Renders a home-screen widget whose icon shows the current mode held in UserPreferences, and
 * cycles that mode on each tap. buildViews attaches a click PendingIntent that sends the switch
 * action back to this provider, and renderIcon draws a themed icon for the mode into a bitmap. On
 * that action, onReceive cycles and saves the mode and sends the mode-change action.
 * WidgetReceiver answers that action by calling updateInBackground. onReceive also refreshes every
 * instance itself, through refreshWidgets, onUpdate and updateWidget.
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
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import app.widget.ThemeTinter;

import androidx.core.content.ContextCompat;

import app.battery.ProviderStore;

import app.tables22.ByteTables2;

/**
 * Implementation of App Widget functionality.
 */
public class SwitchModeWidget extends AppWidgetProvider {

    /**
     * Returns the same views as buildViews; updateInBackground builds them through this name.
     */
    public static RemoteViews createViews(Context context){
        return buildViews(context);
    }

    public static RemoteViews buildViews(Context context){
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_switch_mode);
        Intent intent = AppUtils.buildIntentWithPackage(context, SwitchModeWidget.class);
        intent.setAction("com.mc.miband.switchMode");
        // Request code 100 and the custom action keep this PendingIntent apart from the shower
        // widget's. FLAG_UPDATE_CURRENT reuses it whenever the views are rebuilt.
        views.setOnClickPendingIntent(R.id.imageViewRoot, PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        //Render icon
        renderIcon(context, views, false);
        return views;
    }

    /**
     * When showToast is true, a toast naming the current mode is shown as well. Every path that
     * reaches this class passes false, so no toast appears. Errors are swallowed, like in the
     * shower widget.
     */
    public static void renderIcon(Context context, RemoteViews views, boolean showToast){
        try{
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // Missing preferences are loaded once. If they still can't be had, rendering stops and
            // the views keep only the click intent.
            if (userPreferences == null){
                try {
                    UserPreferences.loadPreferences(context);
                    userPreferences = UserPreferences.getInstance(context);
                }catch (Exception e){}
            }

            if (userPreferences==null)
                return;

            // Theme values map as in the shower widget: 0 white background, 1 black, 2
            // transparent, 3 ThemeTinter. A value outside 0 to 3 leaves the background as
            // inflated.
            int theme = ProviderStore.getInstance().getTheme(context);
            LayoutInflater layoutInflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (layoutInflater == null)
                return;

            View rootView = layoutInflater.inflate(R.layout.widget_render_switch_mode, null);

            ImageView imageView = (ImageView)rootView.findViewById(R.id.imageViewSwitchMode);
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

            // Reads the mode through a fresh getInstance call. Modes 0 to 3 pick normal_mode,
            // vibration_disabled, disableled_mode and silence_mode, and any other mode keeps the
            // image the inflated layout already has.
            switch (UserPreferences.getInstance(context).getMode()) {
                case 0:
                    imageView.setImageResource(R.drawable.normal_mode);
                    if (showToast)
                        Toast.makeText(context, context.getString(R.string.mode_normal_toast), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.vibration_disabled);
                    if (showToast)
                        Toast.makeText(context, context.getString(R.string.mode_vibrationdisabled_toast), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.disableled_mode);
                    if (showToast)
                        Toast.makeText(context, context.getString(R.string.mode_leddisabled_toast), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.silence_mode);
                    if (showToast)
                        Toast.makeText(context, context.getString(R.string.mode_disabledall_toast), Toast.LENGTH_SHORT).show();
                    break;
            }

            // Tinting comes after the image is set, so the filter applies to the chosen mode icon.
            // It is black for themes 0 and 2, ThemeTinter for 3, and white otherwise.
            if (theme==0||theme==2) {
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.black));
            }else if (theme==3){
                ThemeTinter.getInstance().tintIcon(context, imageView);
            }else{
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }

            // The size serves both as the exact layout size and as the bitmap edge, a 90 dp
            // square.
            int widthSpec = AppUtils.dpToPx(context, 90.0f);
            // Laid out exactly at that square before drawing, since the inflated view has no
            // parent to size it.
            AppUtils.layoutExactly(rootView, widthSpec, widthSpec);
            Bitmap mutableBitmap = Bitmap.createBitmap(widthSpec, widthSpec, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);
            rootView.draw(canvas);
            views.setImageViewBitmap(R.id.imageViewRoot, mutableBitmap);

            // Set after drawing, so a failure while drawing skips this as well. The text is the
            // widget title, a colon and the name from getModeName2.
            views.setContentDescription(R.id.imageViewRoot, "" + context.getString(R.string.widget_switch_mode) + ": " + userPreferences.getModeName2(context));
        }catch (Error | Exception ex){}
    }

    /**
     * Builds the views on a new thread, where preferences are loaded and the bitmap is drawn, then
     * posts the update to the main looper. It updates every instance at once through the component
     * name rather than by id. Failures on either thread are dropped silently.
     */
    public static void updateInBackground(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RemoteViews views = createViews(context);
                    // Instruct the widget manager to update the widget
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ComponentName name = new ComponentName(context, SwitchModeWidget.class);
                                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                                widgetManager.updateAppWidget(name, views);
                            }catch (Exception e){}
                        }
                    });
                }catch (Exception e){}
            }
        }).start();
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        // Unlike the shower widget, nothing is caught here. An exception from buildViews or
        // updateAppWidget ends the loop in onUpdate, leaving the remaining ids without an update.
        RemoteViews views = buildViews(context);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public final void refreshWidgets(Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), getClass().getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Pushes a bare layout with no click intent or icon to all instances; onUpdate supplies
        // the full views.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_switch_mode);

        ComponentName name = new ComponentName(context.getPackageName(), SwitchModeWidget.class.getName());
        appWidgetManager.updateAppWidget(name, rv);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if ("com.mc.miband.switchMode".equals(intent.getAction())){

            // When ByteTables2 resolves to entry 83 of encodedTableW, the pro_only toast is shown
            // and the mode is left unchanged.
            if (ByteTables2.getInstance().resolve(context) == ByteTables2.encodedTableW[83]){
                Toast.makeText(context, context.getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                return;
            }

            // Preferences are loaded if missing. When they still can't be had, the mode is not
            // cycled, yet the refresh below still redraws.
            if (UserPreferences.getInstance(context)==null) {
                try {
                    UserPreferences.loadPreferences(context);
                }catch (Exception e){}
            }

            if (UserPreferences.getInstance(context)!=null) {
                // The mode is cycled and saved before the action is sent, so any handler that
                // rereads preferences sees the new mode. WidgetReceiver answers this action by
                // calling updateInBackground.
                UserPreferences.getInstance(context).cycleMode();
                UserPreferences.getInstance(context).savePreferences(context);

                AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
            }
            // Redraws every instance directly, in addition to the background update that the
            // action above triggers in WidgetReceiver.
            refreshWidgets(context);
        }else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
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
