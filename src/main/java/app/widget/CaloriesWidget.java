/*
 * Home-screen widget that shows today's calories as an arc, a number and a percent of a calorie
 * goal. The arc is drawn offscreen and shown as a bitmap. createViews wires a tap on the widget to
 * a refresh broadcast back to this provider, then calls renderViews. renderViews inflates
 * widget_render_calories, colors it by theme, fills in the values and draws it into the bitmap on
 * imageViewRoot. The static loading and showToast flags are shared by onReceive, its delayed
 * fallback, finishLoading and createViews. Together they decide when the spinner shows and whether
 * a done toast appears.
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
import app.util.AppUtils;
import app.text.StringTable;
import app.text2.CaloriesCalculator;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

public class CaloriesWidget extends AppWidgetProvider {
    /**
     * Set only when a refresh comes from the widget's own refresh action. It makes finishLoading
     * show the done toast and makes onReceive request fresh data.
     */
    public static boolean showToast = false;
    /**
     * True while a refresh is pending. createViews shows progressBarLoading only while this flag
     * is set.
     */
    public static boolean loading = false;

    public static RemoteViews buildViews(Context context) {
        return createViews(context);
    }

    public static boolean isLoading() {
        return loading;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setLoading(boolean loading) {
        return CaloriesWidget.loading = loading;
    }

    /**
     * Tapping imageViewRoot broadcasts the refresh action to this provider, which onReceive
     * handles. FLAG_UPDATE_CURRENT keeps one pending intent for request code 105 and replaces its
     * extras.
     */
    public static RemoteViews createViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_calories);
        Intent clickIntent = AppUtils.buildIntentWithPackage(context, CaloriesWidget.class);
        // refreshIntent refers to the same Intent object as clickIntent, so setting the action
        // changes both.
        Intent refreshIntent = clickIntent;
        refreshIntent.setAction(StringTable.getWidgetRefreshAction());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 105, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.imageViewRoot, pendingIntent);

        if (loading) {
            remoteViews.setViewVisibility(R.id.progressBarLoading, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);
        }

        renderViews(context, remoteViews);
        return remoteViews;
    }

    /**
     * Clears loading and shows the done toast once for a refresh started by a tap. showToast is
     * reset so a later refresh does not repeat the toast. This method does not redraw the widget.
     */
    public static void finishLoading(Context context) {
        loading = false;
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.done), Toast.LENGTH_SHORT).show();
        }
        showToast = false;
    }

    /**
     * If the inflater or preferences are missing, it returns before a bitmap is set. Any Exception
     * or Error during rendering also leaves remoteViews with the click intent and spinner state
     * but no new bitmap.
     */
    public static void renderViews(Context context, RemoteViews remoteViews) {
        LayoutInflater inflater;
        View render = null;

        try {
            int widgetTheme = ProviderStore.getInstance().getTheme(context);
            UserPreferences userPreferences = UserPreferences.getInstance(context);

            inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null || userPreferences == null) return;
            render = inflater.inflate(R.layout.widget_render_calories, null);

            ArcProgress caloriesProgress = render.findViewById(R.id.caloriesProgress);
            TextView caloriesTitle = render.findViewById(R.id.textViewHomeCaloriesTitle);
            TextView calories = render.findViewById(R.id.textViewHomeCalories);
            TextView caloriesPercent = render.findViewById(R.id.textViewCaloriesProgress);

            // Theme 1 uses a black inner circle with white text. Theme 2 only makes the text
            // black. Theme 3 hands the text and arc to ThemeTinter. Any other value uses a white
            // inner circle, black numbers and the materialText color for the texts.
            if (widgetTheme == 1) {
                caloriesProgress.setInnerColor(ContextCompat.getColor(context, R.color.black));
                calories.setTextColor(ContextCompat.getColor(context, R.color.white));
                caloriesPercent.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (widgetTheme == 2) {
                calories.setTextColor(ContextCompat.getColor(context, R.color.black));
                caloriesPercent.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else if (widgetTheme == 3) {
                ThemeTinter.getInstance().tintThreeTexts(context, caloriesTitle, calories, caloriesPercent);
                ThemeTinter.getInstance().tintProgress(context, caloriesProgress);
            } else {
                ThemeTinter.getInstance().applyTextColor(context, caloriesTitle, calories, caloriesPercent, null, ContextCompat.getColor(context, R.color.materialText));
                caloriesProgress.setInnerColor(ContextCompat.getColor(context, R.color.white));
                calories.setTextColor(ContextCompat.getColor(context, R.color.black));
                caloriesPercent.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // When the ByteTables value equals this table entry, the arc is zeroed and the
            // pro_only text replaces the numbers. No content description is set in that case.
            if (ByteTables.getInstance().getValue(context) == ByteTables.wideTable[42]) {
                caloriesProgress.setProgress(0);
                calories.setText(context.getString(R.string.pro_only));
                caloriesPercent.setText("");
            } else {

                // The goal is a calorie estimate derived from the user's steps goal. The flag
                // passed in matches whether totals or only active calories are displayed.
                int stepsGoal = CaloriesCalculator.getInstance().estimateCaloriesWithBmr(context, userPreferences.getStepsGoal(), userPreferences.isShowAllCaloriesHome());

                // Active calories are index 1, and the total sums indices 0, 2 and 3. For example,
                // {1500, 300, 50, 20} gives active 300 and total 1570.
                int[] calcCalories = CaloriesCalculator.getInstance().calcTodayCalories(context);
                int activeCalories = calcCalories[1];
                int totalCalories = calcCalories[0] + calcCalories[2] + calcCalories[3];
                if (userPreferences.isShowAllCaloriesHome())
                    activeCalories = totalCalories;
                // The percent is truncated toward zero. For example, 300 calories against a 600
                // goal gives 50, shown as "50%". Values above the goal give more than 100.
                int progress = (int) (activeCalories * 100.0d / stepsGoal);

                caloriesProgress.setProgress(progress);
                calories.setText(String.valueOf(activeCalories));
                caloriesPercent.setText(progress + "%");

                // The spoken description joins the calories label and value with the progress
                // label and percent.
                remoteViews.setContentDescription(R.id.imageViewRoot, context.getString(R.string.home_calories) +
                        ": " + calories.getText() +
                        context.getString(R.string.progress) +
                        ": " + caloriesPercent.getText());
            }

            if (!isLoading())
                remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);

            // The render is a square of 102 dp. measure() receives exact-mode MeasureSpec
            // values.
            int width = AppUtils.dpToPx(context, 102);
            AppUtils.layoutExactly(render, width, width);
            // ARGB_8888 keeps the alpha channel, so transparent parts of the render stay
            // transparent on the home screen.
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            render.draw(canvas);

            remoteViews.setImageViewBitmap(R.id.imageViewRoot, bitmap);
        } catch (Error e) {
            // Ignore
        } catch (Exception e) {
            // Ignore
        }

    }

    /**
     * Builds the views on a new thread, then posts the update to the main looper. The update is
     * applied to every instance of this provider through its ComponentName. Failures in either
     * stage are dropped and leave the widget as it was.
     */
    public static void updateInBackground(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final RemoteViews views = buildViews(context);


                    // Update UI on main thread
                    Handler mainHandler = new Handler(context.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ComponentName widgetName = new ComponentName(context, CaloriesWidget.class);
                                AppWidgetManager manager = AppWidgetManager.getInstance(context);

                                manager.updateAppWidget(widgetName, views);
                            } catch (Throwable e) {
                                //Ignore
                            }
                        }
                    });

                } catch (Exception e) {
                    // Ignore
                }
            }
        });
        thread.start();
    }

    /**
     * Builds the views synchronously on the caller's thread, unlike updateInBackground.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews updateViews = createViews(context);
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The views are rebuilt for each id, so each id renders once.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * When the first instance is placed, this pushes the bare layout with the spinner hidden. The
     * calorie bitmap appears only on a later update.
     */
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_calories);
        ComponentName watchWidget = new ComponentName(context.getPackageName(), CaloriesWidget.class.getName());
        remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);
    }

    /**
     * Redraws every placed instance by running onUpdate over all ids registered for this provider.
     */
    public final void refresh(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), CaloriesWidget.class.getName()));
        onUpdate(context, appWidgetManager, ids);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Two actions start a refresh. The widget's refresh action comes from a tap and sets
        // showToast. The fixed action string refreshes quietly.
        if (StringTable.getWidgetRefreshAction().equals(intent.getAction()) || "837a8746-c1f0-414b-9686-5389e46da74d".equals(intent.getAction())) {
            if ("837a8746-c1f0-414b-9686-5389e46da74d".equals(intent.getAction())) {
                showToast = false;
            } else {
                showToast = true;
            }
            // loading is set before the redraw below, so createViews shows the spinner.
            loading = true;

            // Only a tap-started refresh broadcasts a connection check with checkConnected set to
            // 1 and schedules the fallback.
            if (showToast) {
                Intent validate = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                validate.putExtra("checkConnected", 1);
                AppUtils.sendAppBroadcast(context, validate);

                final Handler h = new Handler(Looper.getMainLooper());
                // If loading is still set after 10 seconds, this clears it and showToast and
                // redraws, so the spinner does not stay up indefinitely.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading()) {
                            setLoading(false);
                            showToast = false;
                            refresh(context);
                        }
                    }
                }, 10000);
            }

            refresh(context);
            if (showToast) {
                // Only a tap-started refresh asks for fresh data. The quiet path just redraws.
                AppUtils.sendAction(context, StringTable.getRefreshDataAction());
            }
        } else if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            refresh(context);
        }
    }

    @Override
    public void onDisabled(Context context) {

    }

}
