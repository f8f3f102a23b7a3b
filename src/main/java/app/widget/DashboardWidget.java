/*
 * Home-screen widget that draws a four-cell dashboard offscreen and shows it as a bitmap: battery,
 * steps, sleep or calories, and heart rate. Tapping it opens the app's launcher activity.
 * createViews sets the tap target and calls renderDashboard. renderDashboard inflates
 * widget_render_dashboard, applies theme colors and fills values from ProviderStore, SleepHelper
 * and CaloriesCalculator. It then lays the view out at 243 by 60 dp and sets the bitmap on
 * imageViewRoot. onUpdate renders each id on its own thread through DashboardUpdater, which
 * applies the result on the main thread. updateInBackground does the same for all instances at
 * once.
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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.battery.ProviderStore;
import spans.SpanTextBuilder;
import app.ui.UiUtils;
import app.util.AppUtils;
import app.text2.CaloriesCalculator;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

public class DashboardWidget extends AppWidgetProvider {


    public static RemoteViews buildViews(Context context) {
        return createViews(context);
    }

    /**
     * The tap starts the launcher activity with MAIN and LAUNCHER, as the home screen icon does.
     * Request code 10059 with FLAG_UPDATE_CURRENT keeps a single pending intent.
     */
    public static RemoteViews createViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_dashboard);
        Intent intent = new Intent(context, UiUtils.getLauncherActivityClass(context));
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10059, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imageViewRoot, pendingIntent);

        renderDashboard(context, views, false);

        return views;
    }

    /**
     * Draws the dashboard into views. It returns early without a bitmap if preferences cannot be
     * obtained or no inflater is available.
     */
    public static void renderDashboard(Context context, RemoteViews views, boolean fast) {
        try {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            // If no preferences instance exists yet, it loads them once and asks again. A failed
            // load ends up at the null check below and stops rendering.
            if (userPreferences == null) {
                try {
                    UserPreferences.loadPreferences(context);
                    userPreferences = UserPreferences.getInstance(context);
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (userPreferences == null) return;
            int widgetTheme = ProviderStore.getInstance().getTheme(context);

            LayoutInflater inflater;
            inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;
            View dashboardRender = inflater.inflate(R.layout.widget_render_dashboard, null);

            ImageView batteryImageView = dashboardRender.findViewById(R.id.imageViewBattery);
            ImageView stepsImageView = dashboardRender.findViewById(R.id.imageViewSteps);
            ImageView sleepImageView = dashboardRender.findViewById(R.id.imageViewSleep);
            ImageView heartImageView = dashboardRender.findViewById(R.id.imageViewHeart);
            TextView batteryTextView = dashboardRender.findViewById(R.id.textViewBattery);
            TextView stepsTextView = dashboardRender.findViewById(R.id.textViewSteps);
            TextView sleepTextView = dashboardRender.findViewById(R.id.textViewSleep);
            TextView heartTextView = dashboardRender.findViewById(R.id.textViewHeart);

            // Theme 0 gives a white background, 1 black and 2 transparent. Theme 3 is tinted by
            // ThemeTinter, then made transparent when the theme background setting is 0. Each cast
            // requires the root background to be a GradientDrawable; otherwise the
            // ClassCastException lands in the catch below and no bitmap is set.
            if (widgetTheme == 0) {
                ((GradientDrawable)dashboardRender.getBackground()).setColor(ContextCompat.getColor(context, R.color.white));
            } else if (widgetTheme == 1) {
                ((GradientDrawable)dashboardRender.getBackground()).setColor(ContextCompat.getColor(context, R.color.black));
            } else if (widgetTheme == 2) {
                ((GradientDrawable) dashboardRender.getBackground()).setColor(Color.TRANSPARENT);
            } else if (widgetTheme == 3) {
                ThemeTinter.getInstance().tintBackground(context, ((GradientDrawable) dashboardRender.getBackground()));
                if (ProviderStore.getInstance().getThemeBackground(context) == 0)
                    ((GradientDrawable)dashboardRender.getBackground()).setColor(Color.TRANSPARENT);
            }

            int batteryLevel = ProviderStore.getInstance().getLevel(context);
            int steps = ProviderStore.getInstance().loadSteps(context, true, true);

            // When the ByteTables value equals this table entry, all four cells show the pro_only
            // text and no content description is set.
            if (ByteTables.getInstance().getValue(context) == ByteTables.wideTable[50]) {
                batteryTextView.setText(context.getString(R.string.pro_only));
                stepsTextView.setText(context.getString(R.string.pro_only));
                sleepTextView.setText(context.getString(R.string.pro_only));
                heartTextView.setText(context.getString(R.string.pro_only));
            } else {
                // Level 0 shows "-". Any other level shows the number with a half-size percent
                // sign; for example, 57 shows as "57" with a smaller "%".
                if (batteryLevel == 0) {
                    batteryTextView.setText("-");
                } else {
                    batteryTextView.setText(new SpanTextBuilder(String.valueOf(batteryLevel)).append("%", new RelativeSizeSpan(0.5f)));
                }

                // The icon follows the level range: 1–15 battery10, 16–30 battery25, 31–60
                // battery50, 61–80 battery75, above 80 battery100. Zero or below keeps the
                // layout's default icon.
                if (batteryLevel > 0 && batteryLevel <= 15) {
                    batteryImageView.setImageResource(R.drawable.battery10);
                } else if (batteryLevel > 15 && batteryLevel <= 30) {
                    batteryImageView.setImageResource(R.drawable.battery25);
                } else if (batteryLevel > 30 && batteryLevel <= 60) {
                    batteryImageView.setImageResource(R.drawable.battery50);
                } else if (batteryLevel > 60 && batteryLevel <= 80) {
                    batteryImageView.setImageResource(R.drawable.battery75);
                } else if (batteryLevel > 80) {
                    batteryImageView.setImageResource(R.drawable.battery100);
                }

                // When the sleep tab is disabled or the sleep parser version is 99, the sleep cell
                // shows calories with the calories icon. The total sums indices 0, 2 and 3, and
                // active is index 1. Which one shows follows isShowAllCaloriesHome.
                if (userPreferences.isDisableTabSleep() || userPreferences.getSleepParserVersion() == 99) {
                    int[] calcCalories = CaloriesCalculator.getInstance().calcTodayCalories(context);
                    int activeCalories = calcCalories[1];
                    int totalCalories = calcCalories[0] + calcCalories[2] + calcCalories[3];
                    sleepImageView.setImageResource(R.drawable.calories);
                    if (userPreferences.isShowAllCaloriesHome())
                        sleepTextView.setText(String.valueOf(totalCalories));
                    else
                        sleepTextView.setText(String.valueOf(activeCalories));
                } else {
                    // With no recorded sleep, the cell shows "-".
                    SleepDayData latestSleep = SleepHelper.getInstance().getLatestSleepSafe(context);
                    if (latestSleep == null) {
                        sleepTextView.setText("-");
                    } else {
                        SpannableStringBuilder durationString = UiUtils.buildDurationText(context, latestSleep.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()), true);
                        // If the duration text is longer than seven characters, the same minutes
                        // are shown in the colon format instead. Awake minutes count in both forms
                        // only when the user includes them.
                        if (durationString.toString().length() > 7) {
                            sleepTextView.setText(SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, latestSleep.getTotalMinutes(userPreferences.isSleepIncludeAwakeMinutes()))));
                        } else {
                            sleepTextView.setText(durationString);
                        }
                    }
                }

                stepsTextView.setText(String.valueOf(steps));

                int heartRate = ProviderStore.getInstance().getHeartRate(context);
                // The heart rate is shown with a half-size bpm suffix, whatever value
                // ProviderStore returns.
                heartTextView.setText(new SpanTextBuilder(String.valueOf(heartRate)).append(context.getString(R.string.heart_bpm), new RelativeSizeSpan(0.5f)));

                // The description for accessibility lists all four values, using the sleep and
                // heart text exactly as shown in the cells.
                views.setContentDescription(R.id.imageViewRoot, context.getString(R.string.battery) +
                        ": " + String.valueOf(batteryLevel) + "%" +
                        context.getString(R.string.steps) +
                        ": " + String.valueOf(steps) +
                        context.getString(R.string.main_tab_sleep) +
                        ": " + sleepTextView.getText() +
                        context.getString(R.string.main_tab_heart_monitor) +
                        ": " + heartTextView.getText()
                );
            }

            // Icons and text are black for themes 0 and 2, tinted by ThemeTinter for theme 3, and
            // white for 1 or any other value. The battery icon gets no color filter in any theme.
            if (widgetTheme == 0 || widgetTheme == 2) {
                stepsImageView.setColorFilter(ContextCompat.getColor(context, R.color.black));
                sleepImageView.setColorFilter(ContextCompat.getColor(context, R.color.black));
                heartImageView.setColorFilter(ContextCompat.getColor(context, R.color.black));
                batteryTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                stepsTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                sleepTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
                heartTextView.setTextColor(ContextCompat.getColor(context, R.color.black));

            } else if (widgetTheme == 3) {
                ThemeTinter.getInstance().tintIcons(context, stepsImageView, sleepImageView, heartImageView);
                ThemeTinter.getInstance().tintFourTexts(context, batteryTextView, stepsTextView, sleepTextView, heartTextView);
            } else {
                stepsImageView.setColorFilter(ContextCompat.getColor(context, R.color.white));
                sleepImageView.setColorFilter(ContextCompat.getColor(context, R.color.white));
                heartImageView.setColorFilter(ContextCompat.getColor(context, R.color.white));
                batteryTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                stepsTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                sleepTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
                heartTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            // The fixed 243 by 60 dp size is converted to pixels for the current density. The view
            // is laid out to exactly that size before being drawn into the bitmap.
            int width = AppUtils.dpToPx(context, 243);
            int height = AppUtils.dpToPx(context, 60);
            AppUtils.layoutExactly(dashboardRender, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            dashboardRender.draw(canvas);

            views.setImageViewBitmap(R.id.imageViewRoot, bitmap);

        } catch (Exception e) {
            // Exceptions are printed to the log, while Errors are dropped. In both cases views
            // keeps its click intent but gets no new bitmap.
            e.printStackTrace();
        } catch (Error e) {
            // Ignore
        }

    }

    /**
     * Builds the views on a new thread, then applies them to all instances of this provider at
     * once on the main thread. Failures are dropped.
     */
    public static void updateInBackground(final Context context) {
        final Thread thread = new Thread(new Runnable() {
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
                                ComponentName widgetName = new ComponentName(context, DashboardWidget.class);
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
     * Each id gets its own thread running DashboardUpdater, so onUpdate returns before rendering
     * finishes. The views are built separately for each id.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final DashboardUpdater updater = new DashboardUpdater(context, appWidgetManager, appWidgetId);
        final Thread thread = new Thread(updater);
        thread.start();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_dashboard);
        ComponentName watchWidget = new ComponentName(context.getPackageName(), DashboardWidget.class.getName());
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {

    }

}
