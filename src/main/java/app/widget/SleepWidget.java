/*
 * Shows the latest sleep record's total time, deep-sleep time and a quality icon in a home-screen
 * widget, drawn into a bitmap the same way as the heart-rate widget. createRemoteViews attaches a
 * tap broadcast and the spinner state, then calls renderSleep, which inflates an offscreen layout,
 * themes it, fills it from SleepHelper and draws it into a 102dp square image. Unlike the
 * heart-rate widget, onUpdate builds each instance on its own thread through SleepUpdateTask and
 * SleepPostTask. A tap sets the static loading flag, sends two broadcasts and arms a 10-second
 * timeout; the force-update action clears the flag and redraws.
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
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.battery.ProviderStore;
import app.util.AppUtils;

import com.mc.miband1.helper.ByteTables;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.ui.components.ArcProgress;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;


public class SleepWidget extends AppWidgetProvider {
    /**
     * Static, so every instance and the worker threads that build views share it; a tap sets it,
     * and the force-update action, the timeout or clearLoading clear it.
     */
    public static boolean loading = false;

    public static RemoteViews buildViews(Context context) {
        return createRemoteViews(context);
    }

    public static boolean isLoading() {
        return loading;
    }

    public static boolean setLoading(boolean isLoading) {
        return (SleepWidget.loading = isLoading);
    }

    public static void refreshWidget(SleepWidget widget, Context context) {
        widget.refreshAll(context);
    }

    /**
     * Each call creates new views; renderSleep is wrapped again here so a failure still returns
     * views carrying the click intent and spinner state.
     */
    public static RemoteViews createRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_sleep);
        Intent intent = AppUtils.buildIntentWithPackage(context, SleepWidget.class);
        intent.setAction("d45f2bd0-1d89-42d4-9c5e-f1c8f5c2bf1e");
        // Request code 107 with this provider's own action literal; onReceive compares against the
        // same literal, so the two must change together.
        remoteViews.setOnClickPendingIntent(R.id.imageViewRoot, PendingIntent.getBroadcast(context, 107, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        if (loading) {
            remoteViews.setViewVisibility(R.id.progressBarLoading, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.progressBarLoading, View.GONE);
        }

        try {
            renderSleep(context, remoteViews);
        } catch (Exception ignored) {
        }

        return remoteViews;
    }

    public static void clearLoading(Context context) {
        loading = false;
    }

    /**
     * Sets imageViewRoot's bitmap on the given remoteViews. It returns early with no image when
     * preferences stay null after one load attempt or the inflater is missing; any Exception or
     * Error, a failed bitmap allocation included, is swallowed with the same result.
     */
    public static void renderSleep(Context context, RemoteViews remoteViews) {
        View render;
        SleepDayData sleepDayData;
        TextView viewValue1;
        TextView viewTitle2;

        try {
            UserPreferences preferences = UserPreferences.getInstance(context);

            if (preferences == null) {
                try {
                    UserPreferences.loadPreferences(context);
                    preferences = UserPreferences.getInstance(context);
                } catch (Exception ignored) {
                }
            }

            if (preferences == null) {
                return;
            }

            // A null record selects the dash branch below rather than stopping the render.
            sleepDayData = SleepHelper.getInstance().getLatestSleepSafe(context);

            int theme = ProviderStore.getInstance().getTheme(context);
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater == null) {
                return;
            }

            render = inflater.inflate(R.layout.widget_render_sleep, null);
            ArcProgress dashProgress = render.findViewById(R.id.sleepProgress);
            TextView labelSub = render.findViewById(R.id.textViewHomeSleepTitle);
            viewValue1 = render.findViewById(R.id.textViewHomeSleep);
            viewTitle2 = render.findViewById(R.id.textViewHomeSleepDeep);
            ImageView image = render.findViewById(R.id.imageViewSleepQuality);

            // Theme 1 makes the arc's inner colour black and the total white; 2 only makes the
            // total black; 3 hands all three texts and the arc to ThemeTinter; any other value, 0
            // included, applies materialText to the three texts, a white inner colour and a black
            // total.
            if (theme == 1) {
                dashProgress.setInnerColor(ContextCompat.getColor(context, R.color.black));
                viewValue1.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (theme == 2) {
                viewValue1.setTextColor(ContextCompat.getColor(context, R.color.black));
            } else if (theme == 3) {
                ThemeTinter.getInstance().tintThreeTexts(context, labelSub, viewValue1, viewTitle2);
                ThemeTinter.getInstance().tintProgress(context, dashProgress);
            } else {
                ThemeTinter.getInstance().applyTextColor(context, labelSub, viewValue1, viewTitle2, null, ContextCompat.getColor(context, R.color.materialText));
                dashProgress.setInnerColor(ContextCompat.getColor(context, R.color.white));
                viewValue1.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // Checked first, so the pro_only text wins even when sleep data exists; the quality
            // icon is then hidden and no content description is set.
            boolean proOnly = ByteTables.getInstance().getValue(context) == ByteTables.wideTable[36];
            if (proOnly) {
                dashProgress.setProgress(0.0F);
                viewValue1.setText(context.getString(R.string.pro_only));
                viewTitle2.setText("");
                image.setVisibility(View.GONE);
            } else if (sleepDayData == null) {
                dashProgress.setProgress(0.0F);
                viewValue1.setText("-");
                viewTitle2.setText("");
                image.setVisibility(View.GONE);
            } else {
                // Deep minutes as a percent of total minutes under the user's sleep options,
                // truncated: 90 deep of 450 total gives 20. A total of 0 gives NaN when deep is
                // also 0, which the int cast turns into 0, and Integer.MAX_VALUE when deep is
                // above 0.
                dashProgress.setProgress((int) (((double) sleepDayData.getTotalDeep()) * 100.0 / ((double) sleepDayData.getTotalMinutes(preferences.getSleepOptions()))));
                CharSequence valueText = AppUtils.buildDurationText(context, sleepDayData.getTotalMinutes(preferences.getSleepOptions()), true);
                // Fall back to the compact format when the text does not fit
                if (valueText.toString().length() > 7) {
                    // The limit counts characters, so 7 keep the long form and 8 switch to
                    // formatMinutesColon's output; getTotalMinutes is called again with the same
                    // options.
                    valueText = SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalMinutes(preferences.getSleepOptions())));
                }

                viewValue1.setText(valueText);
                CharSequence deepText = AppUtils.buildDurationText(context, sleepDayData.getTotalDeep(), true);
                // Same 7-character rule for the deep-sleep value.
                if (deepText.toString().length() > 7) {
                    deepText = SpannableStringBuilder.valueOf(AppUtils.formatMinutesColon(context, sleepDayData.getTotalDeep()));
                }

                viewTitle2.setText(deepText);
                // The icon follows the user's hide setting; its drawable comes from the record
                // under the current sleep options.
                if (preferences.isSleepQualityHidden()) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(sleepDayData.getSleepQualityDrawableId(preferences.getSleepOptions()));
                }
            }
            // Built whenever the pro_only branch did not run and reads back the texts just set, so
            // the no-record case announces the dash; the quality part is added only when a record
            // exists.
            if (!proOnly) {
                StringBuilder builder = new StringBuilder().append(context.getString(R.string.main_tab_sleep)).append(": ").append(viewValue1.getText());
                builder.append(context.getString(R.string.main_sleep_export_column_deep_sleep)).append(": ").append(viewTitle2.getText());
                if (sleepDayData != null) {
                    builder.append(context.getString(R.string.sleep_quality_title)).append(": ").append(sleepDayData.getSleepQualityText(context));
                }
                remoteViews.setContentDescription(R.id.imageViewRoot, builder);
            }

            // Same 102dp square as the heart-rate widget; layout and bitmap share the pixel size
            // so the view fills the image.
            int width = AppUtils.dpToPx(context, 102.0F);
            AppUtils.layoutExactly(render, width, width);

            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            render.draw(canvas);
            remoteViews.setImageViewBitmap(R.id.imageViewRoot, bitmap);

        } catch (Error | Exception ignored) {
        }
    }

    /**
     * Starts a new thread per widget id: SleepUpdateTask builds off the main thread and
     * SleepPostTask pushes on it. The call returns at once, so refreshAll finishes before any
     * widget is redrawn.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        new Thread(new SleepUpdateTask(context, appWidgetManager, appWidgetId)).start();
    }

    /**
     * Builds the views once on a worker thread, then posts one push by ComponentName that sends
     * the same views to every instance; failures on either thread are dropped.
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
                                ComponentName componentName = new ComponentName(context, SleepWidget.class);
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
     * Gathers every placed instance and hands them to onUpdate, which starts a background build
     * for each; an empty id array starts nothing.
     */
    public final void refreshAll(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), SleepWidget.class.getName()));
        onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Pushes the bare layout to every instance with no rendering and no tap intent; content
     * arrives with the next onUpdate or refresh.
     */
    @Override
    public void onEnabled(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_sleep);
        ComponentName componentName = new ComponentName(context.getPackageName(), SleepWidget.class.getName());
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * The superclass handles the standard widget actions first; only the two custom actions below
     * are acted on here.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        // Clears loading before redrawing, so the rebuilt views hide the spinner.
        if ("com.mc.miband.forceUpdateWidget".equals(intent.getAction())) {
            loading = false;
            refreshAll(context);
        } else if ("d45f2bd0-1d89-42d4-9c5e-f1c8f5c2bf1e".equals(intent.getAction())) {
            // Tap path: set loading, arm the timeout, request a connection check, redraw so the
            // spinner shows, then send a broadcast with setModeOnly false and force true.
            // refreshAll only starts threads, so that broadcast can go out before the spinner
            // reaches the screen.
            loading = true;

            // Clear the loading state if no update arrives within 10 seconds
            Handler handler = new Handler(Looper.getMainLooper());
            // Acts only if the flag is still set after 10 s; it then clears the flag and redraws
            // so the spinner disappears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoading()) {
                        setLoading(false);
                        refreshWidget(SleepWidget.this, context);
                    }
                }
            }, 10000L);

            Intent connectIntent = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
            // The extra is stored as the int 1, not a boolean, so a reader must fetch it as an
            // int.
            connectIntent.putExtra("checkConnected", 1);
            AppUtils.sendAppBroadcast(context, connectIntent);

            refreshAll(context);

            Intent action = AppUtils.buildActionIntent("ef7bbed1-9618-49d4-9355-fb8132b5551a");
            action.putExtra("setModeOnly", false);
            action.putExtra("force", true);
            AppUtils.sendAppBroadcast(context, action);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own thread and its own full build, so three placed widgets mean three
        // renders.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }
}
