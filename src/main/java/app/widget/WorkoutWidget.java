/*
 * Implements a home-screen widget that starts or stops a workout with one tap. Each instance draws
 * a 90dp bitmap: a stop icon while a session runs, otherwise the icon of the workout type saved
 * for that widget, coloured per theme. A tap broadcasts back to this provider with the widget's
 * saved workout id. onReceive forwards it as a toggle to GlobalMainReceiver, unless the license
 * check matches, in which case a pro_only toast is shown instead. The session flag lives in
 * UserPreferences: applySessionState writes it, and requestUpdate asks every instance to redraw.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.battery.ProviderStore;
import app.data.WorkoutTypeItem;
import app.tables32.LicenseTables;
import app.text.StringTable;
import app.text2.WorkoutManager;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.GlobalMainReceiver;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

public class WorkoutWidget extends AppWidgetProvider {

    public static RemoteViews buildViews(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_workout_start);
        Intent intent = AppUtils.buildIntentWithPackage(context, WorkoutWidget.class);
        intent.setAction("com.mc.miband.widget.workoutStartToggle");
        // The saved id is copied into the tap intent when the views are built, so a changed choice
        // takes effect only after a rebuild.
        intent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", getSavedWorkoutId(context, widgetId));
        
        // The request code is 80000 plus the widget id (widget 12 gets 80012), so each instance
        // has its own PendingIntent; a shared code with FLAG_UPDATE_CURRENT would make every
        // instance send the last-built id.
        views.setOnClickPendingIntent(R.id.imageViewRoot, 
            PendingIntent.getBroadcast(context, 80000 + widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        renderViews(context, views, widgetId, false);
        return views;
    }
    
    public static int getSavedWorkoutId(Context context, int widgetId) {
        SharedPreferences preferences = context.getSharedPreferences("63048e16-7354-4750-9480-3e808d55e5f8", Context.MODE_PRIVATE);
        // The key is the fixed prefix plus "_" and the widget id; -1 means nothing is saved for
        // that instance.
        return preferences.getInt("73b368cf-942a-4467-81ff-9a9138d52f71_" + widgetId, -1);
    }

    public static void applySessionState(Context context, Intent intent) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null) {
            // A missing "session" extra counts as false, which ends the session.
            userPreferences.setWorkoutSession(intent.getBooleanExtra("session", false));
        }
    }

    public static void renderViews(Context context, RemoteViews views, int widgetId, boolean force) {
        try {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // If the preferences are not loaded yet, they are loaded once and fetched again; if
            // that still gives null, nothing is drawn.
            if (userPreferences == null) {
                try {
                    UserPreferences.loadPreferences(context);
                    userPreferences = UserPreferences.getInstance(context);
                } catch (Exception ex) {
                }
            }
            if (userPreferences == null){
                return;
            }

            int theme = ProviderStore.getInstance().getTheme(context);
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null){
                return;
            }

            View layoutView = inflater.inflate(R.layout.widget_render_workout_start, null);

            ImageView workoutIcon = (ImageView) layoutView.findViewById(R.id.imageViewWorkout);

            // The cast assumes the layout background is a GradientDrawable; a theme outside 0 to 3
            // leaves the background as inflated.
            if (theme == 0) { // Use light theme
                ((GradientDrawable) layoutView.getBackground()).setColor(ContextCompat.getColor(context, R.color.white));
            } else if (theme == 1) { // Use dark theme
                ((GradientDrawable) layoutView.getBackground()).setColor(ContextCompat.getColor(context, R.color.black));
            } else if (theme == 2) { // Use transparent theme
                ((GradientDrawable) layoutView.getBackground()).setColor(Color.TRANSPARENT);
            } else if (theme == 3) { // Custom theme
                // Background
                ThemeTinter.getInstance().tintBackground(context, (GradientDrawable) layoutView.getBackground());
            }

            if (userPreferences.isWorkoutSession()) {
                workoutIcon.setImageResource(R.drawable.stop_128);

                // Light and transparent themes use a black icon, the custom theme uses
                // ThemeTinter's text colour, and any other value uses white.
                if (theme == 0 || theme == 2) { // Use light or transparent theme
                    workoutIcon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                } else if (theme == 3) { // Custom theme
                    ThemeTinter.getInstance().tintIcon(context, workoutIcon);
                } else { // Dark theme and anything else
                    workoutIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }
                views.setContentDescription(R.id.imageViewRoot, context.getString(R.string.tasker_activity_workout_stop_title));
            } else {
                // Falls back to the running icon unless a saved id resolves to a known workout.
                int iconId = R.drawable.f_running;
                try {
                    int workoutId = getSavedWorkoutId(context, widgetId);
                    // Ids of 0 or below, including the -1 default, skip the lookup.
                    if (workoutId > 0) {
                        WorkoutTypeItem workout = WorkoutManager.getInstance().findWorkoutById(context, workoutId);
                        if (workout != null) {
                            iconId = workout.getIconResource(context);
                        }
                    }
                    // If the lookup throws, this line is skipped, so the icon stays as inflated;
                    // the start content description is still set below.
                    workoutIcon.setImageResource(iconId);

                    if (theme == 0 || theme == 2) { // Use light or transparent theme
                        workoutIcon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                    } else if (theme == 3) { // Custom theme
                        ThemeTinter.getInstance().tintIcon(context, workoutIcon);
                    } else { // Dark theme and anything else
                        workoutIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                views.setContentDescription(R.id.imageViewRoot, context.getString(R.string.tasker_activity_workout_start_title));
            }

            // A fixed 90dp square, so the bitmap size does not depend on the widget's placed size.
            int widgetSize = AppUtils.dpToPx(context, 90.0f);
            AppUtils.layoutExactly(layoutView, widgetSize, widgetSize);

            Bitmap bitmap = Bitmap.createBitmap(widgetSize, widgetSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            layoutView.draw(canvas);
            views.setImageViewBitmap(R.id.imageViewRoot, bitmap);
        } catch (Error | Exception ex){
        }
    }

    /**
     * Sends the standard update broadcast with every current id; AppWidgetProvider.onReceive turns
     * it into an onUpdate call.
     */
    public static void requestUpdate(Context context) {
        Intent intent = new Intent(context, WorkoutWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WorkoutWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_workout_start);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), WorkoutWidget.class.getName());
        // Pushes the bare layout without a bitmap when the first instance is placed.
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.mc.miband.widget.workoutStartToggle".equals(intent.getAction())) {
            // When the license value equals this table entry, the tap only shows a toast and no
            // toggle is sent.
            if (LicenseTables.getInstance().getValue(context) == LicenseTables.byteTable128[64]) {
                Toast.makeText(context, context.getString(R.string.pro_only), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent startIntent = AppUtils.buildIntentWithPackage(context, GlobalMainReceiver.class);
            startIntent.setAction(StringTable.getWorkoutToggleAction());
            startIntent.putExtra("showToast", true);
            // Forwards the workout id carried by the tapped widget's intent, or -1 if it is
            // missing.
            startIntent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", intent.getIntExtra("ce52a851-d029-4282-beff-a334ab89cafa", -1));
            AppUtils.sendAppBroadcast(context, startIntent);
        } else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            // Redraws every instance, for example after the session state changed elsewhere.
            refresh(context);
        }
    }

    /**
     * Gathers every id of this provider and rebuilds each one through onUpdate.
     */
    public final void refresh(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context.getPackageName(), WorkoutWidget.class.getName());
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        onUpdate(context, appWidgetManager, allWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        // Errors are printed and caught per widget, so one failing instance does not stop the loop
        // in onUpdate.
        try {
            RemoteViews views = buildViews(context, mAppWidgetId);
            appWidgetManager.updateAppWidget(mAppWidgetId, views);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
