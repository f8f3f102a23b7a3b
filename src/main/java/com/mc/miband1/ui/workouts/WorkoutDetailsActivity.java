/*
 * Shows one workout's details and hosts static helpers that other screens reuse. The helpers build
 * altitude, distance and heart-rate charts on a LineChart, copy climb, descend and speed stats
 * between views, and upload or export the workout to Google Fit, RunKeeper, Runalyze, Strava or a
 * GPX file. Each chart loader turns samples into entries measured in seconds since the workout
 * start, sets up the x-axis through DateAxisFormatter, and then hands the finished LineData to the
 * chart, either directly or through runOnUiThread. The sync helpers follow one pattern: a state
 * check that may end in showBuyDialog, a credential check that starts a login flow, then a
 * background thread for the upload, with toasts posted back to the main looper. Instance state
 * such as the chart toggles, the refresh timer and the FAB view is read and written through static
 * helpers that take the activity.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.externalSync.RunKeeperOauth;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.mibandlite1.R;
import app.data.WorkoutBase;
import checks.StateCheck;
import app.util.BundleConfig;
import app.util.AppUtils;
import app.tables12.ExternalSyncPrefs;
import app.tables12.GpxExporter;
import app.tables12.RunKeeperUploader;
import app.tables12.StravaSync;
import app.tables12.WorkoutSyncUploader;
import app.text2.GoogleFitSync;
import app.tables33.ZoneChartSource;
import com.mc.miband1.helper.ByteTables;
import app.tables39.DateAxisFormatter;
import app.format.PageItem;
import app.nav.SettingsLoader;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.tables36.SnackbarHelper;
import app.tables36.TextCallback;
import app.tables36.ValueCallback2;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ListView;
import app.tables21.PayloadLoader;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.WorkoutData;
import app.config.ConfigHolder;
import app.tables12.TcxExporter;
import app.tables39.DurationAxisFormatter;
import app.tables39.NumberAxisFormatter;
import app.battery.TimeRange;
import app.battery.WorkoutSplit;
import app.model3.TimedSteps;
import app.text.StringTable;
import java.lang.reflect.Type;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.github.mikephil.charting.components.Legend;
import com.mc.miband1.helper.db.ContentProviderDB;
import app.query.SelectQuery;
import spans.SpanTextBuilder;
import android.util.Base64;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.mc.miband1.ui.MainActivity;
import app.text2.AnalyticsEvents;
import app.map.GpsTracker;
import app.model3.SwimItem;
import app.file.PrefsStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import android.widget.ArrayAdapter;
import android.widget.Button;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mc.miband1.ui.helper.CircleView;
import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import app.tables33.HeartMonitorAdapter;
import app.text2.WorkoutManager;
import app.text2.HeartHelper;
import app.map.BaseRouteMapper;
import android.text.format.DateUtils;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import helper.ViewUtils;
import app.tables33.RangeFilterDialog;
import app.tables28.StepRange;
import app.tables28.StepsListAdapter;
import android.annotation.SuppressLint;
import app.battery.PaceSplit;
import android.Manifest;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Build;
import android.provider.MediaStore;
import com.google.android.flexbox.FlexboxLayout;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import app.model3.SwimData;
import app.model3.StatRecord;
import app.model3.SampleRecord;
import app.model3.Metrics;
import app.file.BackupStorage;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.charts.Chart;
import com.google.android.material.tabs.TabLayout;
import app.map.MapBackends;
import app.format.SectionPagerAdapter;
import java.util.TimerTask;
import android.graphics.Matrix;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.smarteist.autoimageslider.SliderViewAdapter;
import app.data.StringValueBox;
import app.data.TextValueBox;
import app.data.ValueBox;
import dialogs.ContextProvider;
import app.tables36.TextSupplier;
import ui.selection.SelectableViewHolder;
import app.tableview.TableAdapter;

/**
 * The instance methods reached through the static run* helpers (updateRefresh, refreshViews,
 * openFabMenu, closeFabMenu, reloadData) are not declared in this class, so they come from
 * WorkoutBase or ActivityLauncher.
 */
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher,
        ContextProvider {

    /**
     * Plain holder that pairs a content Uri with a display name and a timestamp. The pendingMedia
     * field holds an instance of it.
     */
    public static class ExportFileInfo {
        public Uri uri;
        public String name;
        public long timestamp;

        public ExportFileInfo(Uri uri, String name, long timestamp) {
            this.uri = uri;
            this.name = name;
            this.timestamp = timestamp;
        }
    }

    public static final String TAG = WorkoutDetailsActivity.class.getSimpleName();

    /**
     * Per-chart toggles and the GPS-loaded flag. Code outside this class changes them through the
     * static get and set helpers below.
     */
    public boolean gpsEnabled;
    public boolean heartEnabled;
    public boolean distanceEnabled;
    public boolean altitudeEnabled;
    public boolean gpsLoaded;

    public View fabButton;
    public Animation fabCloseAnimation;
    public Animation animation;

    /**
     * bottomView and containerFabGps are the two FAB menu containers; chartView is reassigned by
     * collapseFabMenu to whichever one is being closed.
     */
    public View bottomView, containerFabGps, chartView;

    public Timer refreshTimer;
    public SnackbarHelper chartState;
    public Handler handler;
    public ExportFileInfo pendingMedia;

    public int minSteps;

    public List<HeartMonitorData> heartData;
    public SnackbarHelper snackbarHelper;
    public PageItem[] chartDataSets;

    public CustomViewPager viewPager;

    public boolean chartsReady;

    /**
     * Page index that starts at the first page and is changed through setPendingPage.
     */
    public int pendingPage = 0;

    public boolean busy = false;
    public boolean reloadPending = false;

    /**
     * Dispatches on three action strings. One shows an alert built from the intent, one shows a
     * details message with a type code (0 when the extra is absent), and one clears the pending
     * task.
     */
    public final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils reports as not coming from this app are dropped before the
            // action is read.
            if (AppUtils.isNotFromSelf(intent)) return;
            String action = intent.getAction();

            if (action.equals("f4f955f2-5ab9-467a-b22a-6c78ffac493d")) {
                MainActivity.showAlertFromIntent(WorkoutDetailsActivity.this, intent);
            } else if (action.equals("712a6a23-f69c-4cf5-8a86-a468d9f4e428")) {
                WorkoutDetailsActivity.this.showDetails(intent.getStringExtra("message"), intent.getIntExtra("type", 0));
            } else if (action.equals("63e33b67-72bd-4044-942a-1c97e5dd9baf")) {
                WorkoutDetailsActivity.this.clearPendingTask();
            }
        }
    };

    /**
     * A long press on any view that carries this listener runs editWorkout on the activity.
     * The listener consumes the event by returning true.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            WorkoutDetailsActivity.editWorkout(WorkoutDetailsActivity.this);
            return true;
        }
    };

    /**
     * Map footer shown under the summary and map pages.
     */
    public View mapFooter;
    public boolean ignorePageChange;
    /**
     * Set once the pace page has started loading its rows.
     */
    public boolean isStartPeaceSet;
    public boolean showAltitudeGraphs;

    public static void invokeFinishSave(WorkoutDetailsActivity activity) {
        activity.editWorkout();
    }

    public static void editWorkout(WorkoutDetailsActivity activity) {
        activity.editWorkout();
    }

    public static void showBuyDialog(Activity activity) {
        showPromptDialog(activity);
    }

    public static SnackbarHelper getSnackbarHelper(WorkoutDetailsActivity activity) {
        return activity.snackbarHelper;
    }

    public static void setSnackbarHelper(WorkoutDetailsActivity activity, SnackbarHelper helper) {
        activity.snackbarHelper = helper;
    }

    public static void setStepsState(WorkoutDetailsActivity activity, SnackbarHelper helper) {
        activity.snackbarHelper = helper;
    }

    /**
     * Puts the message on the snackbar already on screen.
     */
    public static void showSnackbar(WorkoutDetailsActivity activity, String message, int duration) {
        SnackbarHelper helper = activity.snackbarHelper;
        if (helper == null) {
            return;
        }
        helper.setText(message);
        helper.show();
    }

    public static void setDirty(WorkoutDetailsActivity activity, boolean dirty) {
        activity.isDirty = dirty;
    }

    public static View getHeaderView(WorkoutDetailsActivity activity) {
        return activity.fabButton;
    }

    public static View getChartView(WorkoutDetailsActivity activity) {
        return activity.chartView;
    }

    public static void setChartView(WorkoutDetailsActivity activity, View view) {
        activity.chartView = view;
    }

    public static View getBottomView(WorkoutDetailsActivity activity) {
        return activity.bottomView;
    }

    public static View getContainerFabGps(WorkoutDetailsActivity activity) {
        return activity.containerFabGps;
    }

    public static Animation getAnimation(WorkoutDetailsActivity activity) {
        return activity.animation;
    }

    public static PageItem[] getPageItems(WorkoutDetailsActivity activity) {
        return activity.chartDataSets;
    }

    public static ExportFileInfo getPendingMedia(WorkoutDetailsActivity activity) {
        return activity.pendingMedia;
    }

    public static void setPendingMedia(WorkoutDetailsActivity activity, ExportFileInfo picture) {
        activity.pendingMedia = picture;
    }

    public static void editNotes(WorkoutDetailsActivity activity) {
        activity.editNotes();
    }

    public static void startAddExercise(WorkoutDetailsActivity activity) {
        activity.startAddExercise();
    }

    public static void confirmDeleteGpsData(WorkoutDetailsActivity activity) {
        activity.confirmDeleteGpsData();
    }

    public static void setupPictureSection(WorkoutDetailsActivity activity) {
        activity.setupPictureSection();
    }

    /**
     * Reloads the heart data and redraws what depends on it.
     */
    public static void loadHeartChart(WorkoutDetailsActivity activity) {
        activity.loadHeartChart();
    }

    /**
     * Recalculates the workout's steps and refreshes the summary with them.
     */
    public static void refreshLayout(final WorkoutDetailsActivity activity) {
        activity.workout.calculateSteps(activity.getApplicationContext());
        fillSummary(activity, activity.findViewById(R.id.workoutDetailsRoot), activity.workout, true);
        Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_SHORT).show();
    }

    /**
     * Cadence is shown in whole steps per minute.
     */
    public static float roundCadence(float cadence) {
        return Math.round(cadence);
    }

    public static void onRawDataError() {
        android.util.Log.w(TAG, "Raw workout chart data could not be parsed");
    }

    /**
     * Speed line of the given splits.
     */
    public static void drawSpeedChart(Activity activity, Workout workout, LineChart lineChart, List<WorkoutSplit> splits, boolean refreshOnUIThread) {
        drawDistanceChart2(activity, workout, lineChart, splits, refreshOnUIThread);
    }

    public static void showExercises(ActivityLauncher launcher, Workout workout, ViewGroup container, View headerView) {
        fillExercises(launcher, workout, container, headerView);
    }

    public static void setupHeartChart(Context context, Workout workout, LineChart lineChart) {
        setupHeartRateChart(context, workout, lineChart);
    }

    public static void syncStrava(Context context, Workout workout) {
        syncWithStrava(context, workout);
    }

    public static void uploadToStrava(Context context, Workout workout) {
        syncWithStrava(context, workout);
    }

    public static void syncRunalyze(Context context, Workout workout) {
        syncWithRunalyze(context, workout);
    }

    public static void uploadToRunalyze(Context context, Workout workout) {
        syncWithRunalyze(context, workout);
    }

    public static void syncRunKeeper(Context context, Workout workout) {
        syncWithRunKeeper(context, workout);
    }

    public static void uploadToRunKeeper(Context context, Workout workout) {
        syncWithRunKeeper(context, workout);
    }

    public static void syncGoogleFit(Context context, Workout workout) {
        exportWorkout(context, workout);
    }

    public static void uploadToGoogleFit(Context context, Workout workout) {
        exportWorkout(context, workout);
    }

    public static void syncTCX(Context context, Workout workout) {
        sendWorkoutFile(context, workout);
    }

    public static void exportTcx(Context context, Workout workout) {
        sendWorkoutFile(context, workout);
    }

    public static void syncGPX(Context context, Workout workout) {
        exportGpsWorkout(context, workout);
    }

    public static void exportGpx(Context context, Workout workout) {
        exportGpsWorkout(context, workout);
    }

    /**
     * Each static accessor like this one reads or writes a single instance field. The setters
     * return the stored value so the call can stand inside an expression.
     */
    public static boolean setAltitudeEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.altitudeEnabled = value;
        return value;
    }

    public static boolean isGpsEnabled(WorkoutDetailsActivity activity) {
        return activity.gpsEnabled;
    }

    public static boolean isHeartEnabled(WorkoutDetailsActivity activity) {
        return activity.heartEnabled;
    }

    public static boolean setGpsEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.gpsEnabled = value;
        return value;
    }

    public static boolean setHeartEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.heartEnabled = value;
        return value;
    }

    public static boolean isDistanceEnabled(WorkoutDetailsActivity activity) {
        return activity.distanceEnabled;
    }

    /**
     * Sends the workout to Google Fit only when an account is signed in. Otherwise it returns
     * without doing anything or reporting anything.
     */
    public static void exportWorkout(Context context, final Workout workout) {
        GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
        if (GoogleFitSync.isSignedIn(context)) {
            googleFitSync.exportWorkout(context, workout, false, false, false);
        }
    }

    public static boolean isGpsLoaded(WorkoutDetailsActivity activity) {
        return activity.gpsLoaded;
    }

    public static boolean setDistanceEnabled(WorkoutDetailsActivity activity, boolean value) {
        activity.distanceEnabled = value;
        return value;
    }

    /**
     * Produces a Boolean for GoogleFitSyncCallback. A workout with 300 or more steps goes straight
     * through with FALSE, while 299 steps opens the dialog. There, Yes maps to FALSE and No maps
     * to TRUE. Cancel only dismisses, so nothing further runs from here.
     */
    public static void syncWithGoogleFit(FragmentActivity activity, Workout workout) {
        final ValueCallback2 callback = new ConfirmResultCallback(activity, workout);
        // Workouts with few steps ask first how their steps are to be handled
        if (workout.getStepsOnly() < 300) {
            // Because the dialog is not cancelable, Back or a tap outside cannot close it. The
            // user has to pick one of the three buttons.
            new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                    .setMessage(activity.getString(R.string.gfit_sync_steps_ignore)).setCancelable(false)
                    .setTitle(activity.getString(R.string.notice_alert_title))
                    .setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.accept(Boolean.FALSE);
                        }
                    }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.accept(Boolean.TRUE);
                        }
                    }).setNeutralButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            callback.accept(Boolean.FALSE);
        }
    }

    public static boolean setGpsLoaded(WorkoutDetailsActivity activity, boolean value) {
        activity.gpsLoaded = value;
        return value;
    }

    /**
     * Returns early when BundleConfig reports codes[39]. showBuyDialog is called only if the
     * context is an Activity, so any other context gets no feedback in that case.
     */
    public static void syncWithRunKeeper(final Context context, final Workout workout) {

        BundleConfig loader = new BundleConfig();
        if (loader.fetchState(context) == BundleConfig.codes[39]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        ExternalSyncPrefs prefs = ExternalSyncPrefs.getInstance();
        if (!prefs.hasRunKeeperToken(context)) {
            // Without a stored token, the OAuth screen starts instead of the upload. Nothing here
            // resumes the upload after login, so the sync must be called again.
            Intent intent = new Intent(context, RunKeeperOauth.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK clears any existing task for it before it
                // starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            // Posting to the main looper lets the toast appear even when this method was called
            // from a background thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                }
            });
        } else {

            // Keeps the upload off the calling thread. Only the success or failure toast is posted
            // back to the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // A null workout ends the thread silently. This happens after the token check
                    // and shows no toast.
                    if (workout == null) return;

                    boolean success = new RunKeeperUploader().upload(context, workout);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                Toast.makeText(context, R.string.externalsync_sync_success, Toast.LENGTH_LONG).show();
                            } else  Toast.makeText(context, R.string.externalsync_sync_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }).start();
        }

    }

    public static void updateRhythmText(WorkoutDetailsActivity activity) {
        activity.updateRhythmText();
    }

    /**
     * Returns true when the caller should stop. That is the case when the workout is null (no
     * dialog) or when isMissingData reports gaps (a notice dialog is shown). False means the sync
     * may go on.
     */
    public static boolean warnIfMissingData(Context context, Workout workout) {
        if (workout == null) return true;

        if (workout.isMissingData(context)) {
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(context.getString(R.string.notice_alert_title))
                    .setMessage(context.getString(R.string.externalsync_sync_missingdata))
                    .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            return true;
        }
        return false;
    }

    public static void syncWithRunalyze(final Context context, final Workout workout) {

        StateCheck stateCheck = new StateCheck();
        // The same early return as the other syncs, here keyed on StateCheck reporting values[87].
        if (stateCheck.compute(context) == StateCheck.values[87]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        ExternalSyncPrefs prefs = ExternalSyncPrefs.getInstance();
        if (!prefs.hasRunalyzeCredentials(context)) {

            // Dialogs must be built on the main thread, so the prompt is posted there and the
            // method can be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Credentials are asked for in a chain, and each value is saved as soon as it
                    // is entered. The password dialog opens only after a username is accepted. The
                    // upload itself waits until the user runs the sync again, as the toasts say.
                    DialogHelper.getInstance().showTextInputDialogSimple(context,
                            context.getString(R.string.username), context.getString(R.string.runalyze_username_hint), "", new TextCallback() {
                                @Override
                                public void accept(String username) {
                                    ExternalSyncPrefs.getInstance().saveRunalyzeUsername(context, username);
                                    Toast.makeText(context, "Username saved, redo sync to continue", Toast.LENGTH_LONG).show();

                                    DialogHelper.getInstance().showTextInputDialogSimple(context,
                                            context.getString(R.string.password), context.getString(R.string.runalyze_password_hint), "", new TextCallback() {
                                                @Override
                                                public void accept(String password) {
                                                    ExternalSyncPrefs.getInstance().saveRunalyzePassword(context, password);
                                                    Toast.makeText(context, "Password saved, redo sync to start upload data", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                }
                            });
                }
            });

        } else {

            // With credentials stored, WorkoutSyncUploader runs on a new thread. No result toast
            // is posted from this method.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new WorkoutSyncUploader().uploadWorkout(context, workout);
                }
            }).start();

        }

    }

    public static Timer getRefreshTimer(WorkoutDetailsActivity activity) {
        return activity.refreshTimer;
    }

    public static void syncWithStrava(final Context context, final Workout workout) {

        ByteTables table = new ByteTables();
        // The same early return, here when the ByteTables count equals firstTable[28].
        if (table.countWithDefaults(context) == ByteTables.firstTable[28]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        ExternalSyncPrefs prefs = ExternalSyncPrefs.getInstance();
        // Same login-first pattern as RunKeeper: without a token the OAuth activity opens, and the
        // upload is left for a later call.
        if (!prefs.hasStravaToken(context)) {
            Intent intent = new Intent(context, StravaOauthActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                }
            });
        } else {

            // The Strava upload runs on its own worker thread. Unlike RunKeeper, no toast is
            // posted from here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new StravaSync().uploadWorkout(context, workout);
                }
            }).start();
        }

    }

    public static Timer setRefreshTimer(WorkoutDetailsActivity activity, Timer timer) {
        activity.refreshTimer = timer;
        return timer;
    }

    // Reduces the heart data to at most 301 evenly spaced points, averaging the values in each slot
    public static void averageHeartData(List<HeartMonitorData> list) {
        // Needs a non-empty list ordered by time, because the first and last entries define the
        // span. The span is cut into 300 steps, which gives 301 slots; for example, a 600000 ms
        // span gives a step of 2000 ms.
        long timestamp = list.get(0).getTimestamp();
        long step = (list.get(list.size() - 1).getTimestamp() - timestamp) / 300L;
        // Every slot starts at 0.0, and that value also serves as the marker for an empty slot in
        // the loop below.
        HashMap<Integer, Double> map = new HashMap<>();
        for (int i = 0; i <= 300; i++) {
            map.put(i, 0.0);
        }
        for (HeartMonitorData data : list) {
            // The offset is cast to int, divided as a float and rounded to the nearest slot. For
            // example, with a step of 2000, a sample 5100 ms after the start gives 2.55 and lands
            // in slot 3.
            int slot = Math.round((float) (int) (data.getTimestamp() - timestamp) / step);
            // Clamping puts samples that fall outside the first-to-last span, as in an unsorted
            // list, into the end slots.
            if (slot < 0) {
                slot = 0;
            }
            if (slot > 300) {
                slot = 300;
            }
            // The first sample in a slot is stored as it is. Each later sample is averaged with
            // the slot's current value, so readings 80, 90 and 100 leave ((80+90)/2+100)/2 = 92.5.
            if (map.get(slot) != null) {
                if (map.get(slot) == 0.0) {
                    map.put(slot, (double) data.getIntensity());
                    continue;
                }
                double current = map.get(slot);
                double intensity = data.getIntensity();
                map.put(slot, (current + intensity) / 2.0);
            }
        }
        // The input list is rewritten in place, so callers see the reduced data in the same list
        // object.
        list.clear();
        for (int i = 0; i <= 300; i++) {
            // Slots whose value truncates to 0 are skipped, which leaves gaps where no sample (or
            // only zero intensity) arrived. Each kept point is timestamped at its slot start,
            // first timestamp + i * step.
            if (map.get(i).intValue() > 0) {
                list.add(new HeartMonitorData(i * step + timestamp, map.get(i).intValue()));
            }
        }
    }

    public static int setPendingPage(WorkoutDetailsActivity activity, int page) {
        activity.pendingPage = page;
        return page;
    }

    /**
     * Mirrors the climb, descend, minimum-speed and maximum-speed rows from the activity's layout
     * into another view. Each row copies both its text and its container's visibility.
     */
    public static void copyStatsToView(Activity activity, View view, Workout workout) {
        TextView tv = (TextView) activity.findViewById(R.id.textViewClimb);
        View tvc = activity.findViewById(R.id.relativeClimb);

        TextView tvToView = (TextView) view.findViewById(R.id.textViewClimb);
        View tvToViewContainer = view.findViewById(R.id.relativeClimb);
        View tvToViewLine = view.findViewById(R.id.lineClimb);
        // A row is copied only when its text view exists in both layouts. Its container and
        // divider are then looked up in those layouts and must exist there too.
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            // The divider takes the same visibility as the source container, so the row and its
            // separator appear or hide together.
            tvToViewContainer.setVisibility(tvc.getVisibility());
            tvToViewLine.setVisibility(tvc.getVisibility());
        }

        tv = (TextView) activity.findViewById(R.id.textViewDescend);
        tvc = activity.findViewById(R.id.relativeDescend);

        tvToView = (TextView) view.findViewById(R.id.textViewDescend);
        tvToViewContainer = view.findViewById(R.id.relativeDescend);
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            tvToViewContainer.setVisibility(tvc.getVisibility());
        }

        tv = (TextView) activity.findViewById(R.id.textViewMinSpeed);
        tvc = activity.findViewById(R.id.containerMinSpeed);

        tvToView = (TextView) view.findViewById(R.id.textViewMinSpeed);
        tvToViewContainer = view.findViewById(R.id.containerMinSpeed);
        // lineSpeed follows the minimum-speed container, so the speed divider hides together with
        // that row.
        tvToViewLine = view.findViewById(R.id.lineSpeed);
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            tvToViewContainer.setVisibility(tvc.getVisibility());
            tvToViewLine.setVisibility(tvc.getVisibility());
        }

        tv = (TextView) activity.findViewById(R.id.textViewMaxSpeed);
        tvc = activity.findViewById(R.id.containerMaxSpeed);

        tvToView = (TextView) view.findViewById(R.id.textViewMaxSpeed);
        tvToViewContainer = view.findViewById(R.id.containerMaxSpeed);
        if (tvToView != null && tv != null) {
            tvToView.setText(tv.getText());
            tvToViewContainer.setVisibility(tvc.getVisibility());
        }
    }

    public static void loadAltitudeChart(Activity activity, Workout workout, final LineChart chart, List<GPSData> list, boolean onUiThread) {
        // A line needs at least two points. With fewer, the chart is hidden on the main looper and
        // no data or axis is set.
        if (list.size() < 2) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    chart.setVisibility(View.GONE);
                }
            });
            return;
        }
        ArrayList<Entry> entries = new ArrayList<>();
        int size = list.size();
        long startTime = 0L;
        long endTime;
        if (size > 0) {
            // In real-time mode the bounds are the workout's absolute start and end, so the
            // formatter can label clock times. Otherwise start stays 0 and end is the duration.
            // Either way end minus start is the duration, so a 30-minute workout gives an axis
            // maximum of 1800 seconds.
            if (UserPreferences.getInstance(activity).isRealTimeAxis()) {
                startTime = workout.getStartDateTime();
                endTime = workout.getEndDateTime();
            } else {
                endTime = workout.getEndDateTime() - workout.getStartDateTime();
            }
        } else {
            startTime = 0L;
            endTime = 0L;
        }
        for (GPSData data : list) {
            // Points recorded after a resume, or flagged with invalid altitude, are left out. Each
            // entry keeps its GPSData as payload, so a selected point can be traced back to it.
            if (!data.isAfterResume() && !data.isAltitudeInvalid()) {
                // X values are whole seconds since the workout start. This matches the axis range
                // set below, which starts at 0.
                int seconds = (int) ((data.getTimestamp() - workout.getStartDateTime()) / 1000L);
                entries.add(new Entry(seconds, (float) data.getAltitude(), data));
            }
        }
        DateAxisFormatter formatter = new DateAxisFormatter(activity, startTime, endTime, 1000);
        AxisBase xAxis = chart.getXAxis();
        // Passing true forces exactly the formatter's label count, spaced evenly across the axis.
        xAxis.setLabelCount(formatter.getLabelCount(activity), true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setAxisMaximum((endTime - startTime) / 1000L);
        LineDataSet set = new LineDataSet(entries, "Altitude");
        // Draws a smoothed line without point circles, filled underneath with the altitude color
        // at alpha 180 of 255. The circle color and radius take effect only if circles are turned
        // on.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4F);
        set.setCircleRadius(2.0F);
        set.setCircleColor(ContextCompat.getColor(activity, R.color.altitudePoints));
        set.setColor(ContextCompat.getColor(activity, R.color.altitude));
        set.setFillColor(ContextCompat.getColor(activity, R.color.altitude));
        set.setFillAlpha(180);
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        // As an ARGB int, -1 is 0xFFFFFFFF, which gives an opaque white highlight.
        set.setHighLightColor(-1);
        final LineData lineData = new LineData(set);
        lineData.setValueTextSize(9.0F);
        lineData.setDrawValues(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.invalidate();
            }
        };
        // Passing true sends the data over through runOnUiThread, for callers on a worker thread.
        // Passing false sets the data directly on the current thread.
        if (onUiThread) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runRefreshViews(WorkoutDetailsActivity activity) {
        activity.setupViews();
    }

    public static void showClimbDescend(Activity activity, Workout workout, int[] climbDescend) {
        // Runs only when this layout has the climb view and the array holds exactly two values,
        // climb then descend. Each row is shown only for a positive value; for example, {120, 0}
        // shows the climb row and hides the descend row.
        if (activity.findViewById(R.id.textViewClimb) != null && climbDescend != null && climbDescend.length == 2) {
            View climbContainer = activity.findViewById(R.id.relativeClimb);
            if (climbDescend[0] > 0) {
                climbContainer.setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.textViewClimb))
                        .setText(AppUtils.formatDistance(climbDescend[0], UserPreferences.getInstance(activity).getDistanceUnit(), activity,
                                Locale.getDefault(), true, false, true, 0.7F));
            } else {
                climbContainer.setVisibility(View.GONE);
            }
            View descendContainer = activity.findViewById(R.id.relativeDescend);
            if (climbDescend[1] > 0) {
                descendContainer.setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.textViewDescend))
                        .setText(AppUtils.formatDistance(climbDescend[1], UserPreferences.getInstance(activity).getDistanceUnit(), activity,
                                Locale.getDefault(), true, false, true, 0.7F));
            } else {
                descendContainer.setVisibility(View.GONE);
            }
        }
    }

    public static void runOpenFabMenu(WorkoutDetailsActivity activity) {
        activity.fabButton.performClick();
    }

    /**
     * Uses the same axis and styling scheme as the altitude chart, with two differences. Every
     * DistancePoint is kept, and an empty list does not hide the chart.
     */
    public static void loadDistanceChart(Activity activity, Workout workout, final LineChart chart, List<WorkoutSplit> list, boolean onUiThread) {
        ArrayList<Entry> entries = new ArrayList<>();
        int size = list.size();
        long startTime = 0L;
        long endTime;
        // With no points both bounds stay 0, so the axis runs from 0 to 0 seconds over an empty
        // data set.
        if (size > 0) {
            if (UserPreferences.getInstance(activity).isRealTimeAxis()) {
                startTime = workout.getStartDateTime();
                endTime = workout.getEndDateTime();
            } else {
                endTime = workout.getEndDateTime() - workout.getStartDateTime();
            }
        } else {
            startTime = 0L;
            endTime = 0L;
        }
        for (WorkoutSplit point : list) {
            int seconds = (int) ((point.getTimestamp() - workout.getStartDateTime()) / 1000L);
            // The y value is whatever getDistance returns for this context. The point itself is
            // kept as the entry payload.
            entries.add(new Entry(seconds, (float) point.getDistanceMiles(activity), point));
        }
        DateAxisFormatter formatter = new DateAxisFormatter(activity, startTime, endTime, 1000);
        AxisBase xAxis = chart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(activity), true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setAxisMaximum((endTime - startTime) / 1000L);
        LineDataSet set = new LineDataSet(entries, "Distance");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4F);
        set.setCircleRadius(2.0F);
        set.setCircleColor(ContextCompat.getColor(activity, R.color.distancePoints));
        set.setColor(ContextCompat.getColor(activity, R.color.distance));
        set.setFillColor(ContextCompat.getColor(activity, R.color.distance));
        set.setFillAlpha(180);
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(-1);
        final LineData lineData = new LineData(set);
        lineData.setValueTextSize(9.0F);
        lineData.setDrawValues(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.invalidate();
            }
        };
        if (onUiThread) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runCloseFabMenu(WorkoutDetailsActivity activity) {
        activity.collapseFabMenu();
    }

    /**
     * Prepares the heart-rate samples and builds the line through ZoneChartSource. The chart's tag
     * records whether the plotted data was reduced ("average") or left as it was ("normal").
     */
    public static void loadHeartChart(Activity activity, final LineChart chart, List<HeartMonitorData> list, Workout workout, boolean onUiThread) {
        List<HeartMonitorData> chartData = list;
        UserPreferences userPreferences = UserPreferences.getInstance(activity);
        chart.setTag("normal");
        // An empty list gets two zero-intensity samples, one millisecond apart at the current
        // time, so there is a line to draw. These samples are added to the caller's own list.
        if (list.size() == 0) {
            list.add(new HeartMonitorData(new Date().getTime(), 0));
            list.add(new HeartMonitorData(new Date().getTime() + 1L, 0));
        } else if (list.size() > 300) {
            try {
                averageHeartData(list);
                chart.setTag("average");
            } catch (Exception e) {
                AppUtils.logError(activity, e.getMessage());
                chartData = workout.getHeartData(activity);
            }
        }
        int size = chartData.size();
        long startTime = 0L;
        long endTime;
        if (size > 0) {
            if (UserPreferences.getInstance(activity).isRealTimeAxis()) {
                startTime = workout.getStartDateTime();
                endTime = workout.getEndDateTime();
            } else {
                endTime = workout.getEndDateTime() - workout.getStartDateTime();
            }
        } else {
            startTime = 0L;
            endTime = 0L;
        }
        // ZoneChartSource is anchored at the workout start and given the user preferences. It then
        // builds the chart's only data set.
        ZoneChartSource chartSource = new ZoneChartSource(workout.getStartDateTime());
        chartSource.addData(chartData, userPreferences);
        DateAxisFormatter formatter = new DateAxisFormatter(activity, startTime, endTime, 1000);
        AxisBase xAxis = chart.getXAxis();
        xAxis.setLabelCount(formatter.getLabelCount(activity), true);
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setAxisMaximum((endTime - startTime) / 1000L);
        final LineData lineData = new LineData(chartSource.createDataSets(activity, false));
        lineData.setValueTextSize(9.0F);
        lineData.setDrawValues(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                chart.setData(lineData);
                chart.invalidate();
            }
        };
        if (onUiThread) {
            activity.runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Passes all arguments unchanged to loadWorkoutChart.
     */
    public static void runLoadWorkoutChart(Activity activity, Workout workout, LineChart chart, boolean onUiThread) {
        drawSpeedChart(activity, workout, chart, onUiThread);
    }

    public static View getFabButton(WorkoutDetailsActivity activity) {
        return activity.fabButton;
    }

    public static void exportWorkoutFile(final Activity activity, final Workout workout) {
        // In any state other than states[3], a toast is shown on the UI thread and GpxExporter
        // runs on a new thread. In that state only showBuyDialog is called.
        if (new SettingsLoader().resolveState(activity) != SettingsLoader.states[3]) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.exporting_file_toast), Toast.LENGTH_LONG).show();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new GpxExporter(workout).share(activity);
                }
            }).start();
        } else {
            showBuyDialog(activity);
        }
    }

    public static void runReloadData(WorkoutDetailsActivity activity) {
        reloadData(activity);
    }
/*
 * Static helpers for the workout detail screen. They gate GPX and TCX exports and run them on
 * background threads, set up MPAndroidChart line charts for altitude, distance, heart rate and
 * speed, and fill those charts from step samples, step records or workout splits. Each draw method
 * turns samples into entries whose x value is seconds since the workout start, and attaches the
 * source object to each entry. The selection listener installed by the matching setup method reads
 * that object back to build a toast. Several small static methods only forward to instance or
 * inherited methods of the activity.
 */
/**
 * Most members are static and take the activity or a Context explicitly, so callers can use them
 * without holding this instance.
 */

    /**
     * When computeLevel matches the gating entry, a buy dialog is shown (only if the context is an
     * Activity) and nothing is exported. Otherwise the GPX file is written on a new, untracked
     * thread, so this method returns before the file exists.
     */
    public static void exportGpsWorkout(final Context context, final Workout workout){
        PayloadLoader loader = new PayloadLoader();
        int pro = loader.computeLevel(context);
        if (pro == PayloadLoader.blobU[36]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A result of 2 means no usable GPS track. The user gets a message and no GPX file
                // is created. Any other value lets the export go ahead.
                int distanceFromGPS = workout.isDistanceFromGPS(context);
                if (distanceFromGPS == 2) {
                    AppUtils.showMessage(context, context.getString(R.string.workout_gps_data_not_found));
                    return;
                }
                new GpxExporter(workout).createGpxFile(context);
            }
        });
        thread.start();
    }

    /**
     * Builds a step-rate chart from the imported steps string in the workout info. Missing, too
     * short or unparsable data returns silently and leaves the chart as it was. With
     * refreshOnUIThread false, the caller must already be on the UI thread, because setData and
     * invalidate touch the view.
     */
    public static void drawSpeedChart(final Activity activity, final Workout workout, final LineChart lineChart, final boolean refreshOnUIThread){
        List<TimeRange> pauseList = new ArrayList<>();
        List<TimedSteps> stepsList;
        // Loading and parsing are wrapped together, so any exception from getWorkoutData or the
        // info getters ends the method after a stack trace instead of propagating.
        try{
            WorkoutData workoutData = workout.getWorkoutData(activity);
            String type = workoutData.getInfo().getStepsType();
            String importedSteps = workoutData.getInfo().getImportedSteps();
            // Strings shorter than two characters are rejected before the first character is
            // inspected, so charAt(0) below always has a character to read.
            if (TextUtils.isEmpty(importedSteps) || importedSteps.length() < 2)
                return;
            // The pause ranges are copied into a local list, which is what filterSteps receives
            // later together with the steps.
            pauseList.addAll(workoutData.getInfo().getPauseList());
            // A leading '[' selects the JSON path, where Gson rebuilds the TimedSteps list. Any
            // other string is handed to parseSteps with the stored steps type and 1000.
            if (importedSteps.charAt(0) == '[') { // JSON
                try {
                    Type listType = new com.google.gson.reflect.TypeToken<ArrayList<TimedSteps>>() {}.getType();
                    stepsList = new com.google.gson.Gson().fromJson(importedSteps, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }else{
                stepsList = TimedSteps.parseSteps(type, importedSteps, 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // At least three samples are needed. A list of two or fewer ends the method before
        // filtering, and the chart keeps its previous data.
        if (stepsList.size() <= 2)
            return;

        // The fourth argument is 3 * 1000 * 60 = 180,000 ms. The pause ranges copied above are
        // passed in as well.
        TimedSteps.filterSteps(stepsList, workout.getStartDateTime(), true, 3 * 1000 * 60, pauseList);

        ArrayList<Entry> values = new ArrayList<Entry>();
        long firstValueTimestamp = 0;
        long lastValueTimestamp = 0;
        // In original-time mode the axis spans the absolute start and end instants. Otherwise it
        // starts at 0 and ends at the duration. Either way the span is the same: a workout from
        // 10:00:00 to 10:30:00 gives 1,800,000 ms, so an axis maximum of 1800 seconds. If the list
        // is empty both values stay 0.
        if (stepsList.size() > 0){
            if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                firstValueTimestamp = workout.getStartDateTime();
                lastValueTimestamp = workout.getEndDateTime();
            }else {
                lastValueTimestamp = workout.getEndDateTime() - workout.getStartDateTime();
            }
        }
        for (TimedSteps data : stepsList){
            int steps = data.getCount();
            // Counts of 1000 or more are dropped and never plotted, so such a spike leaves a gap
            // rather than a peak.
            if (steps >= 1000)
                continue;
            // The x value is seconds since the workout start, regardless of time mode. A sample
            // 90,500 ms after the start lands at 90, because integer division truncates. The
            // TimedSteps object rides along as entry data.
            int position = (int) ((data.getTimeMillis() - workout.getStartDateTime()) / 1000);
            values.add(new Entry(position, steps, data));
        }

        // The formatter gets the start instant in original-time mode and 0 otherwise, plus the
        // 1000 ms unit, so it can label second-based x positions. Its own label count is forced
        // onto the axis.
        DateAxisFormatter dateFormatter = new DateAxisFormatter(activity, firstValueTimestamp, lastValueTimestamp, 1000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(dateFormatter.getLabelCount(activity), true);
        xAxis.setValueFormatter (dateFormatter);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum((lastValueTimestamp - firstValueTimestamp) / 1000);

        final LineDataSet set;
        set = new LineDataSet(values, "Steps");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4f * 1f);
        set.setCircleRadius(1f * 1f);
        set.setCircleColor(ContextCompat.getColor(activity, R.color.speedPoints));
        set.setColor(ContextCompat.getColor(activity, R.color.speed));
        set.setFillColor(ContextCompat.getColor(activity, R.color.speed));
        set.setFillAlpha((int) (180 * 1f));
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(Color.WHITE);
        final LineData data = new LineData(set);
        data.setValueTextSize(9f * 1f);
        data.setDrawValues(false);

        // Only the final setData and invalidate are deferred. All entry and data-set building
        // above has already run on the calling thread.
        Runnable workoutLoadedRunnable = new Runnable() {
            @Override
            public void run() {
                lineChart.setData(data);
                lineChart.invalidate();
            }
        };

        if (refreshOnUIThread)
            activity.runOnUiThread(workoutLoadedRunnable);
        else
            workoutLoadedRunnable.run();
    }

    /**
     * Forwards to refreshWorkout on the given activity and does nothing else.
     */
    public static void refreshDetails(WorkoutDetailsActivity activity){
        activity.updateChartMode();
    }

    /**
     * Gated by ConfigHolder.countFor against its own table entry. Unlike the other exports, the
     * buy dialog is always shown here, since the argument is already an Activity.
     */
    public static void exportWorkoutFile2(final Activity activity, final Workout workout){
        ConfigHolder configHolder = new ConfigHolder();
        int pro = configHolder.countFor(activity);
        if (pro == ConfigHolder.blobV[85]) {
            showBuyDialog(activity);
            return;
        }

        // The toast is posted through runOnUiThread, so this method can be called from a
        // background thread. The share itself then runs on a separate new thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, activity.getString(R.string.exporting_file_toast), Toast.LENGTH_LONG).show();
            }
        });

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new TcxExporter(workout).shareFile(activity);
            }
        });
        thread.start();
    }

    /**
     * Forwards to hideListView on the given activity, despite this method's name.
     */
    public static void populateList(WorkoutDetailsActivity activity, Context context, ListView listView){
        activity.fitListView(context, listView);
    }

    /**
     * Uses the same gate as exportGpsWorkout but with a different table entry. When the gate
     * passes, TcxExporter.exportWorkout runs on a new background thread and no result is reported
     * back here.
     */
    public static void sendWorkoutFile(final Context context, final Workout workout){
        PayloadLoader loader = new PayloadLoader();
        int pro = loader.computeLevel(context);
        if (pro == PayloadLoader.blobU[1]) {
            if (context instanceof Activity) {
                showBuyDialog((Activity) context);
            }
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TcxExporter tcxExporter = new TcxExporter(workout);
                tcxExporter.exportWorkout(context);
            }
        });
        thread.start();
    }

    /**
     * Plots one entry per split, using getSpeedFor with the workout type as the y value. The axis
     * range follows the same time-mode rule as the other draw methods. Each entry carries its
     * WorkoutSplit, which the listener set up by setupDistanceChart reads back.
     */
    public static void drawDistanceChart2(final Activity activity, final Workout workout, final LineChart lineChart, final List<WorkoutSplit> splits, final boolean refreshOnUIThread){
        ArrayList<Entry> values = new ArrayList<Entry>();
        long firstValueTimestamp = 0;
        long lastValueTimestamp = 0;
        if (splits.size() > 0){
            if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                firstValueTimestamp = workout.getStartDateTime();
                lastValueTimestamp = workout.getEndDateTime();
            }else {
                lastValueTimestamp = workout.getEndDateTime() - workout.getStartDateTime();
            }
        }
        for (WorkoutSplit data : splits){
            int position = (int) ((data.getTimestamp() - workout.getStartDateTime()) / 1000);
            float speed = data.getSpeedFor(activity, workout.getType());
            // Negative speeds are skipped, so splits with no computable speed leave gaps instead
            // of dropping the line below zero.
            if (speed >= 0){
                values.add(new Entry(position, speed, data));
            }
        }

        DateAxisFormatter dateFormatter = new DateAxisFormatter(activity, firstValueTimestamp, lastValueTimestamp, 1000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount(dateFormatter.getLabelCount(activity), true);
        xAxis.setValueFormatter (dateFormatter);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum((lastValueTimestamp - firstValueTimestamp) / 1000);

        final LineDataSet set;
        set = new LineDataSet(values, "Distance");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4f * 1f);
        set.setCircleRadius(1f * 1f);
        set.setCircleColor(ContextCompat.getColor(activity, R.color.speedPoints));
        set.setColor(ContextCompat.getColor(activity, R.color.speed));
        set.setFillColor(ContextCompat.getColor(activity, R.color.speed));
        set.setFillAlpha((int) (180 * 1f));
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(Color.WHITE);
        final LineData data = new LineData(set);
        data.setValueTextSize(9f * 1f);
        data.setDrawValues(false);

        Runnable workoutLoadedRunnable = new Runnable() {
            @Override
            public void run() {

                // A chart that already carries a tag is left untouched. Whoever set the tag keeps
                // its own data, even though all the work above has been done.
                if (lineChart.getTag() != null)
                    return;

                lineChart.setData(data);
                lineChart.invalidate();
            }
        };

        if (refreshOnUIThread)
            activity.runOnUiThread(workoutLoadedRunnable);
        else
            workoutLoadedRunnable.run();
    }

    /**
     * Forwards to showHeartZoneInfo with the given id and context.
     */
    public static void refreshTimeRow(WorkoutDetailsActivity activity, int id, Context context){
        activity.showHeartZoneInfo(id, context);
    }

    /**
     * Fills the max and min speed rows. Index 0 is the maximum and index 1 the minimum. A null
     * array or any length other than 2 changes nothing. A layout without textViewMaxSpeed returns
     * at once, so screens that omit the rows are unaffected.
     */
    public static void showSpeedRange(Activity activity, Workout oneWorkout, double[] minMaxArray){
        if (activity.findViewById(R.id.textViewMaxSpeed) == null)
            return;
        if (minMaxArray != null && minMaxArray.length == 2){
            double maxSpeed = minMaxArray[0];
            double minSpeed = minMaxArray[1];

            View containerMaxSpeed = activity.findViewById(R.id.containerMaxSpeed);
            // A tagged container is skipped and keeps whatever it shows. Only untagged rows are
            // hidden or filled here.
            if (containerMaxSpeed.getTag() == null) {
                TextView textView = (TextView) activity.findViewById(R.id.textViewMaxSpeed);
                // Both speeds being zero is treated as no data, and the row is hidden. If only one
                // of them is zero, both rows stay visible and the zero is shown as a speed.
                if (maxSpeed == 0 && minSpeed == 0) {
                    containerMaxSpeed.setVisibility(View.GONE);
                } else {
                    containerMaxSpeed.setVisibility(View.VISIBLE);
                    textView.setText(AppUtils.buildSpeedText(maxSpeed, UserPreferences.getInstance(activity).getUnitType(), activity, true, true, 0.7f));
                }
            }

            View containerMinSpeed = activity.findViewById(R.id.containerMinSpeed);
            if (containerMinSpeed.getTag() == null) {
                TextView textView = (TextView) activity.findViewById(R.id.textViewMinSpeed);
                if (minSpeed == 0 && maxSpeed == 0) {
                    containerMinSpeed.setVisibility(View.GONE);
                } else {
                    containerMinSpeed.setVisibility(View.VISIBLE);
                    textView.setText(AppUtils.buildSpeedText(minSpeed, UserPreferences.getInstance(activity).getUnitType(), activity, true, true, 0.7f));
                }
            }
        }
    }

    /**
     * Forwards the heart-rate list to updateHeartRateData on the given activity.
     */
    public static void applyHeartRateData(WorkoutDetailsActivity activity, List<HeartMonitorData> heartMonitorDataList){
        activity.updateHeartZones(heartMonitorDataList);
    }

    /**
     * Forwards to confirmStepsOnlySync with the given fragment manager and workout.
     */
    static public void showWorkoutFragment(androidx.fragment.app.FragmentActivity fragmentManager, Workout workout) {
        syncWithGoogleFit(fragmentManager, workout);
    }

    /**
     * Same as calling exportWorkoutFile2 directly: gated TCX sharing with a toast.
     */
    public static void exportWorkout(Activity activity, Workout workout){
        exportWorkoutFile2(activity, workout);
    }

    /**
     * Sets up an altitude chart's look and touch handling without giving it data. Selecting a
     * point shows a toast only when the entry's data is a GPSData, so entries from the other draw
     * methods are ignored here.
     */
    public static void setupAltitudeChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof GPSData){
                    GPSData data = (GPSData)e.getData();
                    String durationText = AppUtils.formatDurationMillis(context, data.getTimestamp() - workout.getStartDateTime());
                    // Original-time mode shows the point's own date-time. Otherwise it shows the
                    // elapsed time since the workout start, e.g. a point 125,000 ms in is
                    // formatted from 125,000 ms.
                    String firstValueText = UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                            data.getDateTime(context) : durationText;
                    Toast toast = Toast.makeText(context, firstValueText + "\n" +
                                    data.formatAltitude(context), Toast.LENGTH_SHORT);
                    toast.show();
                    // Cancelling after 1000 ms on the main looper cuts the toast short, so
                    // dragging across points does not stack up long-lived toasts.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // Momentum after a fling: 0.9 keeps the chart sliding a while before it stops.
        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        // Fixed offsets (left, top, right, bottom) leave room for the y labels on the left and the
        // x labels on the bottom. Because they are set explicitly, the chart no longer computes
        // them automatically.
        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.altitude));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.altitude));
        leftAxis.setDrawGridLines(false);
        // Y labels are formatted through NumberAxisFormatter with 0. The right axis is disabled
        // below, so only the left axis shows altitude values.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Plots stored step records, one entry per record, using the same x and time-mode rules as
     * drawSpeedChart. The caller's list is modified in place whenever it has fewer than two items.
     */
    public static void drawStepsChart(Activity activity, final Workout workout, final LineChart lineChart,
                               List<StepsData> stepsDataList, final boolean refreshOnUIThread){
        // The list is padded to at least two points so a line can be drawn. An empty list gets two
        // zero-step points at the current time, 1 ms apart. A single record is duplicated 1 ms
        // later with the same count.
        if (stepsDataList.size() == 0){
            stepsDataList.add(new StepsData(new Date().getTime(), 0, false));
            stepsDataList.add(new StepsData(new Date().getTime() + 1, 0, false));
        }else if (stepsDataList.size() == 1){
            StepsData firstStepsData = stepsDataList.get(0);
            stepsDataList.add(new StepsData(firstStepsData.getDateTime() + 1, firstStepsData.getSteps(), false));
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        long firstValueTimestamp = 0;
        long lastValueTimestamp = 0;
        if (stepsDataList.size() > 0){
            if (UserPreferences.getInstance(activity).isWorkoutOriginalTimeMode()) {
                firstValueTimestamp = workout.getStartDateTime();
                lastValueTimestamp = workout.getEndDateTime();
            }else {
                lastValueTimestamp = workout.getEndDateTime() - workout.getStartDateTime();
            }
        }
        for (StepsData data : stepsDataList){
            // Positions are seconds from the workout start. The padded current-time points
            // therefore sit wherever "now" falls relative to that start.
            int position = (int) ((data.getDateTime() - workout.getStartDateTime()) / 1000);
            int steps = data.getSteps();
            values.add(new Entry(position, steps, data));
        }

        DateAxisFormatter dateFormatter = new DateAxisFormatter(activity, firstValueTimestamp, lastValueTimestamp, 1000);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setLabelCount (dateFormatter.getLabelCount(activity), true);
        xAxis.setValueFormatter (dateFormatter);
        xAxis.setAxisMinimum (0);
        xAxis.setAxisMaximum(((lastValueTimestamp - firstValueTimestamp) / 1000));

        final LineDataSet set;
        set = new LineDataSet(values, "Steps");
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setLineWidth(1.4f * 1f);
        set.setCircleRadius(2f * 1f);
        set.setCircleColor(StringTable.blueColor);
        set.setColor(ContextCompat.getColor(activity, R.color.steps));
        set.setFillColor(ContextCompat.getColor(activity, R.color.steps));
        set.setFillAlpha(180);
        set.setDrawFilled(true);
        set.setDrawHorizontalHighlightIndicator(true);
        set.setHighLightColor(Color.WHITE);
        final LineData data = new LineData(set);
        data.setValueTextSize(9f * 1f);
        data.setDrawValues(false);

        Runnable workoutLoadedRunnable = new Runnable() {
            @Override
            public void run() {
                lineChart.setData(data);
                lineChart.invalidate();
            }
        };

        if (refreshOnUIThread)
            activity.runOnUiThread(workoutLoadedRunnable);
        else
            workoutLoadedRunnable.run();
    }

    /**
     * Forwards to exportWorkoutFile with the same arguments.
     */
    public static void showWorkoutInfo(Activity activity, Workout workout) {
        exportWorkoutFile(activity, workout);
    }

    /**
     * Same chart setup as setupAltitudeChart, but in distance colours. Its listener reacts only to
     * WorkoutSplit entries, which drawDistanceChart2 attaches.
     */
    public static void setupDistanceChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof WorkoutSplit){
                    WorkoutSplit data = (WorkoutSplit)e.getData();
                    // The elapsed time is measured from the split's getTimestamp2, the same
                    // timestamp drawDistanceChart2 uses for the x position, so the toast matches
                    // the point's place on the axis.
                    String durationText = AppUtils.formatDurationMillis(context, data.getTimestamp() - workout.getStartDateTime());
                    String firstValueText = UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                            data.getFormattedTime(context) : durationText;
                    Toast toast = Toast.makeText(context, firstValueText + " " +
                                    data.getFormattedDistance(context), Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.distance));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.distance));
        leftAxis.setDrawGridLines(false);
        // Left-axis labels go through NumberAxisFormatter built with 2 and 1000, instead of the
        // single-argument form used for altitude and heart rate.
        leftAxis.setValueFormatter(new NumberAxisFormatter(2, 1000));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Forwards to loadSpeedChart with the same chart and workout.
     */
    public static void setupSpeedChart(final Activity activity, LineChart lineChart, Workout oneWorkout){
        setupSpeedChart(activity, oneWorkout, lineChart);
    }

    /**
     * Returns whatever int array loadHeartChart produces for this workout and chart, unchanged.
     */
    public static int[] calculateChartBounds(Activity activity, Workout oneWorkout, LineChart lineChart){
        return loadHeartChart(activity, oneWorkout, lineChart);
    }

    /**
     * Heart-rate chart setup. The left axis is pinned to start at 0. The toast wording depends on
     * the chart's tag at the moment of selection, so retagging a chart changes later toasts
     * without needing a new listener.
     */
    public static void setupHeartRateChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String toastTypeString = context.getString(R.string.main_heart_monitor_toast_measured);
                // Only a tag whose string is exactly "average" switches to the average label. A
                // null tag or any other tag keeps the measured label.
                if (lineChart.getTag() != null && lineChart.getTag().toString().equals("average")){
                    toastTypeString = context.getString(R.string.main_heart_monitor_toast_average);
                }
                // Only HeartMonitorData entries produce a toast. The toast shows the time (or
                // elapsed time), the label and the reading from getIntensity.
                if (e.getData() instanceof HeartMonitorData) {
                    HeartMonitorData data = (HeartMonitorData) e.getData();
                    String durationText = AppUtils.formatDurationMillis(context, data.getTimestamp() - workout.getStartDateTime());
                    String datePrefix = UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                            data.getTime(context) : durationText;
                    Toast toast = Toast.makeText(context, datePrefix + " " +
                                    toastTypeString + " " + data.getIntensity(), Toast.LENGTH_SHORT);
                    toast.show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(StringTable.primaryColor);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(StringTable.primaryColor);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Forwards to startHeartRateLoad on the given activity.
     */
    public static void reloadData(WorkoutDetailsActivity activity){
        activity.startHeartRateLoad();
    }

    /**
     * Forwards to bindWorkoutSummary with the same arguments.
     */
    public static void bindWorkoutView(Activity activity, View item, Workout oneWorkout, boolean showLineChart){
        fillSummary(activity, item, oneWorkout, showLineChart);
    }

    /**
     * Configures the chart like the other setup methods but installs a listener that ignores
     * selections, so tapping a point shows no toast. Y values are labelled through
     * DurationAxisFormatter with 1.
     */
    public static void setupEmptyChart(final Context context, final Workout workout, LineChart lineChart){
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });

        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText(context.getString(R.string.no_data_found));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.getLegend().setEnabled(false);

        lineChart.setExtraBottomOffset(4f);

        lineChart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.speed));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.speed));
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new DurationAxisFormatter(context, 1));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Returns the activity's public chartState field as it currently is, which may be null if it
     * was never assigned.
     */
    public static SnackbarHelper getPresenter(WorkoutDetailsActivity activity){
        return activity.chartState;
    }
/*
 * Static helpers that fill a workout details screen: chart setup for speed, steps and an empty
 * chart, heart and steps chart loading, a list of exercise rows and a summary panel. Each helper
 * takes a Workout and reads data through its getters. Chart setup puts a tap listener on the
 * chart, then sets its gestures, offsets and axis styles. fillExercises rebuilds a container row
 * by row and loads heart charts for each exercise on a background thread. fillSummary fills the
 * text views at once and then runs a SummaryLoader, either inline or on a new thread, which
 * finishes the panel.
 */
/**
 * The instance fields hold per-screen state; the static helpers below take everything they need as
 * arguments instead.
 */


    public boolean isEditing;

    public boolean dirty = false;

    public boolean isSaving = false;

    /**
     * Sets up a speed chart. Tapping a point whose entry data is a WorkoutSplit shows that split's
     * time and speed in a toast; other entries are ignored.
     */
    public static void setupSpeedChart(Context context, final Workout activity, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(e.getData() instanceof WorkoutSplit){
                    final WorkoutSplit split = (WorkoutSplit) e.getData();
                    // The time part is either the split's clock time or the time elapsed since the
                    // workout started, chosen by the original-time preference. For example, a
                    // split at start + 90000 ms is shown as a 90-second duration.
                    final Toast toast =
                            Toast.makeText(
                                    context,
                                    String.valueOf(
                                            (
                                            UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                                                    split.getFormattedTime(context) :
                                                    AppUtils.formatDurationMillis(context, split.getTimestamp() - activity.getStartDateTime()))
                                            + " " + split.getFormattedSpeed(context)
                                    ) ,
                                    Toast.LENGTH_SHORT);
                    toast.show();
                    // Cancels the toast after 1000 ms through a main-looper Handler, so it closes
                    // sooner than LENGTH_SHORT. Rapid taps each get their own toast and timer.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);
        // Touch must stay enabled for the value-selected listener above to fire at all.
        chart.setTouchEnabled(true);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        // With highlight-per-drag on, dragging across the chart keeps changing the highlighted
        // entry, so onValueSelected can fire and show a toast many times during one drag.
        chart.setHighlightPerDragEnabled(true);

        // With pinch zoom off, the chart scales the X and Y axes separately instead of together.
        chart.setPinchZoom(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setExtraBottomOffset(4f);
        // Fixed pixel offsets (left, top, right, bottom). All three setup methods use the same
        // values, so charts built by them share the same plot area.
        chart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = chart.getXAxis();


        xAxis.setTextSize(12f);
        // Axis colors come from the speed color resource; the steps chart uses the steps color
        // instead.
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.speed));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.speed)); // lines and labels
        leftAxis.setDrawGridLines(false);
        // The left axis carries the values, and the right axis is turned off below, so only one
        // value scale is drawn.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Same setup as the speed chart, but taps only react to StepsData entries. The toast shows the
     * entry's time, either clock or elapsed, plus the step count, and the axes use the steps
     * color.
     */
    public static void setupStepsChart(Context context, final Workout activity, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(e.getData() instanceof StepsData){
                    final StepsData step = (StepsData) e.getData();
                    // Elapsed time here is the entry's date-time minus the workout start, the same
                    // rule as for speed splits.
                    final Toast toast =
                            Toast.makeText(
                                    context,
                                    String.valueOf(
                                                    (
                                                            UserPreferences.getInstance(context).isWorkoutOriginalTimeMode() ?
                                                            step.getTime(context) :
                                                            AppUtils.formatDurationMillis(context, step.getDateTime() - activity.getStartDateTime()))
                                            + " " + context.getString(R.string.main_tab_steps) + " " + step.getSteps()
                                    ) ,
                                    Toast.LENGTH_SHORT);
                    toast.show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 1000);

                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setExtraBottomOffset(4f);
        chart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = chart.getXAxis();


        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.steps));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.steps)); // lines and labels
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Same gestures and layout as the other two setups, but the selection listener does nothing,
     * so tapping points shows no toast. The axes use the speed color.
     */
    public static void setupBlankChart(Context context, final Workout activity, LineChart chart) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {


            }

            @Override
            public void onNothingSelected() {

            }
        });

        // no description text
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setNoDataText(context.getString(R.string.no_data_found));

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setExtraBottomOffset(4f);
        chart.setViewPortOffsets(120f, 10f, 60f, 60f);

        XAxis xAxis = chart.getXAxis();


        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.speed));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.speed)); // lines and labels
        leftAxis.setDrawGridLines(false);
        // Unlike the speed and steps charts, the left-axis formatter gets a second argument of 1.
        leftAxis.setValueFormatter(new NumberAxisFormatter(0, 1));


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

    }

    /**
     * Fetches the heart samples once. The chart fill gets a copy of the list, so the returned
     * int[] stats from getHeartStats are built from the full, unreduced samples.
     */
    public static int[] loadHeartChart(Activity activity, Workout workout, LineChart chart) {
        List<HeartMonitorData> heartData = workout.getHeartData(activity);
        loadHeartChart(activity, chart, new ArrayList<>(heartData), workout, true);
        return workout.getHeartStats(activity, heartData);
    }

    /**
     * Fills the chart from the workout's step list, passing the same trailing true flag that the
     * heart chart fill gets.
     */
    public static void loadStepsChart(Activity activity, LineChart chart, Workout workout) {
        drawStepsChart(activity, workout, chart, workout.getStepsList(activity), true);
    }

    /**
     * Rebuilds container with one row per exercise in the workout's user info, with a separator
     * between rows. The header is shown only when there is at least one exercise. It does nothing
     * if the context, container or workout is null.
     */
    public static void fillExercises(final ActivityLauncher launcher, final Workout workout, final ViewGroup container, final View headerView) {
        final Context context = launcher.getContext();
        if (context != null && container != null && workout != null) {
            // Clearing first lets the method be called again, for example after an edit, without
            // rows piling up.
            container.removeAllViews();
            UserPreferences preferences = UserPreferences.getInstance(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ArrayList<SwimItem> exercises = workout.getWorkoutData(context).getUserInfo().getItems();
            if (headerView != null) {
                if (exercises.size() > 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
            // 4 dp converted to pixels, used as the top and bottom padding of each separator line.
            int padding = AppUtils.dpToPx(context, 4.0F);
            int index = 0;
            for (final SwimItem exercise : exercises) {
                final View row = inflater.inflate(R.layout.workout_exercise_row, null);
                ((TextView) row.findViewById(R.id.textViewName)).setText(exercise.getTitle());
                // A zero duration hides its whole container. Non-zero values are cast to int
                // before formatting, so 90.7 is shown as 90.
                if (exercise.getDuration() == 0.0F) {
                    row.findViewById(R.id.containerDuration).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerDuration).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewDuration))
                            .setText(AppUtils.formatDuration(context, (int) exercise.getDuration()));
                }
                if (exercise.getResting() == 0.0F) {
                    row.findViewById(R.id.containerResting).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerResting).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewResting))
                            .setText(AppUtils.formatDuration(context, (int) exercise.getResting()));
                }
                if (exercise.getWeight() == 0.0F) {
                    row.findViewById(R.id.containerWeight).setVisibility(View.GONE);
                } else {
                    // The weight unit is appended straight after the number, with no space between
                    // them.
                    row.findViewById(R.id.containerWeight).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewWeight))
                            .setText(AppUtils.formatNumber(exercise.getWeight()) + preferences.getMassUnitLabel(context));
                }
                // Reps is text, so an empty or null value hides the field, where the numeric
                // fields use zero.
                if (TextUtils.isEmpty(exercise.getReps())) {
                    row.findViewById(R.id.containerReps).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerReps).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewReps)).setText(exercise.getReps());
                }
                // A zero heart value hides the field, and then no heart query runs for this
                // exercise.
                if (exercise.getHeart() == 0) {
                    row.findViewById(R.id.containerHeart).setVisibility(View.GONE);
                } else {
                    row.findViewById(R.id.containerHeart).setVisibility(View.VISIBLE);
                    ((TextView) row.findViewById(R.id.textViewHeart)).setText(String.valueOf(exercise.getHeart()));
                    // Heart data of the exercise's time range is loaded off the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads heart rows with timestamps inside the exercise's inclusive
                            // start-to-end range and intensity above 1, sorted by timestamp.
                            List<HeartMonitorData> heartData = ContentProviderDB.queryList(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                                    new SelectQuery().whereGreaterOrEqual("timestamp", String.valueOf(exercise.getStartTime())).and()
                                    .whereLessOrEqual("timestamp", String.valueOf(exercise.getEndTime())).and().whereGreaterThan("intensity", 1)
                                    .orderByAsc("timestamp"), HeartMonitorData.class);
                            // If no rows match, the heart chart is never set up and keeps whatever
                            // visibility the layout gives it.
                            if (heartData.size() > 0) {
                                final LineChart chart = (LineChart) row.findViewById(R.id.heart_chart);
                                WorkoutDetailsActivity.setupHeartRateChart(context, workout, chart);
                                UserPreferences userPreferences = UserPreferences.getInstance(context);
                                new ArrayList<>();
                                // Because the rows are sorted by timestamp, the first and last
                                // rows give the start and end of the span.
                                long startTimestamp = heartData.get(0).getTimestamp();
                                long endTimestamp = heartData.get(heartData.size() - 1).getTimestamp();
                                ZoneChartSource chartSource = new ZoneChartSource(startTimestamp);
                                chartSource.addData(heartData, userPreferences);
                                DateAxisFormatter axisFormatter = new DateAxisFormatter(context, startTimestamp, endTimestamp, 1000);
                                AxisBase xAxis = chart.getXAxis();
                                xAxis.setLabelCount(axisFormatter.getLabelCount(context), true);
                                xAxis.setValueFormatter(axisFormatter);
                                xAxis.setAxisMinimum(0.0F);
                                // The X axis is in seconds from the first sample: with start
                                // 1000000 ms and end 1600000 ms the axis runs from 0 to 600. The
                                // 1000 passed to the formatter uses the same seconds scale.
                                xAxis.setAxisMaximum((endTimestamp - startTimestamp) / 1000L);
                                LineData data = new LineData(chartSource.createDataSets(context, false));
                                data.setValueTextSize(9.0F);
                                data.setDrawValues(false);
                                chart.setData(data);
                                chart.postInvalidate();
                                // Posting to the chart moves the visibility change and zoom reset
                                // onto the UI thread, since this code runs on the worker thread.
                                chart.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        row.findViewById(R.id.heart_chart).setVisibility(View.VISIBLE);
                                        chart.resetZoom();
                                    }
                                });
                            }
                        }
                    }).start();
                }
                // Tapping a row opens WorkoutAddExerciseActivity with the serialized exercise and
                // the workout type. The result comes back through the launcher under request code
                // 10080.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        Intent intent = new Intent(context, WorkoutAddExerciseActivity.class);
                        intent.putExtra("exercise", UserPreferences.getInstance(context).serializeExercise(exercise));
                        intent.putExtra("wType", workout.getType());
                        launcher.startActivityForResult(intent, 10080);
                    }
                });
                // The long-click listener gets the container and header as well, the same views
                // this method fills.
                row.setOnLongClickListener(new EraseAllLongClickListener(context, workout, exercise, launcher, container, headerView));
                container.addView(row);
                // Separators go only between rows: with three exercises, one is added after index
                // 0 and one after index 1, none after the last.
                if (index < exercises.size() - 1) {
                    View separator = inflater.inflate(R.layout.line_separator_8dp, null);
                    separator.findViewById(R.id.line).setPadding(0, padding, 0, padding);
                    container.addView(separator);
                }
                index++;
            }
        }
    }

    /**
     * Does nothing when the workout is null. Otherwise it fills start and end times, active time,
     * average heart rate, calories and steps, then runs a SummaryLoader.
     */
    public static void fillSummary(Activity activity, View view, Workout workout, boolean async) {
        if (workout == null) {
            return;
        }
        // The return value is not used here. The call comes before the getters below, which read
        // the same workout.
        workout.getWorkoutData(activity);
        showClimbDescend(activity, workout, workout.getClimbDescend(activity));
        ((TextView) view.findViewById(R.id.textViewDateTimeStart))
                .setText(String.valueOf(workout.getDateTimeStartTitleFormatted(activity, 2, true)));
        ((TextView) view.findViewById(R.id.textViewDateTimeEnd))
                .setText(String.valueOf(workout.getDateTimeEndTitleFormatted(activity, true)));
        ((TextView) view.findViewById(R.id.textViewTotalMinutes))
                .setText(AppUtils.formatDurationSmall(activity, workout.getActiveTime(), 0.7F));
        ((TextView) view.findViewById(R.id.textViewAvgHeart))
                .setText(new SpanTextBuilder(String.valueOf(workout.getHeartAvg()))
                .append(activity.getString(R.string.heart_bpm), new RelativeSizeSpan(0.7F)));
        ((TextView) view.findViewById(R.id.textViewCalories))
                .setText(AppUtils.buildEnergyTextDefault(workout.getCalories(activity), activity, true, 0.7F));
        ((TextView) view.findViewById(R.id.textViewSteps))
                .setText(String.valueOf(workout.getSteps(activity)));
        // The loader is given a Handler bound to the main looper, so it has a way to reach the UI
        // thread even when it runs on a new thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new CalcDistanceRunnable(workout, activity, handler, view);
        // With async true the loader runs on a new thread. Otherwise it runs inline and blocks the
        // caller until it returns.
        if (async) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }
/*
 * Builds the workout details screen's share image and its dialogs. shareWorkout inflates a
 * separate share layout, fills its summary and charts, and hides chart sections according to
 * stored preferences. It then draws the charts on a worker thread, waits a bounded time for any
 * map rendering, and on the UI thread attaches the layout so it is laid out, snapshots it and
 * detaches it. The static accessors let outside code read and set this activity's busy, chart and
 * data-set state. The remaining methods show info dialogs, start the add-exercise screen, and
 * collapse whichever floating-action menu is open.
 */
/**
 * Holds per-screen state for the floating action button menus and the chart data; the static
 * helpers below read and write these fields from outside the instance.
 */
    public boolean loaded = false;

    /**
     * Works on a fresh inflated view that is never part of the screen's own layout, so sharing
     * does not disturb the visible charts. When tracker is null the GPS map section is hidden and
     * nothing is waited on.
     */
    public static void shareWorkout(final Activity activity, final Workout workout, GpsTracker tracker, boolean showAltitude){
        // Shown first because the whole job runs asynchronously and may take up to about ten
        // seconds when a map is rendered.
        Toast.makeText(activity, activity.getString(R.string.send_app_logreport_generating), Toast.LENGTH_LONG).show();
        try {
            final View view = activity.getLayoutInflater().inflate(R.layout.workout_share, null);
            fillSummary(activity, view, workout, false);
            copyStatsToView(activity, view, workout);


            // The type icon is optional in the share layout, hence the null check.
            ImageView imageView = view.findViewById(R.id.imageViewWorkoutType);
            if(imageView != null) {
                Glide.with(activity).load(Workout.getWorkoutTypeDrawableId(activity, workout.getType())).into(imageView);
                imageView.setColorFilter(ContextCompat.getColor(activity, R.color.drawableTintColor));
            }

            final LineChart stepsChart = (LineChart) view.findViewById(R.id.steps_chart);
            final LineChart distanceChart = (LineChart) view.findViewById(R.id.distance_chart);
            final LineChart speedChart = (LineChart) view.findViewById(R.id.speed_chart);
            final LineChart heartChart = (LineChart) view.findViewById(R.id.heart_chart);
            final LineChart altitudeChart = (LineChart) view.findViewById(R.id.altitude_chart);
            final LineChart paceChart = (LineChart) view.findViewById(R.id.realtimePace_chart);

            // Chart setup runs here on the calling thread; the heavier data loading and drawing
            // happen later on the worker thread.
            setupStepsChart(activity, workout, stepsChart);
            setupDistanceChart(activity, workout, distanceChart);
            setupSpeedChart(activity, workout, speedChart);
            setupHeartRateChart(activity, workout, heartChart);
            setupAltitudeChart(activity, workout, altitudeChart);
            setupEmptyChart(activity, workout, paceChart);

            // Steps and heart graphs are opt-out, with heart hidden only when its flag is true
            // (default false). The others are opt-in, except distance, which is shown unless its
            // flag is set to false.
            boolean hideStepsGraphs     = PrefsStore.getInstance().getBoolean2(activity, "workoutDetailsHideStepsGraphs");
            boolean showDistanceGraphs  = PrefsStore.getInstance().getBooleanWithDefault(activity, "workoutDetailsShowDistanceGraphs", true);
            boolean showSpeedGraphs     = PrefsStore.getInstance().getBoolean2(activity, "workoutDetailsShowSpeedGraphs");
            boolean hideHeartGraphs     = PrefsStore.getInstance().getBooleanWithDefault(activity, "workoutDetailsHideHeartGraphs", false);
            boolean showAltitudeGraphs  = PrefsStore.getInstance().getBoolean2(activity, "workoutDetailsShowAltitudeGraphs");
            boolean showRealPaceGraphs  = PrefsStore.getInstance().getBoolean2(activity, "workoutDetailsShowRealtimePaceGraphs");

            if(hideStepsGraphs){
                view.findViewById(R.id.containerSteps).setVisibility(View.GONE);
            }

            if(!showDistanceGraphs){
                view.findViewById(R.id.containerDistance).setVisibility(View.GONE);
            }

            if(!showSpeedGraphs){
                view.findViewById(R.id.containerSpeed).setVisibility(View.GONE);
            }

            if(hideHeartGraphs){
                view.findViewById(R.id.containerHeart).setVisibility(View.GONE);
            }

            if(!showAltitudeGraphs){
                view.findViewById(R.id.containerAltitude).setVisibility(View.GONE);
            }

            if(!showRealPaceGraphs){
                view.findViewById(R.id.containerRealtimePace).setVisibility(View.GONE);
            }

            ((TextView)view.findViewById(R.id.workoutShareTitle)).setText(String.valueOf(workout.getFullTitle(activity, false)));

            // Single-slot holder passed to renderShareMap so that method can supply a latch. The
            // worker waits only if the slot is non-null and the count is above zero.
            CountDownLatch latches[] = new CountDownLatch[1];

            if(tracker!=null){
                tracker.setupView(activity, latches, view, showAltitude);
            } else {
                view.findViewById(R.id.relativeGPS).setVisibility(View.GONE);
            }

            // Loading steps and GPS data and drawing every chart happens off the UI thread; any
            // view change from here must go through runOnUiThread, as the altitude hide below
            // does.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    loadStepsChart(activity, stepsChart, workout);
                    drawSpeedChart(activity, workout, paceChart, true);

                    // heartRange[0] is later shown as the maximum and heartRange[1] as the minimum
                    // heart rate.
                    final int heartRange[] = calculateChartBounds(activity, workout, heartChart);
                    List<GPSData> gpsData = workout.getGPSData(activity);
                    // At least two GPS points are needed to derive splits from positions. With
                    // zero or one point the splits come from the step list, and the altitude chart
                    // is hidden because it has no data.
                    if (gpsData != null && gpsData.size() >= 2) {
                        List<WorkoutSplit> splits = WorkoutSplit.buildGpsSplits(activity, workout);
                        if (distanceChart != null)
                            loadDistanceChart(activity, workout, distanceChart, splits, true);
                        if (speedChart != null)
                            drawSpeedChart(activity, workout, speedChart, splits, true);
                        if (altitudeChart != null)
                            loadAltitudeChart(activity, workout, altitudeChart, gpsData, true);
                    }else{
                        List<WorkoutSplit> splits = WorkoutSplit.buildStepSplits(workout.getStepsList(activity), UserPreferences.getInstance(activity), workout);
                        if (distanceChart != null)
                            loadDistanceChart(activity, workout, distanceChart, splits, true);
                        if (speedChart != null)
                            drawSpeedChart(activity, workout, speedChart, splits, true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.findViewById(R.id.containerAltitude).setVisibility(View.GONE);
                            }
                        });
                    }

                    // Give the GPS part of the view up to 10 seconds to finish
                    if (latches[0] != null && latches[0].getCount() > 0){
                        try {
                            // Waits at most ten seconds. On timeout or interrupt the snapshot
                            // proceeds anyway, possibly without a finished map.
                            latches[0].await(10, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsEvents.logEvent(activity, AnalyticsEvents.shareEvent(), "workout");
                            try {
                                ((TextView)view.findViewById(R.id.textViewMaxHeart)).setText(
                                        new SpanTextBuilder(String.valueOf(heartRange[0])).append(activity.getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));
                                ((TextView)view.findViewById(R.id.textViewMinHeart)).setText(
                                        new SpanTextBuilder(String.valueOf(heartRange[1])).append(activity.getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));

                                // The view is attached briefly so it gets laid out before it is shared
                                ((ViewGroup) activity.findViewById(R.id.tabWorkoutDetailsSummary)).addView(view);
                                // Only the shareContent subview is snapshotted, not the whole
                                // inflated layout.
                                final View contentView = view.findViewById(R.id.shareContent);
                                // The 100 ms delay gives the newly attached view a layout pass
                                // before the snapshot. The view is removed again right after
                                // sharing, so the summary tab holds it only briefly.
                                contentView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.shareViewSnapshot(contentView, activity);

                                        ((ViewGroup) activity.findViewById(R.id.tabWorkoutDetailsSummary)).removeView(view);
                                    }
                                }, 100);
                            }catch (Exception e){
                                // Any failure while filling or attaching the view ends here, and
                                // the message suggests hiding some graphs.
                                Toast.makeText(activity, activity.getString(R.string.failed) + " " + activity.getString(R.string.remove_some_graphs), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();

        }catch (Exception e){
            // Catches failures in the synchronous part only (inflation, setup, starting the
            // thread); errors on the worker thread are not routed here.
            Toast.makeText(activity, activity.getString(R.string.failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static accessors give other classes direct access to instance fields; setChartsReady returns
     * the value it assigned.
     */
    public static boolean isBusy(WorkoutDetailsActivity activity){
        return activity.busy;
    }

    public static void reload(WorkoutDetailsActivity activity){
        activity.updateChartMode();
    }

    public static PageItem[] getChartDataSets(WorkoutDetailsActivity activity){
        return activity.chartDataSets;
    }

    public static boolean setChartsReady(WorkoutDetailsActivity activity, boolean ready){
        return activity.chartsReady = ready;
    }

    /**
     * Posts to the main looper, so it may be called from any thread; a null activity is ignored.
     */
    public static void showPromptDialog(final Activity activity){

        if(activity == null)
            return;

        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Between posting and running, the activity may have closed, and showing a dialog
                // on it then would fail, so this bails out.
                if(activity.isFinishing() || activity.isDestroyed()){
                    return;
                }

                // Title, message and some button labels are resolved at runtime by resource name,
                // then looked up as strings in the app's package.
                new AlertDialog.Builder(activity, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                        .setTitle(activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX2J1eV90aXRsZQ==", 0)), "string", activity.getPackageName())))
                        .setMessage(activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX2J1eQ==", 0)), "string", activity.getPackageName())))
                        .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                AppUtils.openItemPage(activity, "1e176ffe-ff36-491f-8f02-bbc8174e051c");

                                // The unbraced if guards only the next statement, so finish is
                                // called only when the activity is not MainActivity.
                                if(!(activity instanceof MainActivity))

                                activity.finish();
                            }
                        })
                        .setNeutralButton(activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX3RyeXRvZGF5", 0)), "string", activity.getPackageName())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                FeatureActivator activator = new FeatureActivator();
                                // When activation fails, a failure toast is shown and the success
                                // toast is skipped.
                                if(!activator.activate(activity)) {
                                    Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX3RyaWFsX2ZhaWxlZA==", 0)), "string", activity.getPackageName())), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(new String(Base64.decode("ZXh0ZXJuYWxzeW5jX3RyaWFsX3N0YXJ0ZWQ=", 0)), "string", activity.getPackageName())), Toast.LENGTH_LONG).show();

                            }
                        })
                        .setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Does nothing unless view is a TextView; its current text becomes the dialog message.
     */
    public final void showTextDialog(String title, View view, String buttonTitle, final Runnable action){
        if(view instanceof TextView){
            String text = ((TextView)view).getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                    .setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
            // The extra neutral button is added only when both a label and an action are given; OK
            // just dismisses.
            if(buttonTitle != null && action != null){
                builder.setNeutralButton(buttonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        action.run();
                    }
                });
            }
            builder.show();
        }
    }

    /**
     * Types 1 to 6 pick a zone's title and description; any other value still shows a dialog, but
     * with empty title and message.
     */
    public final void showHeartZoneInfo(int type, Context context){

        String title = "";
        String description = "";

        if(type == 1) {
            title = context.getString(R.string.heart_zone1_title);
            description = context.getString(R.string.heart_zone1_info);
        }else if(type == 2){
            title = context.getString(R.string.heart_zone2_title);
            description = context.getString(R.string.heart_zone2_info);
        }else if(type == 3){
            title = context.getString(R.string.heart_zone3_title);
            description = context.getString(R.string.heart_zone3_info);
        }else if(type == 4){
            title = context.getString(R.string.heart_zone4_title);
            description = context.getString(R.string.heart_zone4_info);
        }else if(type == 5){
            title = context.getString(R.string.heart_zone5_title);
            description = context.getString(R.string.heart_zone5_info);
        } else if(type == 6) {
            title = context.getString(R.string.heart_zone6_title);
            description = context.getString(R.string.heart_zone6_info);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.mc.mibandlite1.R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        builder.show();
    }

    /**
     * Passes a new SwimItem through UserPreferences' transient store and puts only the returned
     * key into the intent. The result comes back under request code 10080.
     */
    public final void startAddExercise(){
        Intent intent = new Intent(this, WorkoutAddExerciseActivity.class);
        String middle = UserPreferences.getInstance(getApplicationContext()).putTransientObject(new SwimItem());
        intent.putExtra("exercise", middle);
        intent.putExtra("wType", workout.getType());
        startActivityForResult(intent, 10080);
    }

    /**
     * Checks the summary menu first, then the GPS menu, so at most one is closed per call. Returns
     * false when neither is visible.
     */
    public boolean collapseFabMenu(){
        boolean ret = false;
        if(findViewById(R.id.containerFabSummary).getVisibility() == View.VISIBLE) {
            fabButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward));
            // chartView is pointed at the container being closed so the close animation runs on
            // the right view.
            chartView = bottomView;
            chartView.startAnimation(fabCloseAnimation);
            ret = true;
        }else if(findViewById(R.id.containerFabGPS).getVisibility() == View.VISIBLE) {
            fabButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward));
                chartView = containerFabGps;
                chartView.startAnimation(fabCloseAnimation);
                ret = true;
        }
        return ret;

    }
/*
 * Backs the screen that shows one recorded workout. It offers an export/share menu, confirmation
 * dialogs that delete the workout's GPS points or the whole workout, step recalculation, and a way
 * to open the workout editor. It also fills the heart-rate log list and the six-zone heart panel.
 * The map-sharing paths depend on inherited state (workout, settings, started, connected, thread,
 * step) and the pager, so the order of checks in showExportDialog matters. Work that may run off
 * the UI thread hands its view changes back through runOnUiThread or AppUtils.runOnMainThread.
 */
/**
 * Most of the state it works with (workout, settings, started, connected, thread, step) is
 * declared in WorkoutBase or above, not here.
 */
    /**
     * The share paths switch this pager to page 1, without animation, before they draw or capture
     * the route.
     */
    public CustomViewPager pager;

    public PageItem[] pages;
    /**
     * Heart samples passed to settings.showRoute and settings.drawRoute, so the route views can
     * use them.
     */
    public List<HeartMonitorData> heartRawData;

    public int currentMonitorLimit;
    public SnackbarHelper chartAdapter;

    public boolean isDirty = false;

    /**
     * Uses the snackbar-like chartState when it exists; otherwise it delegates to showDetails.
     * Only the fallback receives duration. If rootView is no longer in the layout, the message is
     * dropped silently.
     */
    public final void showStatus(String message, int duration) {
        if (chartState == null) {
            showDetails(message, duration);
            return;
        }
        if (findViewById(R.id.rootView) == null)
            return;
        chartState.setText(message);
        chartState.show();
    }

    /**
     * Any input under 10, including negatives, is scaled by 60: 2.5 gives 150, 9.99 gives 599 and
     * -1 gives -60. Inputs of 10 or more are only rounded: 10 gives 10 and 45.4 gives 45.
     */
    public final int toSeconds(float sec) {
        // Values below 10 are taken as minutes.
        if (sec < 10) {
            return Math.round(sec * 60f);
        } else {
            return Math.round(sec);
        }
    }

    public final void showExportDialog() {
        // Sets this preference flag to true every time the menu opens.
        PrefsStore.getInstance().putBoolean(getApplicationContext(), "c278d7c2-03de-40aa-b0ec-454dbb0e2577", true);

        // The order of these adds fixes the "which" index used in the click handler (0 share, 1
        // animated map, 2 to 7 external targets). Reordering them changes which branch each row
        // runs.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.select_dialog_item_compact);
        adapter.add(getString(R.string.share));
        adapter.add(getString(R.string.share_animated_map));
        adapter.add(getString(R.string.externalsync_googlefit));
        adapter.add(getString(R.string.externalsync_export_tcx));
        adapter.add(getString(R.string.externalsync_export_gpx));
        adapter.add(getString(R.string.externalsync_strava));
        adapter.add(getString(R.string.externalsync_runkeeper));
        adapter.add(getString(R.string.externalsync_runalyze));

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(WorkoutDetailsActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.main_export_data_title));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is dismissed before the null check, so it closes even when there is
                // no workout to act on.
                dialog.dismiss();
                if (workout == null)
                    return;

                // Rows 2 to 7 first pass through warnIfMissingData; when it reports missing data
                // the action in their own branch below is not run.
                if (which == 2 || which == 3 || which == 4 || which == 5 || which == 6 || which == 7) {
                    if (warnIfMissingData(WorkoutDetailsActivity.this, workout))
                        return;
                }

                if (which == 0) {
                    // While started, the first share tap only moves the pager to the map page. If
                    // connected is still false, it shows a wait toast, sets connected and returns,
                    // so the user must tap share again. The second tap continues.
                    if (started) {
                        viewPager.setCurrentItem(1, false);
                        step = 0;
                        if (!connected) {
                            Toast.makeText(WorkoutDetailsActivity.this, R.string.wait_map_loading, Toast.LENGTH_LONG).show();
                            connected = true;
                            return;
                        }
                    }
                    if (thread != null && thread.isAlive())
                        step = 0;
                    // settings is passed only when started. The last argument tells shareWorkout
                    // whether the thread is still running.
                    shareWorkout(WorkoutDetailsActivity.this, workout, started ? settings : null, thread != null && thread.isAlive());

                } else if (which == 1) {
                    // An animation needs more than 4 cached GPS points. With 4 or fewer, a toast
                    // is shown and nothing else happens.
                    if (workout.getLastGPSDataListCached(getContext()).size() <= 4) {
                        Toast.makeText(WorkoutDetailsActivity.this, R.string.externalsync_sync_missingdata, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A second animation cannot start while the thread is still alive.
                    if (thread != null && thread.isAlive()) {
                        Toast.makeText(WorkoutDetailsActivity.this, R.string.wait_map_loading, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (started) {
                        // The dirty flag is raised only when the pager actually has to change
                        // page. The showRoute callback clears it again.
                        if (viewPager.getCurrentItem() != 1) {
                            setDirty(WorkoutDetailsActivity.this, true);

                            viewPager.setCurrentItem(1, false);
                        }
                        step = 0;
                        if (!connected) {
                            Toast.makeText(WorkoutDetailsActivity.this, R.string.wait_map_loading, Toast.LENGTH_LONG).show();
                            connected = true;
                            return;
                        }
                    }
                    step = 0;

                    // The app bar, both play/stop buttons and the header are hidden and the map
                    // footer is shown, so that only the map is visible while the route is shown.
                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.appbar), View.GONE);
                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerMapFooter), View.VISIBLE);
                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.fabGPSButtonStop), View.GONE);
                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.fabGPSButtonPlay), View.GONE);
                    DialogHelper.getInstance().setVisibilityIfPresent(getFabButton(WorkoutDetailsActivity.this), View.GONE);

                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.gift_delete_alert), Toast.LENGTH_LONG).show();

                    // The callback clears the dirty flag first, so the flag is reset even if the
                    // activity is already going away.
                    settings.showRoute(WorkoutDetailsActivity.this, heartData, new Runnable() {
                        @Override
                        public void run() {
                            setDirty(WorkoutDetailsActivity.this, false);

                            // Once the activity is destroyed or finishing, the views and the share
                            // intent are skipped.
                            if (isDestroyed() || isFinishing())
                                return;
                            // The view changes are posted through AppUtils.runOnMainThread rather
                            // than made directly in this callback.
                            AppUtils.runOnMainThread(WorkoutDetailsActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    // These calls undo the visibility changes made before
                                    // showRoute, except that the stop button stays hidden and the
                                    // play button is made visible.
                                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.appbar), View.VISIBLE);
                                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerMapFooter), View.GONE);
                                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.fabGPSButtonStop), View.GONE);
                                    DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.fabGPSButtonPlay), View.VISIBLE);
                                    DialogHelper.getInstance().setVisibilityIfPresent(getFabButton(WorkoutDetailsActivity.this), View.VISIBLE);
                                    // The file from getTileCacheFile is shared as "workout.gif"
                                    // with the image/gif MIME type. If the file is absent, a
                                    // "failed" toast is shown instead.
                                    final File tileCacheFile = BaseRouteMapper.getTileCacheFile(getApplicationContext());
                                    if (tileCacheFile.exists()) {
                                        AppUtils.shareFile(WorkoutDetailsActivity.this, tileCacheFile, "workout.gif", "image/gif");
                                    } else {
                                        Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                } else if (which == 2) {
                    showWorkoutFragment(WorkoutDetailsActivity.this, workout);
                } else if (which == 3) {
                    exportWorkout(WorkoutDetailsActivity.this, workout);
                } else if (which == 4) {
                    showWorkoutInfo(WorkoutDetailsActivity.this, workout);
                } else if (which == 5) {
                    syncWithStrava(WorkoutDetailsActivity.this, workout);
                } else if (which == 6) {
                    syncWithRunKeeper(WorkoutDetailsActivity.this, workout);
                } else if (which == 7) {
                    syncWithRunalyze(WorkoutDetailsActivity.this, workout);
                }
            }
        });
        // The listener is empty; the AlertDialog button dismisses the dialog by itself.
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * On confirmation, removes the stored points whose timestamp lies strictly between start minus
     * 100 and end plus 100, in the workout's own time units. Example: start 1,000,000 and end
     * 1,600,000 select the range (999,900, 1,600,100). It then zeroes the distance and redraws
     * both the summary and the route. workout is dereferenced with no null check, so it must be
     * set before Yes is pressed.
     */
    public final void confirmDeleteGpsData() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.delete_confirm));
        builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The operation is picked by this opaque method key on
                // ContentProviderDB.contentUri; the SelectQuery bundle carries the time range.
                ContentProviderDB.callWithRetry(getApplicationContext(),
                        ContentProviderDB.contentUri,
                        "59101ce5-ba24-4571-b2f0-2ff82ab20760",
                        null,
                        ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("timestamp", workout.getStartDateTime() - 100L)
                                .and().whereLessThan("timestamp", workout.getEndDateTime() + 100L)));

                workout.setDistanceForce(0);
                // Rebinds the details view so that the zeroed distance shows at once.
                WorkoutDetailsActivity.bindWorkoutView(WorkoutDetailsActivity.this, findViewById(R.id.workoutDetailsRoot), workout, true);
                settings.drawRoute(WorkoutDetailsActivity.this, heartData, false);
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        builder.show();
    }

    /**
     * On Yes, deletes the workout through WorkoutManager, sets result code 10019 for the launching
     * activity and finishes. The result is set before finish(), so it is delivered to the caller.
     */
    public final void confirmDeleteWorkout() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.delete_confirm));
        builder.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                WorkoutManager.getInstance().deleteWorkout(WorkoutDetailsActivity.this, workout);
                setResult(10019);
                finish();
            }
        });
        builder.setNegativeButton(getString(android.R.string.no), null);
        builder.show();
    }

    public final void recalculateSteps() {
        if (workout == null) {
            return;
        }
        // Nothing changes until the user confirms; cancel only closes the dialog.
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(getString(R.string.workout_recalc_steps_confirm))
                .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The static helper receives this activity explicitly, since inside the listener
                // "this" is the click listener.
                WorkoutDetailsActivity.refreshLayout(WorkoutDetailsActivity.this);
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).show();
    }

    /**
     * Passes the current workout as the "workout" extra. Request code 10067 is the value a result
     * handler must match for this editor.
     */
    public final void editWorkout() {
        Intent intent = new Intent(this, WorkoutEditActivity.class);
        intent.putExtra("workout", workout);
        startActivityForResult(intent, 10067);
    }

    /**
     * Reverses the caller's list in place, so the caller sees the new order too, and the list view
     * and applyHeartRateData both get the reversed order. The adapter is built on the calling
     * thread; only the view work is posted to the UI thread.
     */
    public void showHeartRateList(List<HeartMonitorData> data) {
        Collections.reverse(data);

        final HeartMonitorAdapter adapter;
        // In original-time mode the adapter gets no base time. Otherwise the workout start is
        // passed, presumably so that rows show offsets from that start.
        if (UserPreferences.getInstance(getApplicationContext()).isWorkoutOriginalTimeMode()) {
            adapter = new HeartMonitorAdapter(this, R.layout.list_row_heart, data, true, 2);
        } else {
            adapter = new HeartMonitorAdapter(this, R.layout.list_row_heart, data, workout.getStartDateTime(), true, 2);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListView listView = (ListView) findViewById(R.id.listViewHeartMonitor);
                // If the layout has no heart list, the method quits before the load-more button
                // and applyHeartRateData are touched.
                if (listView == null)
                    return;
                listView.setAdapter(adapter);
                AppUtils.setListViewHeightToContent(getApplicationContext(), listView);

                Button buttonLoadMore = (Button) findViewById(R.id.buttonHeartRateLogsLoadMore);
                // The load-more button is only ever made visible here, when there are more than 4
                // samples; this method never hides it.
                if (buttonLoadMore != null && data.size() > 4) {
                    buttonLoadMore.setVisibility(View.VISIBLE);
                }

                applyHeartRateData(WorkoutDetailsActivity.this, data);
            }
        });
    }

    /**
     * Fills the six zone rows and the max/avg/min heart-rate fields. If the zone views are absent,
     * it returns before any lookup, so layouts without the panel are skipped.
     * computeZoneDistribution must return at least six percentages and buildZoneLabels at least
     * six labels, or the indexing below throws.
     */
    public final void updateHeartZones(List<HeartMonitorData> heartData) {

        if (findViewById(R.id.heartValueZone1) == null)
            return;

        // Returns early if the preferences cannot be obtained, because every zone colour and the
        // time mode come from them.
        if (UserPreferences.getInstance(getApplicationContext()) == null)
            return;

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // zones[i] is used as a percentage in three places: the label text, the bar fill and the
        // per-zone time below.
        int zones[] = HeartHelper.getInstance().computeZoneDistribution(heartData, UserPreferences.getInstance(getApplicationContext()));
        String zoneTexts[] = HeartHelper.getInstance().buildZoneLabels(UserPreferences.getInstance(getApplicationContext()), this);

        ((TextView) findViewById(R.id.heartValueZone1)).setText(
                String.valueOf(zones[0] + getString(R.string.perc)));

        ((TextView) findViewById(R.id.heartValueZone2)).setText(
                String.valueOf(zones[1] + getString(R.string.perc)));

        ((TextView) findViewById(R.id.heartValueZone3)).setText(
                String.valueOf(zones[2] + getString(R.string.perc)));

        ((TextView) findViewById(R.id.heartValueZone4)).setText(
                String.valueOf(zones[3] + getString(R.string.perc)));

        ((TextView) findViewById(R.id.heartValueZone5)).setText(
                String.valueOf(zones[4] + getString(R.string.perc)));

        ((TextView) findViewById(R.id.heartValueZone6)).setText(
                String.valueOf(zones[5] + getString(R.string.perc)));

        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone1Progress)).setMax(100 + 8);
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone2Progress)).setMax(100 + 8);
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone3Progress)).setMax(100 + 8);
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone4Progress)).setMax(100 + 8);
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone5Progress)).setMax(100 + 8);
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone6Progress)).setMax(100 + 8);

        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone1Progress)).setProgress((zones[0]) + 8);
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone2Progress)).setProgress((zones[1] + 8));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone3Progress)).setProgress((zones[2] + 8));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone4Progress)).setProgress((zones[3] + 8));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone5Progress)).setProgress((zones[4] + 8));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone6Progress)).setProgress((zones[5] + 8));

        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone1Progress)).setProgressColor(userPreferences.getHeartZone1Color(this));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone2Progress)).setProgressColor(userPreferences.getHeartZone2Color(this));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone3Progress)).setProgressColor(userPreferences.getHeartZone3Color(this));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone4Progress)).setProgressColor(userPreferences.getHeartZone4Color(this));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone5Progress)).setProgressColor(userPreferences.getHeartZone5Color(this));
        ((RoundCornerProgressBar) findViewById(R.id.heartValueZone6Progress)).setProgressColor(userPreferences.getHeartZone6Color(this));

        ((CircleView) findViewById(R.id.heartValueZone1Circle)).setCircleColor(userPreferences.getHeartZone1Color(this));
        ((CircleView) findViewById(R.id.heartValueZone2Circle)).setCircleColor(userPreferences.getHeartZone2Color(this));
        ((CircleView) findViewById(R.id.heartValueZone3Circle)).setCircleColor(userPreferences.getHeartZone3Color(this));
        ((CircleView) findViewById(R.id.heartValueZone4Circle)).setCircleColor(userPreferences.getHeartZone4Color(this));
        ((CircleView) findViewById(R.id.heartValueZone5Circle)).setCircleColor(userPreferences.getHeartZone5Color(this));
        ((CircleView) findViewById(R.id.heartValueZone6Circle)).setCircleColor(userPreferences.getHeartZone6Color(this));

        // Each zone's time is the active time (treated as seconds) divided by 100, times the zone
        // percentage. Example: 1,800 s at 25% gives 18 × 25 = 450 s.
        int durationSec = workout.getActiveTime();
        ((TextView) findViewById(R.id.heartValueZone1Minutes)).setText(
                AppUtils.formatDurationLocalized(this, Math.round(((float) durationSec / 100f) * zones[0])));
        ((TextView) findViewById(R.id.heartValueZone2Minutes)).setText(
                AppUtils.formatDurationLocalized(this, Math.round(((float) durationSec / 100f) * zones[1])));
        ((TextView) findViewById(R.id.heartValueZone3Minutes)).setText(
                AppUtils.formatDurationLocalized(this, Math.round(((float) durationSec / 100f) * zones[2])));
        ((TextView) findViewById(R.id.heartValueZone4Minutes)).setText(
                AppUtils.formatDurationLocalized(this, Math.round(((float) durationSec / 100f) * zones[3])));
        ((TextView) findViewById(R.id.heartValueZone5Minutes)).setText(
                AppUtils.formatDurationLocalized(this, Math.round(((float) durationSec / 100f) * zones[4])));
        ((TextView) findViewById(R.id.heartValueZone6Minutes)).setText(
                AppUtils.formatDurationLocalized(this, Math.round(((float) durationSec / 100f) * zones[5])));

        ((TextView) findViewById(R.id.textViewHeartZone1Hint)).setText(String.valueOf(zoneTexts[0]));
        ((TextView) findViewById(R.id.textViewHeartZone2Hint)).setText(String.valueOf(zoneTexts[1]));
        ((TextView) findViewById(R.id.textViewHeartZone3Hint)).setText(String.valueOf(zoneTexts[2]));
        ((TextView) findViewById(R.id.textViewHeartZone4Hint)).setText(String.valueOf(zoneTexts[3]));
        ((TextView) findViewById(R.id.textViewHeartZone5Hint)).setText(String.valueOf(zoneTexts[4]));
        ((TextView) findViewById(R.id.textViewHeartZone6Hint)).setText(String.valueOf(zoneTexts[5]));

        // Result layout: [0] max, [1] average, [2] min, [3] time of the min sample, [4] time of
        // the max sample. The rates are narrowed to int for display.
        long minMaxAvg[] = HeartHelper.getInstance().computeStats(heartData);
        int heartMax = (int) minMaxAvg[0];
        int heartAvg = (int) minMaxAvg[1];
        int heartMin = (int) minMaxAvg[2];
        long heartMinTime = minMaxAvg[3];
        long heartMaxTime = minMaxAvg[4];
        ((TextView) findViewById(R.id.textViewHeartMaxRateValue)).setText(String.valueOf(heartMax + " " + getString(R.string.heart_bpm)));
        ((TextView) findViewById(R.id.textViewHeartAvgRateValue)).setText(String.valueOf(heartAvg + " " + getString(R.string.heart_bpm)));
        ((TextView) findViewById(R.id.textViewHeartMinRateValue)).setText(String.valueOf(heartMin + " " + getString(R.string.heart_bpm)));

        // In original-time mode the min/max moments are shown as clock times; otherwise as the
        // elapsed time since the workout start. Example: start 1,000,000 and max at 1,090,000
        // display a 90,000 offset.
        if (UserPreferences.getInstance(getApplicationContext()).isWorkoutOriginalTimeMode()) {
            // A time of 0 or less means no moment is known. The label is then left unchanged, so
            // it keeps whatever text it already had.
            if (heartMinTime > 0) {
                ((TextView) findViewById(R.id.textViewHeartMinRateDateTime)).setText(app.util.AppUtils.formatTimeShort(this, heartMinTime));
            }
            if (heartMaxTime > 0) {
                ((TextView) findViewById(R.id.textViewHeartMaxRateDateTime)).setText(app.util.AppUtils.formatTimeShort(this, heartMaxTime));
            }
        } else {
            // Same rule as above, but the shown value is the offset from getStartDateTime() rather
            // than the absolute time.
            if (heartMinTime > 0) {
                ((TextView) findViewById(R.id.textViewHeartMinRateDateTime)).setText(AppUtils.formatDurationMillis(this, heartMinTime - workout.getStartDateTime()));
            }
            if (heartMaxTime > 0) {
                ((TextView) findViewById(R.id.textViewHeartMaxRateDateTime)).setText(AppUtils.formatDurationMillis(this, heartMaxTime - workout.getStartDateTime()));
            }
        }
    }
/*
 * Shows the details of one recorded workout and wires up its controls. A floating action button
 * opens one of two sub-menus, chosen by the current pager page. Step samples are grouped into a
 * bar chart with one bar per five minutes and also fill a newest-first list with a load-more
 * button. Heart-zone rows, a range dialog that re-syncs heart data and then recreates the
 * activity, and a map heart-rate track drawn after a latch wait complete the screen. The data
 * methods may run off the main thread, so they hand their view changes to runOnUiThread, and
 * showDetails cancels any pending snackbar request.
 */
    public boolean heartLoaded;
    public boolean summaryLoaded;
    public boolean dataChanged;
    /**
     * Indexed by the pager's current item in the FAB click handler, where a bounds check ignores
     * any page at or beyond this array's length.
     */
    public PageItem[] pageItems;

    /**
     * Does nothing while snackbarHelper is null; otherwise it registers a dismissal callback that
     * clears snackbarHelper through setSnackbarHelper. Synchronized so it cannot interleave with
     * showDetails on the same instance.
     */
    public synchronized void clearPendingTask() {
        if (snackbarHelper != null) {
            snackbarHelper.setDismissedCallback(new Runnable() {
                @Override
                public void run() {
                    WorkoutDetailsActivity.setSnackbarHelper(WorkoutDetailsActivity.this, null);
                }
            });
        }
    }

    /**
     * Builds a heart-rate range dialog prefilled with 50 and 200; only the OK button has an
     * effect.
     */
    public final void showResetDialog() {
        final RangeFilterDialog rangeDialog = new RangeFilterDialog(WorkoutDetailsActivity.this,
                R.style.AppThemeNotify
        );
        rangeDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Invalid input makes OK do nothing here, so no sync starts.
                if (rangeDialog.validateInputs()) {
                    int min = rangeDialog.getMinValue();
                    int max = rangeDialog.getMaxValue();

                    // The sync is bounded by the workout's own start and end times, so only this
                    // workout's samples are affected.
                    HeartHelper.getInstance().startSyncWithRange(WorkoutDetailsActivity.this, min, max,
                            workout.getStartDateTime(),
                            workout.getEndDateTime(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The completion callback may arrive on any thread, so
                                    // recreate is posted to the main looper, which reloads the
                                    // whole screen with the re-synced data.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            WorkoutDetailsActivity.this.recreate();
                                        }
                                    });
                                }
                            });

                }
            }
        });
        // The cancel listener performs no action of its own.
        rangeDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        rangeDialog.setMinValue(50);
        rangeDialog.setMaxValue(200);
        rangeDialog.show();
    }

    /**
     * Advances the mode before showing it, so from the default 0 the first call shows mode 1 and
     * later calls show 2, 0, 1 and so on. Once the mode is negative it is never cycled, and each
     * call reads the workout speed unit preference instead. The chosen mode picks both the rhythm
     * value taken from the workout and the way AppUtils formats it.
     */
    public final void updateRhythmText() {
        int rhythmMode;
        if (pendingPage >= 0) {
            if (pendingPage == 0) {
                pendingPage = 1;
            } else if (pendingPage == 1) {
                pendingPage = 2;
            } else {
                pendingPage = 0;
            }
            rhythmMode = pendingPage;
        } else {
            rhythmMode = UserPreferences.getInstance(getApplicationContext()).getWorkoutSpeedUnit(true);
        }

        ((TextView) findViewById(R.id.textViewRhythm)).setText(AppUtils.buildActivityText(
                rhythmMode,
                workout.getRhythm(this, UserPreferences.getInstance(getApplicationContext()), rhythmMode),
                UserPreferences.getInstance(getApplicationContext()).getMeasureUnit(),
                WorkoutDetailsActivity.this, true, true,
                0.7f
        ));
    }

    /**
     * Both sub-menu containers start hidden. Whichever view was stored through setChartView is the
     * one the open and close animation listeners show or hide. That is why each branch below
     * stores its container before starting the open animation. If the order were reversed,
     * onAnimationEnd would act on the previously stored view.
     */
    public final void setupFabMenu() {

        bottomView = findViewById(R.id.containerFabSummary);
        bottomView.setVisibility(View.GONE);

        containerFabGps = findViewById(R.id.containerFabGPS);
        containerFabGps.setVisibility(View.GONE);

        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When a menu finishes opening, both page scroll views are dimmed to 0.2 alpha
                // behind it; the close listener restores them to full alpha.
                findViewById(R.id.scrollViewSummary).setAlpha(0.2f);
                findViewById(R.id.scrollViewGPS).setAlpha(0.2f);
                WorkoutDetailsActivity.getChartView(WorkoutDetailsActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fabCloseAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.scrollViewSummary).setAlpha(1f);
                findViewById(R.id.scrollViewGPS).setAlpha(1f);
                WorkoutDetailsActivity.getChartView(WorkoutDetailsActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fabButton = findViewById(R.id.fabButton);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                // Pages without a PageItem, or whose id is neither the summary nor the GPS scroll
                // view, make the button do nothing.
                if (currentItem < WorkoutDetailsActivity.getPageItems(WorkoutDetailsActivity.this).length) {
                PageItem pageItem = WorkoutDetailsActivity.getPageItems(WorkoutDetailsActivity.this)[currentItem];

                // The summary page toggles the bottom container and the GPS page toggles the top
                // one; a visible container means the click closes the menu instead.
                if (pageItem.getId() == R.id.scrollViewSummary) {
                    if (WorkoutDetailsActivity.getBottomView(WorkoutDetailsActivity.this).getVisibility() == View.VISIBLE) {
                        collapseFabMenu();
                    } else {
                        WorkoutDetailsActivity.getFabButton(WorkoutDetailsActivity.this).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward));
                        WorkoutDetailsActivity.setChartView(WorkoutDetailsActivity.this, WorkoutDetailsActivity.getBottomView(WorkoutDetailsActivity.this));
                        WorkoutDetailsActivity.getBottomView(WorkoutDetailsActivity.this).startAnimation(WorkoutDetailsActivity.getAnimation(WorkoutDetailsActivity.this));
                    }
                } else if (pageItem.getId() == R.id.scrollViewGPS) {
                    if (WorkoutDetailsActivity.getContainerFabGps(WorkoutDetailsActivity.this).getVisibility() == View.VISIBLE) {
                        collapseFabMenu();
                    } else {
                        WorkoutDetailsActivity.getFabButton(WorkoutDetailsActivity.this).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward));
                        WorkoutDetailsActivity.setChartView(WorkoutDetailsActivity.this, WorkoutDetailsActivity.getContainerFabGps(WorkoutDetailsActivity.this));
                        WorkoutDetailsActivity.getContainerFabGps(WorkoutDetailsActivity.this).startAnimation(WorkoutDetailsActivity.getAnimation(WorkoutDetailsActivity.this));
                    }
                }
                }
            }
        });

        // Every menu action collapses the menu first, so the dimmed state never outlives the
        // action it triggered.
        findViewById(R.id.fabLayoutWorkoutAddNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                WorkoutDetailsActivity.editNotes(WorkoutDetailsActivity.this);
            }
        });

        findViewById(R.id.fabLayoutWorkoutAddExercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                WorkoutDetailsActivity.startAddExercise(WorkoutDetailsActivity.this);
            }
        });

        findViewById(R.id.fabLayoutFullscreenMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();

                // The workout travels as the key returned by putTransientObject rather than as a
                // serialized extra.
                Intent intent = new Intent(WorkoutDetailsActivity.this, WorkoutMapsFullScreenActivity.class);
                intent.putExtra("workout", UserPreferences.getInstance(WorkoutDetailsActivity.this).putTransientObject(workout));
                startActivity(intent);
            }
        });

        findViewById(R.id.fabLayoutChangeMapMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                // Changing map type needs a loaded map. The new type is saved before the reload,
                // so the preference persists and the reload reads it.
                if (settings.isReady()) {
                    UserPreferences userPreferences = UserPreferences.getInstance(
                            getApplicationContext()
                    );
                    userPreferences.cycleMapsType();
                    userPreferences.savePreferences(
                            getApplicationContext()
                    );
                    Toast.makeText(WorkoutDetailsActivity.this, userPreferences.getMapsTypeLabel(getApplicationContext()), Toast.LENGTH_LONG).show();

                    settings.setMyLocationEnabled(WorkoutDetailsActivity.this, false);
                } else {
                    Toast.makeText(WorkoutDetailsActivity.this, "No map loaded", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.fabLayoutDeleteGPSData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseFabMenu();
                WorkoutDetailsActivity.confirmDeleteGpsData(WorkoutDetailsActivity.this);
            }
        });

    }

    /**
     * Mutates the caller's list. An empty list gets two zero-step samples at now and 1 ms later,
     * and a single sample is duplicated 1 ms later, so the chart always has at least two points
     * and a nonzero span.
     */
    public final void drawStepsChart(BarChart barChart, List<StepsData> stepsDataList) {
        if (stepsDataList.size() == 0) {
            stepsDataList.add(new StepsData(
                    (new Date()).getTime(), 0, false
            ));
            stepsDataList.add(new StepsData(
                    (new Date()).getTime() + 1, 0, false
            ));
        } else if (stepsDataList.size() == 1) {
            StepsData stepsData = stepsDataList.get(0);
            stepsDataList.add(new StepsData(
                    stepsData.getDateTime() + 1, stepsData.getSteps(), false
            ));
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // The first and last sample times bound the chart. Samples are assumed to be in time
        // order, and their steps are treated as running totals.
        long startDate = 0;
        long endDate = 0;
        if (stepsDataList.size() > 0) {
            startDate = stepsDataList.get(0).getDateTime();
            endDate = stepsDataList.get(stepsDataList.size() - 1).getDateTime();
        }

        // Bucket width: 5 minutes, which is 300000 ms.
        int intervalL = (int) (DateUtils.MINUTE_IN_MILLIS * 5);

        int startIndex = 0;
        long lastDate = 0;
        int lastSteps = -1;
        int val = 0;
        int firstDataIndex = 0;
        if (stepsDataList.size() > 0) {
            StepsData firstStepsData = stepsDataList.get(0);
            startIndex = (int) ((firstStepsData.getDateTime() - startDate) / intervalL);
            lastDate = firstStepsData.getDateTime();
            lastSteps = firstStepsData.getSteps();
        }
        // Sum step deltas into one bar per 5-minute interval
        for (StepsData stepsData : stepsDataList) {
            // Adds the change in the running total since the previous sample. For the first sample
            // lastSteps equals its own steps, so it adds 0.
            val += (stepsData.getSteps() - lastSteps);
            // A bar closes once more than 290000 ms, which is the interval less 10 s, has passed
            // since the last bar closed. This tolerance keeps slightly early samples from being
            // skipped for a whole interval. Worked example: with startDate 0 and totals 100, 180
            // and 260 at 0, 150000 and 300000 ms, the third sample closes a bar with value 160.
            // Its index is (300000 + 0) / 2 / 300000 = 0.
            if (stepsData.getDateTime() - lastDate > intervalL - 10000) {
                // The bar index comes from the midpoint of the closed span, measured in intervals
                // from startDate. It is truncated by the integer division.
                int index = (int) ((((stepsData.getDateTime() + lastDate) / 2) - startDate) / intervalL);
                yVals1.add(new BarEntry(index, val, new StepRange(index, index + 1, val, startDate, intervalL)));
                if (firstDataIndex == 0 && val > 30) {
                    firstDataIndex = index;
                }
                lastDate = stepsData.getDateTime();
                val = 0;
            }
            lastSteps = stepsData.getSteps();
        }

        // Flushes whatever accumulated after the last closed bar. In the example above this adds a
        // zero bar at index 1, since the last sample is also lastDate. Because the loop left
        // lastSteps at the last sample's total, _val always equals val.
        if (stepsDataList.size() > 0) {
            StepsData stepsData = stepsDataList.get(stepsDataList.size() - 1);
            int index = (int) ((((stepsData.getDateTime() + lastDate) / 2) - startDate) / intervalL);
            int _val = val + (stepsData.getSteps() - lastSteps);
            yVals1.add(new BarEntry(index, _val, new StepRange(index, index + 1, _val, startDate, intervalL)));
        }

        // The axis formatter covers the chart range narrowed by half an interval, 150000 ms, at
        // each end. It also gets the interval, so the integer bar indices can be labelled as
        // times.
        DateAxisFormatter formatter = new DateAxisFormatter(this, startDate + DateUtils.MINUTE_IN_MILLIS * 5 / 2, endDate - DateUtils.MINUTE_IN_MILLIS * 5 / 2, intervalL);
        XAxis xAxis = barChart.getXAxis();
        // The true flag forces exactly the formatter's label count on the axis.
        xAxis.setLabelCount(formatter.getLabelCount(this), true);
        xAxis.setValueFormatter(formatter);

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "DataSet");
        int steps_color = ContextCompat.getColor(WorkoutDetailsActivity.this, R.color.steps);
        set1.setColor(steps_color);
        set1.setBarBorderWidth(0.1f);
        set1.setBarBorderColor(ContextCompat.getColor(WorkoutDetailsActivity.this, R.color.steps_progr_bg));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        // Bars take 0.85 of each index slot, leaving a visible gap between adjacent five-minute
        // bars.
        data.setBarWidth(0.85f);

        BarChart originalCopy = barChart;
        // The chart is only touched on the UI thread. fitScreen resets any zoom left from an
        // earlier data set before the new bars are shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                originalCopy.setData(data);
                originalCopy.fitScreen();
                originalCopy.setVisibility(View.VISIBLE);
                originalCopy.invalidate();
            }
        });
    }

    /**
     * Raises the last row's steps to minSteps when they fall below it. The list is then reversed
     * in place, so the adapter and the caller both see newest-first order.
     */
    public void showStepsList(List<StepsData> stepsDataList) {
        if (stepsDataList.size() > 0) {
            StepsData lastRow = stepsDataList.get(stepsDataList.size() - 1);
            if (lastRow.getSteps() < minSteps) {
                lastRow.setSteps(minSteps);
            }
        }
        Collections.reverse(stepsDataList);
        StepsListAdapter adapter;
        // In original-time mode rows show absolute times; otherwise the workout start is passed so
        // rows are shown relative to it.
        if (UserPreferences.getInstance(this).isWorkoutOriginalTimeMode()) {
            adapter = new StepsListAdapter(this, R.layout.list_row_step, stepsDataList, true, minSteps, workout);
        } else {
            adapter = new StepsListAdapter(this, R.layout.list_row_step, stepsDataList, workout.getStartDateTime(), true, minSteps, workout);
        }
        // Only four rows show at first; the load-more button set up in setupStepsSection reveals
        // the rest.
        adapter.setVisibleCount(4);
        StepsListAdapter originalCopy = adapter;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListView listView = (ListView) findViewById(R.id.listViewSteps);
                if (listView != null) {
                    listView.setAdapter(originalCopy);
                    // The static populateList call is made after the adapter is set, so it works
                    // on the new rows.
                    WorkoutDetailsActivity.populateList(WorkoutDetailsActivity.this, getApplicationContext(), listView);

                    Button loadMoreButton = (Button) findViewById(R.id.buttonStepsLoadMore);
                    if (loadMoreButton != null) {
                        // The button is only ever shown here, when more than four rows exist.
                        // Hiding it falls to setupStepsSection and its click handler.
                        if (stepsDataList.size() > 4) {
                            loadMoreButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    public boolean stepsLoaded = false;

    /**
     * removeCallbacksAndMessages(null) drops every pending post on this handler, so rapid chart
     * taps leave only the latest details queued. The post delay is a fixed 10 ms; the delay
     * argument goes to the runnable itself. The handler must be assigned before the first call.
     */
    public synchronized void showDetails(String details, int delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new ShowSnackbarWhenReadyRunnable(this, details, delay), 10);
    }

    /**
     * Each call replaces the latch with a fresh one holding a count of 1. The map-init callback
     * starts a new thread so the wait never blocks the thread that delivers the callback.
     */
    public final void startHeartRateLoad() {
        latch = new CountDownLatch(1);
        try {
            settings.exportMap(this, new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits at most 10 seconds. The timeout result and any interrupt
                                // are ignored, so the track is drawn with whatever heartData holds
                                // at that moment, which may be null.
                                latch.await(10, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                            }
                            settings.drawRoute(WorkoutDetailsActivity.this, heartData, true);
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Configures a steps bar chart for touch, drag and scale. Tapping a bar shows its time range
     * through showDetails. Only entries carrying a StepRange, as drawStepsChart builds them, react
     * to taps.
     */
    public final void setupChart(final Context context, BarChart mChart) {

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e.getData() instanceof StepRange) {
                    StepRange stepRange = (StepRange) e.getData();
                    if (UserPreferences.getInstance(context).isWorkoutOriginalTimeMode()) {
                        // The range is formatted against origin 0 in original-time mode and
                        // against the workout start otherwise, matching the step list's time
                        // display.
                        showDetails(stepRange.formatRange(context, 0L), 0);
                    } else {
                        showDetails(stepRange.formatRange(context, workout.getStartDateTime()), 0);
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChart.getDescription().setEnabled(false);
        mChart.setNoDataText(getString(R.string.no_data_found));

        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // With pinch zoom off, the X and Y axes scale independently.
        mChart.setPinchZoom(false);

        mChart.getLegend().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.steps));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.steps));
        leftAxis.setDrawGridLines(false);
        // The Y axis is pinned to start at 0, so bar heights are comparable across data sets.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new NumberAxisFormatter(0));

        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * Must run before showStepsList. It attaches the chart listener and hides the load-more
     * button, which showStepsList may later reveal.
     */
    public final void setupStepsSection() {
        UserPreferences.getInstance(getApplicationContext());

        BarChart mChart = (BarChart) findViewById(R.id.stepsB_chart);
        setupChart(this, mChart);

        Button loadMoreButton = (Button) findViewById(R.id.buttonStepsLoadMore);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = (ListView) findViewById(R.id.listViewSteps);
                if (listView != null) {
                    // The cast relies on the adapter having been set by showStepsList; before
                    // that, getAdapter returns null and the click does nothing.
                    StepsListAdapter adapter = (StepsListAdapter) listView.getAdapter();
                    if (adapter != null) {
                        // loadMore returning false hides the button for good. The list is
                        // repopulated after every click so the newly added rows are laid out.
                        if (!adapter.loadMore()) {
                            loadMoreButton.setVisibility(View.GONE);
                        }

                        WorkoutDetailsActivity.populateList(WorkoutDetailsActivity.this, getApplicationContext(), listView);
                    }
                }
            }
        });
    }


    /**
     * Same load-more pattern as the steps section, applied to the heart monitor list. It also
     * binds the six heart-zone rows, each passing its own zone number from 1 to 6 to
     * refreshTimeRow.
     */
    public final void setupHeartRateLogs() {
        UserPreferences.getInstance(getApplicationContext());

        Button loadMoreButton = (Button) findViewById(R.id.buttonHeartRateLogsLoadMore);
        loadMoreButton.setVisibility(View.GONE);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = (ListView) findViewById(R.id.listViewHeartMonitor);
                if (listView != null) {
                    HeartMonitorAdapter adapter = (HeartMonitorAdapter) listView.getAdapter();
                    if (adapter != null) {
                        if (!adapter.loadMore()) {
                            loadMoreButton.setVisibility(View.GONE);
                        }
                        // Re-measures the list height after rows are added, so the enlarged list
                        // displays all of them.
                        ViewUtils.setListViewHeightToContent(getApplicationContext(), listView);
                    }
                }
            }
        });

        findViewById(R.id.relativeHeartZone1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 1, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 2, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 3, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 4, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 5, getApplicationContext());
            }
        });
        findViewById(R.id.relativeHeartZone6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDetailsActivity.refreshTimeRow(WorkoutDetailsActivity.this, 6, getApplicationContext());
            }
        });
    }
/*
 * Builds the detail screen for one recorded workout from the inherited workout object. setupViews
 * wires the summary rows, notes, exercise section and help icons to edit, clean-up and notice
 * dialogs. The three loaders fill the charts and lists: loadHeartChart draws heart data and fills
 * the min/max/avg fields from a background thread, loadPaceRows inflates one row per distance
 * split, and loadStepsChart draws step samples and stores totalSteps. loadHeartChart also assigns
 * heartData before its worker thread reads it. loadPaceRows computes its splits on the calling
 * thread and posts all view work to the main looper.
 */
    // Step total derived from the sample list in loadStepsChart; stays 0 until that method runs.
    public int totalSteps;
    public boolean modified = false;

    // Must run after the layout holding all these ids is set, since every findViewById result is
    // used without a null check.
    public final void setupViews() {
        // All five summary areas share one long-press listener that opens the workout editor
        // directly, skipping the option dialog a plain tap shows.
        findViewById(R.id.containerDateTime).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeTotalTime).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeDistance).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeCalories).setOnLongClickListener(longClickListener);
        findViewById(R.id.relativeSteps).setOnLongClickListener(longClickListener);

        String note = workout.getWorkoutData(getApplicationContext()).getNote();
        TextView textViewNotes = ((TextView) findViewById(R.id.textViewNotes));
        textViewNotes.setText(note);
        // An empty or null note hides the notes view entirely, so the tap-to-edit listener below
        // only fires once a note exists.
        textViewNotes.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);

        textViewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNotes();
            }
        });

        // Help icons show the band data source notice
        final View.OnClickListener sampleNoticeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(WorkoutDetailsActivity.this, R.style.MyAlertDialogStyle);

                builder.setTitle(getString(R.string.notice_alert_title))
                        .setMessage(R.string.workout_band_data_source_notice)
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        };
        findViewById(R.id.imageViewSwimHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewRidingHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewSkiingHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewAdvancedInfoHelp).setOnClickListener(sampleNoticeOnClickListener);
        findViewById(R.id.imageViewRealtimePaceHelp).setOnClickListener(sampleNoticeOnClickListener);
        // The auto-lap table is always hidden on this screen.
        findViewById(R.id.tableAutoLap).setVisibility(View.GONE);

        // Exercises section
        Button buttonAddExercise = (Button) findViewById(R.id.buttonAddExercise);
        ImageView imageViewExercisesIcon = (ImageView) findViewById(R.id.imageViewExercisesIcon);
        TextView textViewExercisesTitle = (TextView) findViewById(R.id.textViewExercisesTitle);

        // Type 15 turns the section into an exercise list; every other type reuses the same
        // container, button and icon as a notes list.
        if (workout.getType() == 15) {
            buttonAddExercise.setText(R.string.workout_add_exercise);
            textViewExercisesTitle.setText(R.string.exercises);
            imageViewExercisesIcon.setImageResource(R.drawable.exercise);
        } else {
            buttonAddExercise.setText(R.string.workout_add_note);
            textViewExercisesTitle.setText(R.string.notes);
            imageViewExercisesIcon.setImageResource(R.drawable.wake_up_custom);
        }

        // Rows are filled before the visibility check below, so the container may be populated and
        // then hidden.
        fillExercises(this, workout, (ViewGroup) findViewById(R.id.workoutExercises), findViewById(R.id.exercises_container));

        // The user's exercise setting overrides the type choice above: when it is off the whole
        // section is hidden whatever the workout type.
        if (!workout.getWorkoutData(getApplicationContext()).getUserInfo().isEnabled())
            findViewById(R.id.exercises_container).setVisibility(View.GONE);

        // The section title and the add button both open the same add-exercise flow.
        findViewById(R.id.containerExercisesTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddExercise();
            }
        });

        findViewById(R.id.buttonAddExercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddExercise();
            }
        });

        setupPictureSection();

        // Time, distance, steps and calories rows open an option dialog whose extra action edits
        // the whole workout; the heart rows below offer a heart-data clean-up instead.
        findViewById(R.id.relativeTotalTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.total_time), findViewById(R.id.textViewTotalMinutes), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout();
                    }
                });
            }
        });

        findViewById(R.id.relativeDistance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.settings_miband2_display_distance), findViewById(R.id.textViewDistance), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout();
                    }
                });
            }
        });

        findViewById(R.id.relativeSteps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.steps), findViewById(R.id.textViewSteps), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout();
                    }
                });
            }
        });

        findViewById(R.id.relativeCalories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.home_calories), findViewById(R.id.textViewCalories), getString(R.string.main_edit_value), new Runnable() {
                    @Override
                    public void run() {
                        editWorkout();
                    }
                });
            }
        });

        findViewById(R.id.relativeHeartAvg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.main_sleep_export_column_avg_heart_rate_sleep), findViewById(R.id.textViewAvgHeart), getString(R.string.clean_up), new Runnable() {
                    @Override
                    public void run() {
                        showResetDialog();
                    }
                });
            }
        });

        findViewById(R.id.relativeHeartMin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.main_sleep_export_column_min_heart_rate_sleep), findViewById(R.id.textViewMinHeart), getString(R.string.clean_up), new Runnable() {
                    @Override
                    public void run() {
                        showResetDialog();
                    }
                });
            }
        });

        findViewById(R.id.relativeHeartMax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextDialog(getString(R.string.main_sleep_export_column_max_heart_rate_sleep), findViewById(R.id.textViewMaxHeart), getString(R.string.clean_up), new Runnable() {
                    @Override
                    public void run() {
                        showResetDialog();
                    }
                });
            }
        });

        // Climb, descent and speed rows only show the value's details, with no edit or clean-up
        // action.
        findViewById(R.id.relativeClimb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText(getString(R.string.uphill), findViewById(R.id.textViewClimb));
            }
        });

        findViewById(R.id.relativeDescend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText(getString(R.string.downhill), findViewById(R.id.textViewDescend));
            }
        });

        findViewById(R.id.containerMinSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText(getString(R.string.speed_min), findViewById(R.id.textViewMinSpeed));
            }
        });

        findViewById(R.id.containerMaxSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText(getString(R.string.speed_max), findViewById(R.id.textViewMaxSpeed));
            }
        });
    }

    // Returns quietly when the layout has no heart chart, which also skips counting down the
    // latch.
    public final void loadHeartChart() {
        final LineChart chart = (LineChart) findViewById(R.id.heart_chart);
        if (chart == null)
            return;

        heartData = workout.getHeartData(getApplicationContext());
        // The latch is released only after heartData is assigned, so code waiting on it sees the
        // loaded list.
        if (latch != null) {
            latch.countDown();
        }

        // The chart and the list each get their own copy of the samples, so changes one makes to
        // its list do not reach the other or heartData.
        loadHeartChart(this, chart, new ArrayList<>(heartData), this.workout, true);

        showHeartRateList(new ArrayList<>(heartData));


        // Stats are computed off the UI thread; the results are applied back on it with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] stats = workout.getHeartStats(getApplicationContext(), heartData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while the stats were computed; touching its
                        // views then would act on a dead activity.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        final TextView textViewMaxHeart = (TextView) findViewById(R.id.textViewMaxHeart);
                        if (textViewMaxHeart == null)
                            return;
                        // Index 0 fills max, 1 min and 2 average; each number gets the bpm unit at
                        // 70% text size.
                        textViewMaxHeart.setText(new SpanTextBuilder(String.valueOf(stats[0])).append(getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));
                        ((TextView) findViewById(R.id.textViewMinHeart)).setText(new SpanTextBuilder(String.valueOf(stats[1])).append(getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));
                        ((TextView) findViewById(R.id.textViewAvgHeart)).setText(new SpanTextBuilder(String.valueOf(stats[2])).append(getString(R.string.heart_bpm), new RelativeSizeSpan(0.7f)));

                        // A value of 1 in slot 3 triggers a calories refresh, since the calories
                        // can change once heart data is counted; any other value leaves the
                        // calories text as it is.
                        if (stats[3] == 1)
                            ((TextView) findViewById(R.id.textViewCalories)).setText(AppUtils.buildEnergyTextDefault(workout.getCalories(getApplicationContext()), getApplicationContext(), true, 0.7f));
                    }
                });
            }
        }).start();
    }

    // Splits are computed on the caller's thread; with no splits the pace section stays empty.
    public final void loadPaceRows() {
        final List<PaceSplit> paces = workout.calcPace(this, false);
        if (paces.size() == 0)
            return;
        // The slowest split's duration becomes the 100% mark for every progress bar below.
        int maxV = 0;
        for (PaceSplit sp : paces) {
            maxV = Math.max(sp.getDurationSeconds(), maxV);
        }
        final int maxValue = maxV;

        // All inflation and view updates are posted to the main looper, since views may only be
        // touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void run() {

                LayoutInflater mInflater = (LayoutInflater)
                        WorkoutDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Split titles use km unless the preferred distance unit is 1, which selects
                // miles.
                String unit_dist_info = getString(R.string.unit_km);
                if (userPreferences.getDistanceUnit() == 1)
                    unit_dist_info = getString(R.string.unit_miles);

                //Draw paces
                PaceSplit last = paces.get(paces.size() - 1);
                for (final PaceSplit pace : paces) {
                    View child = mInflater.inflate(R.layout.workout_pace_row, null);

                    // The last split usually covers a partial unit, so its title shows the
                    // leftover distance instead of a range.
                    if (last.equals(pace)) {
                        // Leftover is total distance minus the completed units: distance 5300 with
                        // last kilometer 6 gives 5300 - 5*1000 = 300.
                        String distString = AppUtils.formatDistance(
                                workout.getDistance() - (pace.getKilometer() - 1) * 1000, userPreferences.getDistanceUnit(), WorkoutDetailsActivity.this, Locale.getDefault(), true, false).toString();

                        // If formatting with the first string throws, the title falls back to the
                        // alternative string with the same argument.
                        try {
                            distString = String.format(getString(R.string.workout_pace_last_dist), distString);
                        } catch (Exception ex) {
                            distString = String.format(getString(R.string.workout_pace_last_dist_local), distString);
                        }

                        ((TextView) child.findViewById(R.id.textViewPaceTitle)).setText(distString);

                    } else {
                        ((TextView) child.findViewById(R.id.textViewPaceTitle)).setText((pace.getKilometer() - 1) + "-" + pace.getKilometer() + " " + unit_dist_info);
                    }

                    // Bar length as a percentage of the slowest split: with a maximum of 300 s, a
                    // 120 s split gives 40 and a 240 s split gives 80.
                    float progress = pace.getDurationSeconds() * 100f / maxValue;
                    RoundCornerProgressBar paceProgress = (RoundCornerProgressBar) child.findViewById(R.id.progressPace);
                    paceProgress.setProgress(progress);

                    // Shorter bars mean faster splits: up to 40% is green, up to 70% orange, above
                    // that red, so 40 is green and 80 is red.
                    if (progress <= 40f)
                        paceProgress.setProgressColor(ContextCompat.getColor(getApplicationContext(), R.color.workoutPaceGreen));
                    else if (progress <= 70f)
                        paceProgress.setProgressColor(ContextCompat.getColor(getApplicationContext(), R.color.workoutPaceOrange));
                    else
                        paceProgress.setProgressColor(ContextCompat.getColor(getApplicationContext(), R.color.workoutPaceRed));

                    ((TextView) child.findViewById(R.id.textViewProgressPaceText)).setText(AppUtils.formatDuration(pace.getDurationSeconds(), false) + " " + getString(R.string.minutes).toLowerCase());
                    ((TextView) child.findViewById(R.id.textViewAvgHeart)).setText(String.valueOf(pace.getAverageIntensity()));
                    ((TextView) child.findViewById(R.id.textViewMaxHeart)).setText(String.valueOf(pace.getMaxIntensity()));
                    ((TextView) child.findViewById(R.id.textViewMinHeart)).setText(String.valueOf(pace.getMinIntensity()));
                    ((TextView) child.findViewById(R.id.textViewSteps)).setText(String.valueOf(pace.getStepDelta()));
                    ((TextView) child.findViewById(R.id.textViewCalories)).setText(AppUtils.formatIntWithUnit(pace.calculateCalories(getApplicationContext()), getApplicationContext()));

                    // The heart chart of a split is built only on first tap of its heart area; the
                    // show-graph button is hidden and the chart shown even when the split has no
                    // samples.
                    child.findViewById(R.id.containerHeart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            child.findViewById(R.id.buttonWorkoutPaceShowGraph).setVisibility(View.GONE);

                            final LineChart chart = (LineChart) child.findViewById(R.id.heart_chart);
                            chart.setVisibility(View.VISIBLE);

                            // With no samples the chart is shown but left without data.
                            if (pace.getSamples().size() > 0) {
                                setupHeartRateChart(WorkoutDetailsActivity.this, workout, chart);

                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                                List<Entry> values = new ArrayList<>();

                                // The first sample's timestamp is the chart's time origin; x
                                // values count seconds from it.
                                long longestRecordStartTime = pace.getSamples().get(0).getTimestamp();

                                long endTs = pace.getSamples().get(pace.getSamples().size() - 1).getTimestamp();
                                // The zone source turns the split's samples into data sets, using
                                // the user's preferences to set the heart rate zones.
                                ZoneChartSource zoneChart = new ZoneChartSource(longestRecordStartTime);

                                zoneChart.addData(pace.getSamples(), userPreferences);


                                // The formatter turns seconds since the start back into clock
                                // labels and picks a label count for the time span.
                                DateAxisFormatter formatterX = new DateAxisFormatter(WorkoutDetailsActivity.this, longestRecordStartTime, endTs, 1000);
                                AxisBase xAxis = chart.getXAxis();
                                int labelCount = formatterX.getLabelCount(WorkoutDetailsActivity.this);
                                xAxis.setLabelCount(labelCount, true);
                                xAxis.setValueFormatter(formatterX);
                                xAxis.setAxisMinimum(0);
                                // Axis maximum is the span in seconds: samples 270000 ms apart
                                // give an axis from 0 to 270.
                                xAxis.setAxisMaximum((endTs - longestRecordStartTime) / 1000);

                                LineData lineData = new LineData(zoneChart.createDataSets(WorkoutDetailsActivity.this, false));

                                lineData.setValueTextSize(9f);
                                lineData.setDrawValues(false);
                                chart.setData(lineData);
                                chart.invalidate();

                                // Reset zoom is posted so it runs after the chart has laid out
                                // with its new data.
                                chart.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        chart.resetZoom();
                                    }
                                });
                            }
                        }
                    });

                    ((ViewGroup) findViewById(R.id.containerWorkoutPace)).addView(child);
                }
            }
        });
    }

    // Only the line chart is checked for null; when it exists the bar chart is expected to exist
    // too.
    public final void loadStepsChart() {
        final LineChart chart = (LineChart) findViewById(R.id.steps_chart);
        final BarChart chartBar = (BarChart) findViewById(R.id.stepsB_chart);
        if (chart == null)
            return;

        List samples = workout.getStepsList(getApplicationContext());
        // totalSteps is derived from the same sample list that is drawn, so the stored total
        // matches the charts.
        totalSteps = workout.getTotalSteps(samples, getApplicationContext());


        drawStepsChart(this, workout, chart, samples, true);
        // The bar chart gets its own copy of the samples; the line chart and the list share the
        // original list.
        drawStepsChart(chartBar, new ArrayList<>(samples));
        showStepsList(samples);
    }
/*
 * Shows the detail page of one workout: it turns the workout's stored data into labeled summary
 * tiles, finds phone camera pictures taken during the workout, lets the user open them or place
 * them on the map, and applies results returned by the edit and add-exercise screens.
 * fillSummaryFields and setupPictureSection both read the inherited workout object and only change
 * views inside this activity's layout. Chart loading runs on a separate thread started from
 * fillSummaryFields, while everything else here runs on the calling thread. The picture buttons
 * share the selected picture through the static setPendingMedia and getPendingMedia pair, so the
 * gallery and map actions do nothing until a picture has been set there.
 */

    /**
     * Builds four lists of labeled values from the workout's data (pace, cadence, stride and
     * speed; swim; riding; skiing) and renders each list into its own flexbox container. The swim,
     * riding and skiing lists stay empty unless their data reports a distance, a positive width or
     * a positive level, in which case their whole section is hidden.
     */
    public final void fillSummaryFields()
    {
        WorkoutData wd = workout.getWorkoutData(this);
        StatRecord statRecord = wd.getInfo();
        List<FormattedValue> fieldsPace = new ArrayList<>();
        {
            // The average pace is formatted from its value as is, while the min and max pace below
            // are multiplied by 1000 before formatting; for example a min pace of 0.3 is formatted
            // as the duration 300.
            fieldsPace.add(new FormattedValue(statRecord.getStrengthB(), AppUtils.formatDurationLocalized(this, (int) statRecord.getStrengthB()), app.util.AppUtils.capitalize(getString(R.string.workout_current_avg_pace))));
            fieldsPace.add(new FormattedValue(statRecord.getWeightA(), AppUtils.formatDurationLocalized(this, (int) (statRecord.getWeightA() * 1000f)), getString(R.string.workout_min_pace)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightB(), AppUtils.formatDurationLocalized(this, (int) (statRecord.getWeightB() * 1000f)), getString(R.string.workout_max_pace)));

            // Cadence values pass through roundCadence before being wrapped, so the tiles show the
            // rounded numbers.
            fieldsPace.add(new FormattedValue(roundCadence(statRecord.getWeightD()), app.util.AppUtils.capitalize(getString(R.string.workout_current_avg_cadence))));
            fieldsPace.add(new FormattedValue(roundCadence(statRecord.getStrengthC()), getString(R.string.workout_min_cadence)));
            fieldsPace.add(new FormattedValue(roundCadence(statRecord.getSlopeC()), getString(R.string.workout_max_cadence)));

            fieldsPace.add(new FormattedValue(statRecord.getAlpha(), getString(R.string.workout_avg_stride)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightF(), getString(R.string.workout_min_stride)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightE(), getString(R.string.workout_max_stride)));
            fieldsPace.add(new FormattedValue(statRecord.getWeightC(), getString(R.string.workout_total_stride)));

            // Speeds are divided by 277.78 and added only when the result is positive, so a zero
            // or negative speed produces no tile; for example 555.56 becomes 2.0.
            if (statRecord.getScale()/277.78f > 0) fieldsPace.add(new FormattedValue(statRecord.getScale()/277.78f, getString(R.string.speed_min)));
            if (statRecord.getSlopeA()/277.78f > 0) fieldsPace.add(new FormattedValue(statRecord.getSlopeA()/277.78f, app.util.AppUtils.capitalize(getString(R.string.workout_current_avg_speed))));
            if (statRecord.getRatioB()/277.78f > 0) fieldsPace.add(new FormattedValue(statRecord.getRatioB()/277.78f, getString(R.string.speed_max)));
        }


        List<FormattedValue> fieldsSwim = new ArrayList<>();
        SwimData swimData = wd.getSwimInfo();
        // Swim tiles are built only when the swim data reports a distance; otherwise the list
        // stays empty and the swim section ends up hidden.
        if (swimData.hasDistance()) {
            fieldsSwim.add(new FormattedValue(swimData.getStyleName(this), "Style"));
            fieldsSwim.add(new FormattedValue(swimData.getStrokes(), "Strokes"));
            fieldsSwim.add(new FormattedValue(swimData.getDistance(), "Distance per stroke"));
            fieldsSwim.add(new FormattedValue(swimData.getHeartRate(), "Trips"));
            // The three stroke-rate tiles multiply their source values by 60, so 0.5 is shown as
            // 30.
            fieldsSwim.add(new FormattedValue(swimData.getDuration() * 60f, "Avg stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getPoolLength() * 60f, "Min stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getCalories() * 60f, "Max stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getAverageSpeed(), "Realtime stroke rate"));
            fieldsSwim.add(new FormattedValue(swimData.getLaps(), "Avg SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getMaxHeartRate(), "Min SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getIntervals(), "Max SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getStrokeRate(), "Realtime SWOLF"));
            fieldsSwim.add(new FormattedValue(swimData.getPace(), "Realtime DPS"));
        }

        {
            // The swim speed chart is hidden up front, and the chart work is handed to
            // LoadWorkoutChartsRunnable on a new thread that receives the same WorkoutData, so
            // this method returns without waiting for it.
            findViewById(R.id.swimSpeed_chart).setVisibility(View.GONE);
            new Thread(new LoadWorkoutChartsRunnable(this, wd)).start();
        }

        List<FormattedValue> fieldsRiding = new ArrayList<>();
        SampleRecord sampleRecord = wd.getRidingInfo();
        if (sampleRecord.isWidthPositive()) {
            fieldsRiding.add(new FormattedValue(sampleRecord.getTimeA(), "Time ascend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getTimeB(), "Time descend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getTimeC(), "Time flat"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getWidthA(), "Distance 3D ascend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getHeightB(), "Distance 3D descend"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getWidthB(), "Distance 3D flat"));
            fieldsRiding.add(new FormattedValue(sampleRecord.getHeightA(), "Speed 3D"));
        }

        List<FormattedValue> fieldsSkiing = new ArrayList<>();
        Metrics metrics = wd.getSkiingInfo();
        if (metrics.isLevelPositive()) {
            fieldsSkiing.add(new FormattedValue(metrics.getValueG(), "Avg slope"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueO(), "Min slope"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueF(), "Max slope"));
            // Skiing speeds use the same division by 277.78 as the pace speeds but skip the
            // positive check; whether each tile appears is decided later by hasValue.
            fieldsSkiing.add(new FormattedValue(metrics.getLevelC()/277.78f, "Avg speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueN()/277.78f, "Min speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueM()/277.78f, "Max speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueE(), "Total trips descend"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueJ(), "Total trips distance"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueD(), "Trips descend"));
            fieldsSkiing.add(new FormattedValue(metrics.getLevelB(), "Avg trip speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueK(), "Trip min speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getLevelA(), "Trip max speed"));
            fieldsSkiing.add(new FormattedValue(metrics.getMode(), "Trips"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueH(), "Trip slope"));
            fieldsSkiing.add(new FormattedValue(metrics.getValueC(), "Trip distance"));
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A missing inflater stops before any section is rendered, so the previous tiles and
        // container visibility stay as they were, while the chart thread started above still runs.
        if (inflater == null) {
            return;
        }

        {
            View container = findViewById(R.id.swim_container);
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.swim_info_container);
            // Clearing first makes repeated calls replace the tiles instead of appending
            // duplicates.
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsSwim) {
                // Fields whose hasValue is false get no tile, and the container is shown only if
                // at least one tile was added.
                if (!field.getHasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getUnit());
                textViewValue.setText(field.getText());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        {
            View container = findViewById(R.id.riding_container);
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.riding_info_container);
            // Same render loop as the swim section, applied to the riding list.
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsRiding) {
                if (!field.getHasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getUnit());
                textViewValue.setText(field.getText());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        {
            View container = findViewById(R.id.skiing_container);
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.skiing_info_container);
            // Same render loop again, applied to the skiing list.
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsSkiing) {
                if (!field.getHasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getUnit());
                textViewValue.setText(field.getText());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        {
            View container = findViewById(R.id.advancedinfo_container);
            // The advanced info container receives the pace, cadence, stride and speed list built
            // first.
            ViewGroup fieldsContainer = (FlexboxLayout) findViewById(R.id.advancedinfo_info_container);
            fieldsContainer.removeAllViews();
            for (FormattedValue field : fieldsPace) {
                if (!field.getHasValue()) continue;
                View view = inflater.inflate(R.layout.workout_summary_field, null);
                TextView textViewTitle = view.findViewById(R.id.textViewTitle);
                TextView textViewValue = view.findViewById(R.id.textViewValue);
                textViewTitle.setText(field.getUnit());
                textViewValue.setText(field.getText());
                fieldsContainer.addView(view);
            }
            container.setVisibility(fieldsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wires the permission buttons, looks up camera pictures whose media-store time falls strictly
     * between the workout's start and end, shows them in a slider and wires the gallery and map
     * buttons to the picture last selected. Nothing is looked up while the read-storage permission
     * is missing and the skip preference is unset.
     */
    public final void setupPictureSection() {

        findViewById(R.id.buttonPicturePermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the permission request, the callback refreshes the views through
                // setupPictureSection so the new permission state is picked up.
                BackupStorage.requestReadStoragePermission(WorkoutDetailsActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        WorkoutDetailsActivity.setupPictureSection(WorkoutDetailsActivity.this);
                    }
                });
            }
        });
        findViewById(R.id.buttonPicturePermissionIgnore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true under this preference key makes the check below pass on later calls
                // even without the permission, so from then on the prompt and its buttons are
                // hidden.
                PrefsStore.getInstance().putBoolean(WorkoutDetailsActivity.this.getApplicationContext(), "01931839-530f-4d7e-a03c-43142ba62ff2", true);
                WorkoutDetailsActivity.setupPictureSection(WorkoutDetailsActivity.this);
            }
        });


        // The gallery and map buttons stay hidden until the user taps a picture in the slider.
        findViewById(R.id.containerPicturesButtons).setVisibility(View.GONE);
        // Pictures are looked up once the permission is granted or the user chose to skip the request
        if (!PrefsStore.getInstance().getBoolean2(getApplicationContext(), "01931839-530f-4d7e-a03c-43142ba62ff2") && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
            // checkSelfPermission returns 0 when granted, so this return is reached only when the
            // permission is denied and the skip preference was never set; the prompt views then
            // stay visible.
            return;
        }


        findViewById(R.id.buttonPicturePermission).setVisibility(View.GONE);
        findViewById(R.id.buttonPicturePermissionIgnore).setVisibility(View.GONE);
        findViewById(R.id.textViewPicturePermission).setVisibility(View.GONE);


        long dateStart = workout.getStartDateTime();
        long dateEnd = workout.getEndDateTime();

        // Pictures collected here feed the slider adapter in the order the query returns them,
        // ascending by time.
        List<ExportFileInfo> exportFileInfos = new ArrayList<>();

        // Camera pictures taken during the workout: first by date added, then by date taken
        String[] projectionNew = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED };
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN };
        // DATE_ADDED is stored in seconds, so the workout bounds are divided by 1000 and cast
        // to int; a start of 90,500 ms becomes 90. Both bounds are exclusive.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionNew, MediaStore.Images.Media.DATE_ADDED + " > ? and " + MediaStore.Images.Media.DATE_ADDED + " < ?", new String[]{new StringBuilder("" + (int) (dateStart / 1000)).toString(), "" + (int) (dateEnd / 1000)}, MediaStore.Images.Media.DATE_ADDED)) {
            int rowCount = cursor.getCount();
            for (int i = 0; i < rowCount; i++) {
                cursor.moveToPosition(i);
                String dataString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Only paths containing "camera" or "notify", in any case, are kept; other images
                // in the time range are skipped.
                if (dataString.toLowerCase().contains("camera") || dataString.toLowerCase().contains("notify")) {
                    final Uri uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    final int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    final int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                    // DATE_ADDED is multiplied back by 1000 so every ExportFileInfo timestamp is
                    // in milliseconds, matching the DATE_TAKEN branch below.
                    exportFileInfos.add(new ExportFileInfo(uri, cursor.getString(imageColumnIndex), cursor.getLong(dateIndex) * 1000L));
                }
            }
            cursor.close();
        } catch (Exception ex) {
            // Any failure while querying or reading the cursor is printed, and the list keeps
            // whatever was added before it.
            ex.printStackTrace();
        }


        // The DATE_TAKEN query, already in milliseconds, runs only when the DATE_ADDED query found
        // nothing, so results from the two queries are never mixed.
        if (exportFileInfos.size() == 0)
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATE_TAKEN + " > ? and " + MediaStore.Images.Media.DATE_TAKEN + " < ?", new String[]{new StringBuilder("" + dateStart).toString(), "" + dateEnd}, MediaStore.Images.Media.DATE_TAKEN)) {
                int rowCount = cursor.getCount();
                for (int i = 0; i < rowCount; i++) {
                    cursor.moveToPosition(i);
                    String dataString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (dataString.toLowerCase().contains("camera") || dataString.toLowerCase().contains("notify")) {
                        final Uri uri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        final int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        final int dateIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                        exportFileInfos.add(new ExportFileInfo(uri, cursor.getString(imageColumnIndex), cursor.getLong(dateIndex)));
                    }
                }
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        int size = exportFileInfos.size();

        // The whole pictures section is hidden when no picture matched.
        findViewById(R.id.pictures_container).setVisibility(size > 0 ? View.VISIBLE : View.GONE);

        if (size > 0) {
            SliderView sliderView = findViewById(R.id.picturesSlider);
            // Tapping a picture stops automatic cycling, makes that picture the pending media and
            // reveals the gallery and map buttons.
            final ValueCallback2<ExportFileInfo> valueCallback = new ValueCallback2<ExportFileInfo>() {
                @Override
                public void accept(ExportFileInfo exportFileInfo) {
                    SliderView slider = WorkoutDetailsActivity.this.findViewById(R.id.picturesSlider);
                    slider.setAutoCycle(false);
                    slider.startAutoCycle();

                    WorkoutDetailsActivity.setPendingMedia(WorkoutDetailsActivity.this, exportFileInfo);
                    WorkoutDetailsActivity.this.findViewById(R.id.containerPicturesButtons).setVisibility(View.VISIBLE);
                }
            };
            // The adapter keeps the list so the page listener below can look pictures up by
            // position through getPicture.
            PictureSliderAdapter adapter = new PictureSliderAdapter(exportFileInfos, valueCallback);

            sliderView.setSliderAdapter(adapter);

            sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
            sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            // Each page change also replaces the pending media with the picture at that position,
            // so once the buttons are visible they act on the picture currently shown.
            sliderView.setCurrentPageListener(new SliderView.OnSliderPageListener() {
                @Override
                public void onSliderPageChanged(int position) {
                    SliderView slider = WorkoutDetailsActivity.this.findViewById(R.id.picturesSlider);
                    WorkoutDetailsActivity.setPendingMedia(WorkoutDetailsActivity.this, ((PictureSliderAdapter) slider.getSliderAdapter()).getPicture(position));
                }
            });
            sliderView.startAutoCycle();
        }

        findViewById(R.id.buttonPictureGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pending picture the tap does nothing.
                if (WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this) == null)
                    return;
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // Failures such as no app being able to view the image are caught and reported
                // with a toast instead of propagating.
                try {
                    intent.setDataAndType(WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).uri, "image/*");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.buttonPictureMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this) == null)
                    return;
                try {
                    GPSData gps = null;
                    // getLatLong fills index 0 with latitude and index 1 with longitude.
                    float[] latlng = new float[2];
                    boolean success = false;
                    // Reading EXIF from an InputStream needs API 24 (N), so older devices always
                    // fall back to the stored GPS points.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try (InputStream inputStream = getContentResolver().openInputStream(WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).uri)) {
                            ExifInterface exifInterface = new ExifInterface(inputStream);
                            success = exifInterface.getLatLong(latlng);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // When EXIF has a location, a GPSData is built from it with the picture's
                    // timestamp; otherwise the nearest stored point is used.
                    if (success) {
                        gps = new GPSData();
                        gps.setTimestamp(WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp);
                        gps.setLatitude(latlng[0]);
                        gps.setLongitude(latlng[1]);
                    } else {
                        // Nearest recorded GPS point after and before the picture time
                        GPSData gpsT1 = ContentProviderDB.queryOne(getApplicationContext(), "094b01cf-9d21-4d93-8a11-e4637417fc5a", new SelectQuery().whereGreaterThan("timestamp", WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp + 1000).orderByAsc("timestamp").setLimit(1), GPSData.class);
                        // Both queries shift the picture time by 1000 ms: gpsT1 is the first
                        // stored point after that time, and gpsT2 is the last stored point before
                        // it.
                        GPSData gpsT2 = ContentProviderDB.queryOne(getApplicationContext(), "094b01cf-9d21-4d93-8a11-e4637417fc5a", new SelectQuery().whereLessThan("timestamp", WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp + 1000).orderByDesc("timestamp").setLimit(1), GPSData.class);
                        // If only one point exists it is used; if both exist, the one closer to
                        // the unshifted picture time wins, and ties go to gpsT2. For example, a
                        // picture at 10,000 with gpsT1 at 12,500 and gpsT2 at 9,000 gives
                        // distances 2,500 and 1,000, so gpsT2 is used.
                        if (gpsT1 == null && gpsT2 == null) {
                            Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.no_data_found), Toast.LENGTH_LONG).show();
                        } else if (gpsT1 != null && gpsT2 == null) {
                            gps = gpsT1;
                        } else if (gpsT1 == null && gpsT2 != null) {
                            gps = gpsT2;
                        } else if (gpsT1.getTimestamp() - WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp < WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp - gpsT2.getTimestamp()) {
                            gps = gpsT1;
                        } else {
                            gps = gpsT2;
                        }
                    }
                    // With no EXIF location and no stored point, the tap ends here after the
                    // toast.
                    if (gps == null)
                        return;

                    viewPager.setCurrentItem(1, false);

                    // gps is copied to a final local so the delayed Runnable can capture it.
                    final GPSData gpsFinal = gps;

                    // The map update runs 1000 ms later and only if settings reports the map
                    // ready; otherwise the chosen location is dropped.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (WorkoutDetailsActivity.this.settings.isReady())
                                WorkoutDetailsActivity.this.settings.addPoint(WorkoutDetailsActivity.this, gpsFinal, WorkoutDetailsActivity.getPendingMedia(WorkoutDetailsActivity.this).timestamp);
                        }
                    }, 1000);
                } catch (Exception ex) {
                    // Any other failure, including a failed database query, is printed and the tap
                    // ends without feedback.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies the results of the two sub-screens with request codes 10067 and 10080; other codes
     * and results other than RESULT_OK only reach the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10067) {
            if (resultCode == Activity.RESULT_OK) {
                // The current start is saved as the original start before any extra can overwrite
                // it.
                workout.setStartDateTimeOriginal(workout.getStartDateTime());
                String title = data.getStringExtra("title");
                // An empty or missing title keeps the old one; otherwise the workout title changes
                // and, when getSupportActionBar() returns non-null, it receives the new title.
                if (!TextUtils.isEmpty(title)) {
                    workout.setTitle(title);
                    if (this.getSupportActionBar() != null)
                        this.getSupportActionBar().setTitle(workout.getTitle());
                }
                // Every extra falls back to the workout's current value, so a field the edit
                // screen does not return stays unchanged.
                workout.setType(data.getIntExtra("type", workout.getType()));
                workout.setStartDateTime(this.getApplicationContext(), data.getLongExtra("dateStart", workout.getStartDateTime()), true);
                workout.setEndDateTime(data.getLongExtra("dateEnd", workout.getEndDateTime()));
                workout.setPause(data.getIntExtra("pause", workout.getPause()));
                workout.setActiveTime(data.getIntExtra("activeTime", workout.getActiveTimeOnly()));
                workout.setSteps(data.getIntExtra("steps", workout.getStepsOnly()), true);
                workout.setDistanceForce(data.getIntExtra("distance", workout.getDistance()));
                workout.setCalories(data.getIntExtra("calories", workout.getCalories(this)));
                // The updated workout is written through callWithRetry as a parcelable bundle, and
                // only then are the icon and summary refreshed and action "10019" sent.
                ContentProviderDB.callWithRetry(this.getApplicationContext(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));

                loadWorkoutTypeIcon();
                fillSummary(this, findViewById(R.id.workoutDetailsRoot), workout, true);
                AppUtils.sendAction(getApplicationContext(), "10019");
            }
        } else if (requestCode == 10080) {
            if (resultCode == Activity.RESULT_OK) {
                // The exercise arrives as a key into UserPreferences' transient objects; a null
                // lookup adds nothing.
                SwimItem swimItem = (SwimItem) UserPreferences.getInstance(getApplicationContext()).getTransientObj(data.getStringExtra("exercise"));
                if (swimItem != null) {
                    // The exercise is appended to the user info of the workout data and then
                    // saved; the exercise rows are rebuilt whether or not anything was added.
                    workout.getWorkoutData(getApplicationContext()).getUserInfo().addItem(swimItem);
                    workout.saveWorkoutData(getApplicationContext());
                }
                fillExercises(this, workout, (ViewGroup) findViewById(R.id.workoutExercises), findViewById(R.id.exercises_container));
            }
        }
    }
/*
 * Builds the detail screen for one stored workout, loaded from user preferences by the key passed
 * in the "workout" intent extra, and closes at once if no workout is found. It sets up a five-tab
 * pager (summary, map, steps, heart, pace), the charts and their shared gestures, and the graph
 * filter dialog. Filter and collapse choices are kept in PrefsStore, so they carry over to the
 * next visit. Heavier work runs on background threads: the lap statistics, the lap raw data, the
 * real-time pace data, and the one-time check that may offer the missing-steps hint. Results come
 * back to the UI thread through runOnUiThread or view posts.
 */
/**
 * Workout Details Activity with GPS Map view
 */

    // Graph filter flags
    public boolean hideStepsGraphs;
    /**
     * The hide flags default to false and the show flags mostly come from getBoolean2, so a fresh
     * install shows steps and heart graphs plus distance (default true). The filter dialog turns
     * the hide flags back into "checked" rows by negating them.
     */
    public boolean hideHeartGraphs;
    public boolean showDistanceGraphs;
    public boolean showSpeedGraphs;
    public boolean showRealtimePaceGraphs;
    /**
     * Mirrors the persisted "workoutDetailsCollapseGraphs" flag and is flipped by the collapse
     * switch.
     */
    public boolean collapseGraphs;
    public boolean active = false;

    /**
     * Order matters throughout: theme and locale come before inflation, the workout must load
     * before anything reads it, and the charts are drawn before the sync listeners link them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the inflated views pick up this theme.
        setTheme(R.style.AppThemeNotify);

        // Load settings
        loadSettings(this);
        // Applied before the layout is inflated, so string resources resolve in the stored locale.
        AppUtils.applyStoredLocale(this);
        
        setContentView(R.layout.activity_workout_details);

        AnalyticsEvents.trackActivity(this, AnalyticsEvents.defaultTrackingOptions());

        // Initialize Handler for posting UI updates from background threads
        handler = new Handler(Looper.getMainLooper());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        // Cleared before any background work starts from this method.
        busy = false;

        // Get workout
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The extra holds a key, not the workout itself. A missing key or an unknown object gives
        // null, which leads to a toast, finish() and an early return, so none of the setup below
        // runs.
        workout = (Workout) userPreferences.getObjectByKey(getIntent().getStringExtra("workout"));
        if (workout == null) {
            Toast.makeText(this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Set toolbar title
        String fullTitle = workout.getFullTitle(this, false);
        // Falls back to the generic title when the workout gives null or an empty string.
        if (fullTitle == null || fullTitle.equals("")) {
            fullTitle = getResources().getString(R.string.workout_details);
        }
        getSupportActionBar().setTitle(fullTitle);

        // Set subtitle with timestamp
        this.getSupportActionBar().setSubtitle(
            workout.getDateTimeStartTitleFormatted(this, 3, false)
        );

        // Hide map footer initially
        DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerMapFooter), View.GONE);
        mapFooter = findViewById(R.id.containerMapFooter);

        // Setup FAB buttons
        findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
        // Stop resets step to 0 and hides its own button; the play button is left as it is.
        findViewById(R.id.fabGPSButtonStop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step = 0;
                findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.fabGPSButtonPlay).setVisibility(View.GONE);
        // Redraws the route with the second drawRoute argument false, unlike the tab-selection
        // path, which passes true.
        findViewById(R.id.fabGPSButtonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.showTrack(WorkoutDetailsActivity.this, false, heartData, false, null);
            }
        });

        // Setup ViewPager
        chartDataSets = new PageItem[5];
        // Each PageItem ties a tab label to the layout id of its page. The ids, not the positions,
        // decide the footer and button behaviour below.
        chartDataSets[0] = new PageItem(getString(R.string.main_tab_summary), R.id.scrollViewSummary);
        chartDataSets[1] = new PageItem(getString(R.string.map), R.id.scrollViewGPS);
        chartDataSets[2] = new PageItem(getString(R.string.main_tab_steps), R.id.scrollViewSteps);
        chartDataSets[3] = new PageItem(getString(R.string.main_tab_heart_monitor), R.id.scrollViewHeart);
        chartDataSets[4] = new PageItem(getString(R.string.main_tab_pace), R.id.scrollViewPace);

        viewPager = (CustomViewPager) findViewById(com.karumi.dexter.R.id.container);
        // The limit equals the page count, so every page stays attached; charts on tabs that are
        // not visible can still be found and updated.
        viewPager.setOffscreenPageLimit(chartDataSets.length);
        SectionPagerAdapter mSectionsPagerAdapter = new SectionPagerAdapter(chartDataSets, false);
        viewPager.setAdapter(mSectionsPagerAdapter);

        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Disable swiping between tabs
        if (UserPreferences.getInstance(getApplicationContext()).isReducedUiMode()) {
            // Only paging is turned off; the tabs still switch pages.
            viewPager.setPagingEnabled(false);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The event is logged for every selection, even when ignorePageChange then skips
                // the rest.
                AnalyticsEvents.logEvent(getApplicationContext(), "tabWorkout" + position);
                if (ignorePageChange) return;
                // Guards against a position beyond the five defined pages.
                if (position < chartDataSets.length) {
                    final PageItem pageItem = chartDataSets[position];
                    // Posting to mapFooter runs the visibility changes after the current
                    // page-change handling has finished.
                    mapFooter.post(new Runnable() {
                        @Override
                        public void run() {
                            // The footer shows only on the summary and map tabs, and the play
                            // button only on the map tab. For example, selecting position 3
                            // (heart) hides the footer and both buttons.
                            if (pageItem.getId() != R.id.scrollViewSummary && pageItem.getId() != R.id.scrollViewGPS) {
                                mapFooter.setVisibility(View.GONE);
                                findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
                                findViewById(R.id.fabGPSButtonPlay).setVisibility(View.GONE);
                            } else {
                                mapFooter.setVisibility(View.VISIBLE);
                                if (pageItem.getId() != R.id.scrollViewGPS) {
                                    findViewById(R.id.fabGPSButtonStop).setVisibility(View.GONE);
                                    findViewById(R.id.fabGPSButtonPlay).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.fabGPSButtonPlay).setVisibility(View.VISIBLE);
                                }
                            }

                            // initialize the map tab.
                            if (pageItem.getId() == R.id.scrollViewGPS) {
                                // Before the map is connected, the user gets a loading toast. On
                                // the first run only, markFirstRun also returns true, which offers
                                // a switch to the other map backend.
                                if (!connected) {
                                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();

                                    boolean firstRun = MapBackends.markFirstRun(getContext());

                                    // Confirming stores map SDK 1, saves preferences, rebuilds the
                                    // backend through MapBackends.create and calls connect()
                                    // again. Cancelling leaves the current backend as it is.
                                    if (firstRun) {
                                        DialogHelper.getInstance().showAlertCancelable(
                                            getContext(),
                                            getString(R.string.notice_alert_title),
                                            getString(R.string.maps_sdk_alternative_hint),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Switch to the alternative map SDK
                                                    UserPreferences prefs = UserPreferences.getInstance(getContext());
                                                    prefs.setMapSdk(1);
                                                    prefs.savePreferences(getContext());
                                                    
                                                    // Recreate the map backend and initialize the map
                                                    settings = MapBackends.create(WorkoutDetailsActivity.this);
                                                    startHeartRateLoad();
                                                }
                                            },
                                            true
                                        );
                                    }
                                } else if (!finished) {
                                    // Once connected, the route is redrawn on each visit to the
                                    // map tab until finished is set.
                                    settings.showTrack(WorkoutDetailsActivity.this, true, heartData, false, null);
                                }
                            } else if (pageItem.getId() == R.id.scrollViewPace) {
                                // The flag is set before the thread starts, so selecting the pace
                                // tab again never starts a second checkPross run.
                                if (!isStartPeaceSet) {
                                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.loading), Toast.LENGTH_LONG).show();
                                    isStartPeaceSet = true;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadPaceRows();
                                        }
                                    }).start();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Returning false lets the scroll view still handle the touch; the touch only closes the
        // FAB menu.
        findViewById(R.id.scrollViewSummary).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                collapseFabMenu();
                return false;
            }
        });

        // Load graph filters
        hideStepsGraphs = PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "workoutDetailsHideStepsGraphs", false);
        // Distance defaults to shown (true); steps and heart are stored as "hide" flags that
        // default to false. The other flags use getBoolean2 with no explicit default.
        showDistanceGraphs = PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "workoutDetailsShowDistanceGraphs", true);
        showSpeedGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsShowSpeedGraphs");
        hideHeartGraphs = PrefsStore.getInstance().getBooleanWithDefault(getApplicationContext(), "workoutDetailsHideHeartGraphs", false);
        showAltitudeGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsShowAltitudeGraphs");
        showRealtimePaceGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsShowRealtimePaceGraphs");
        collapseGraphs = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "workoutDetailsCollapseGraphs");

        // Collapse switch
        CompoundButton switchCollapse = (CompoundButton) findViewById(R.id.switchCollapse);
        switchCollapse.setChecked(collapseGraphs);
        // Each change flips the field, writes it under the same key read above, and rebuilds the
        // details with refreshDetails.
        switchCollapse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collapseGraphs = !collapseGraphs;
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsCollapseGraphs", collapseGraphs);
                updateChartMode();
            }
        });

        // Apply state after view loads
         findViewById(R.id.scrollViewSummary).postDelayed(new Runnable() {
             // The 400 ms delay gives the scroll view's content time to lay out before
             // refreshDetails applies the stored state.
             @Override
             public void run() {
            updateChartMode();
             }
         }, 400);

        // Speed chart title
        String chartTitle = getString(R.string.workout_current_speed);
        // Sentence-cases the label: "CURRENT SPEED" becomes "Current speed". A label of one
        // character or less is left unchanged.
        if (chartTitle.length() > 1) {
            chartTitle = chartTitle.substring(0, 1).toUpperCase() + chartTitle.substring(1).toLowerCase();
        }
        ((TextView) findViewById(R.id.textViewSpeedChartTitle)).setText(chartTitle);

        Button buttonGraphsFilter = (Button) findViewById(R.id.buttonGraphsFilter);
        // The filter icon is attached only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Drawable drawable = ContextCompat.getDrawable(WorkoutDetailsActivity.this, R.drawable.ic_filter_list_black_24dp);
            buttonGraphsFilter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        buttonGraphsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same sentence-casing as the chart title, so the dialog row matches the speed
                // chart heading.
                String chartTitle = getString(R.string.workout_current_speed);
                if (chartTitle.length() > 1) {
                    chartTitle = chartTitle.substring(0, 1).toUpperCase() + chartTitle.substring(1).toLowerCase();
                }
                // The row order (steps, distance, speed, heart, altitude, real-time pace) must
                // match checkedRows and the indexes 0 to 5 read in the OK handler.
                CharSequence[] items = new CharSequence[]{
                        getString(R.string.steps),
                        getString(R.string.settings_miband2_display_distance),
                        chartTitle,
                        getString(R.string.main_tab_heart_monitor),
                        getString(R.string.altitude),
                        getString(R.string.workout_realtime_pace)
                };
                // The hide flags are negated, so a checked row always means "shown".
                final boolean[] checkedRows = new boolean[]{!hideStepsGraphs, showDistanceGraphs, showSpeedGraphs, !hideHeartGraphs, showAltitudeGraphs, showRealtimePaceGraphs};

                new AlertDialog.Builder(WorkoutDetailsActivity.this).setTitle(getString(R.string.app_preference_tab_filters))
                        .setMultiChoiceItems(items, checkedRows, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Only the local array changes here. Cancel discards it, and only
                                // OK copies it into the fields and preferences.
                                checkedRows[which] = isChecked;
                            }
                        })
                        .setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each row is written back to its field and persisted at once.
                                // Rows 0 and 3 are negated again to match their hide flags, and
                                // refreshLayout then applies the new set.
                                hideStepsGraphs = !checkedRows[0];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsHideStepsGraphs", hideStepsGraphs);
                                showDistanceGraphs = checkedRows[1];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowDistanceGraphs", showDistanceGraphs);
                                showSpeedGraphs = checkedRows[2];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowSpeedGraphs", showSpeedGraphs);
                                hideHeartGraphs = !checkedRows[3];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsHideHeartGraphs", hideHeartGraphs);
                                showAltitudeGraphs = checkedRows[4];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowAltitudeGraphs", showAltitudeGraphs);
                                showRealtimePaceGraphs = checkedRows[5];
                                PrefsStore.getInstance().putBoolean(getApplicationContext(), "workoutDetailsShowRealtimePaceGraphs", showRealtimePaceGraphs);
                                updateChartMode();
                            }
                        })
                        .show();
            }
        });

        // Initialize charts with data
        LineChart stepsChart = (LineChart) findViewById(R.id.steps_chart);
        // Every chart is drawn from the same workout before the gesture sync below links them.
        setupStepsChart(this, workout, stepsChart);

        LineChart distanceChart = (LineChart) findViewById(R.id.distance_chart);
        setupDistanceChart(this, workout, distanceChart);

        LineChart speedChart = (LineChart) findViewById(R.id.speed_chart);
        setupSpeedChart(this, workout, speedChart);

        LineChart heartChart = (LineChart) findViewById(R.id.heart_chart);
        setupHeartRateChart(this, workout, heartChart);

        LineChart chartAltitude = (LineChart) findViewById(R.id.altitude_chart);
        setupAltitudeChart(this, workout, chartAltitude);

        final LineChart chartRealtimePace = (LineChart) findViewById(R.id.realtimePace_chart);
        setupEmptyChart(this, workout, chartRealtimePace);

        LineChart swimChartSpeed = (LineChart) findViewById(R.id.swimSpeed_chart);
        setupBlankChart(this, workout, swimChartSpeed);

        // Keep the charts' gestures in sync.
        if (!UserPreferences.getInstance(getApplicationContext()).isReducedUiMode()) {
            // Each chart forwards gestures to the other five line charts, so zooming or panning
            // one moves them all. The swim speed chart is left out of every group, and the whole
            // sync is skipped in reduced UI mode.
            stepsChart.setOnChartGestureListener(new ChartSyncListener(stepsChart, new Chart[]{heartChart, distanceChart, speedChart, chartAltitude, chartRealtimePace}));
            distanceChart.setOnChartGestureListener(new ChartSyncListener(distanceChart, new Chart[]{stepsChart, heartChart, speedChart, chartAltitude, chartRealtimePace}));
            speedChart.setOnChartGestureListener(new ChartSyncListener(speedChart, new Chart[]{stepsChart, distanceChart, heartChart, chartAltitude, chartRealtimePace}));
            chartAltitude.setOnChartGestureListener(new ChartSyncListener(chartAltitude, new Chart[]{stepsChart, distanceChart, speedChart, heartChart, chartRealtimePace}));
            heartChart.setOnChartGestureListener(new ChartSyncListener(heartChart, new Chart[]{stepsChart, distanceChart, speedChart, chartAltitude, chartRealtimePace}));
            chartRealtimePace.setOnChartGestureListener(new ChartSyncListener(chartRealtimePace, new Chart[]{stepsChart, distanceChart, speedChart, heartChart, chartAltitude}));
        }
        // Heart data loading starts here; heartData is what later drawRoute calls pass along.
        startHeartRateLoad();

        setupFabMenu();

        findViewById(R.id.relativeSpeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The periodic header refresh stops first, so the header stays on the unit the
                // user picked.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                // Resets the header rotation before the speed unit advances and the header is
                // redrawn.
                pendingPage = -1;
                // Update with next unit, save and updateHeader
                UserPreferences.getInstance(WorkoutDetailsActivity.this.getApplicationContext()).advanceWorkoutSpeedUnit();
                UserPreferences.getInstance(WorkoutDetailsActivity.this.getApplicationContext()).savePreferences(WorkoutDetailsActivity.this.getApplicationContext());
                updateRhythmText();
            }
        });

        if (!UserPreferences.getInstance(getApplicationContext()).isReducedUiMode()) {
            // Update time
            refreshTimer = new Timer();
            // The first update comes after 2000 ms and then every 1500 ms. TimerTask runs on a
            // timer thread, so updateHeader is sent to the UI thread.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRhythmText();
                        }
                    });
                }
            }, 2000, 1500);
        }

        // Setup views with data
        setupViews();
        // Activity detail
        fillSummary(this, findViewById(R.id.workoutDetailsRoot), workout, true);
        // A failure in setupDetailsSection is printed and skipped, so the steps, heart-rate and
        // icon setup still run.
        try {
            fillSummaryFields();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Steps
        setupStepsSection();
        
        // Heart Rate Logs
        setupHeartRateLogs();

        // Load workout icon
        loadWorkoutTypeIcon();

        // Load the remaining data in the background.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These run one after another on a single background thread, so the lap stats are
                // done before the raw lap data and pace data load.
                loadStepsChart();
                loadHeartChart();
                drawSpeedChart(WorkoutDetailsActivity.this, workout, chartRealtimePace, true);
                // The hint is offered only when steps can be calculated and the user has not yet
                // answered it; the flag is kept in the workout's own data.
                if (workout.canCalculateSteps(getApplicationContext()) && !workout.getWorkoutData(getApplicationContext()).getUserInfo().isStepsMissingHintShown()) {
                    // Use runOnUiThread to ensure dialog is shown on UI thread
                    if (!isDestroyed()) {
                        // Dialogs must be built on the UI thread, and the isDestroyed check above
                        // keeps a finished activity from showing one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(WorkoutDetailsActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(getString(R.string.notice_alert_title))
                                        .setMessage(getString(R.string.workout_steps_missing_hint))
                                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Either answer marks the hint as shown and saves
                                                // it, so it never comes back for this workout. Only
                                                // "yes" then starts
                                                // refreshMissingStepsCountWorkoutAsync.
                                                workout.getWorkoutData(getApplicationContext()).getUserInfo().setStepsMissingHintShown(true);
                                                workout.saveWorkoutData(getApplicationContext());
                                                refreshLayout(WorkoutDetailsActivity.this);
                                            }
                                        })
                                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                workout.getWorkoutData(getApplicationContext()).getUserInfo().setStepsMissingHintShown(true);
                                                workout.saveWorkoutData(getApplicationContext());
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                }
            }
        }).start();

        // syncReceiver listens for these three actions while the activity is registered.
        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction("f4f955f2-5ab9-467a-b22a-6c78ffac493d");
        syncFilter.addAction("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
        syncFilter.addAction("63e33b67-72bd-4044-942a-1c97e5dd9baf");
        // The permission argument means only senders holding StringTable.sourceToken can deliver
        // these broadcasts to this receiver.
        registerReceiver(syncReceiver, syncFilter, StringTable.sourceToken, null);

        // Fit the pager's height to the available screen space.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the computed height reflects the real window. A result of
                // 100 or less leaves the pager's own height unchanged.
                int paneH = AppUtils.computeAvailableHeight(WorkoutDetailsActivity.this);
                if (paneH > 100) {
                    viewPager.getLayoutParams().height = paneH;
                    viewPager.requestLayout();
                }
            }
        });

        // When started with "openSync" set, openSync runs 100 ms later, after the pager has been
        // queued for layout.
        if (getIntent().getBooleanExtra("openSync", false)) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showExportDialog();
                }
            }, 100);
        }
    }
/*
 * Presents one workout's details and the actions on it: the options menu sends taps to delete,
 * edit, heart-range, recalculation, settings and share handlers, while stackContainers and
 * updateChartMode decide which stat containers show and how they are placed. Both layout methods
 * read the graph filter flags and collapseGraphs, and each hands off to the other only in
 * the branch that cannot call back, so they never loop. Heart recalculation runs its follow-up
 * work on a background thread after a loading state; step recalculation waits for a confirmation.
 * Nested types provide the picture slider, formatted values with a has-value flag, the lap table
 * adapter and a gesture listener that keeps charts aligned horizontally. The refresh timer and
 * sync receiver are released in onDestroy.
 */
    /**
     * Other names of the graph filter flags; the layout methods read hideStepsGraphs,
     * showDistanceGraphs, showSpeedGraphs, hideHeartGraphs, showAltitudeGraphs and
     * showRealtimePaceGraphs, which the filter dialog sets.
     */
    public boolean hideSteps;
    public boolean hideHeart;
    public boolean showDistance;
    public boolean showSpeed;
    public boolean showRealtimePace;
    public List<HeartMonitorData> heartMonitorData;
    public PageItem[] dataPoints;
    /**
     * Other name of collapseGraphs: when that is true, updateChartMode overlays the stat
     * containers; when false, stackContainers places them in a column, hiding the chart
     * containers and showing the chart headers.
     */
    public boolean chartMode;
    public boolean processing = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workout, menu);
        MenuItem deleteItem = menu.findItem(R.id.action_delete_workout);
        MenuItem recalcStepsItem = menu.findItem(R.id.action_recalc_steps_workout);
        Workout currentWorkout = workout;
        // A workout still in progress cannot be deleted or recalculated
        if (currentWorkout != null && currentWorkout.isCurrentWorkout()) {
            deleteItem.setVisible(false);
            recalcStepsItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is read into a local once, so the null check and cancel act on the same Timer;
        // it is then cleared so nothing cancels it twice.
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }
        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            // receiver may not be registered
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; ids not listed here fall through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_delete_workout:
                confirmDeleteWorkout();
                return true;
            case R.id.action_edit_workout:
                editWorkout();
                return true;
            case R.id.action_min_max_heart:
                showResetDialog();
                return true;
            case R.id.action_recalc_heart_workout:
                recalculateHeart();
                return true;
            case R.id.action_recalc_steps_workout:
                recalculateSteps();
                return true;
            case R.id.action_settings:
                // Finishing right after the launch means going back from settings does not return
                // to this details screen.
                startActivity(new Intent(this, WorkoutSettingsActivity.class));
                finish();
                return true;
            case R.id.action_share_workout:
            // Share and sync run the same handler, so both menu entries behave alike.
            case R.id.action_sync_workout:
                showExportDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void recalculateHeart() {
        Workout currentWorkout = workout;
        if (currentWorkout == null) {
            return;
        }
        // A false result only shows a notice whose OK button just dismisses it; the details are
        // not reloaded.
        if (!currentWorkout.calculateHeart(getApplicationContext())) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setMessage(getString(R.string.no_data_found))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            }).show();
        } else {
            // The loading text is shown first on the UI thread, then loadHeartChart runs on a new
            // thread so the recalculated data is processed off the main thread.
            showDetails(getString(R.string.loading), -1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WorkoutDetailsActivity.loadHeartChart(WorkoutDetailsActivity.this);
                }
            }).start();
        }
    }

    // Stacks the visible stat containers one below the other, or switches to chart mode
    public final void stackContainers() {
        View stepsView = findViewById(R.id.steps_container);
        View distanceView = findViewById(R.id.distance_container);
        View speedView = findViewById(R.id.speed_container);
        View heartView = findViewById(R.id.heart_container);
        View altitudeView = findViewById(R.id.altitude_container);
        View paceView = findViewById(R.id.realtimePace_container);
        // Containers are added in a fixed order (steps, distance, speed, heart, altitude, pace),
        // which is the order they stack on screen.
        List<View> list = new ArrayList<>();
        if (hideStepsGraphs) {
            stepsView.setVisibility(View.GONE);
        } else {
            list.add(stepsView);
        }
        if (showDistanceGraphs) {
            list.add(distanceView);
        } else {
            distanceView.setVisibility(View.GONE);
        }
        if (showSpeedGraphs) {
            list.add(speedView);
        } else {
            speedView.setVisibility(View.GONE);
        }
        if (hideHeartGraphs) {
            heartView.setVisibility(View.GONE);
        } else {
            list.add(heartView);
        }
        if (showAltitudeGraphs) {
            list.add(altitudeView);
        } else {
            altitudeView.setVisibility(View.GONE);
        }
        if (showRealtimePaceGraphs) {
            list.add(paceView);
        } else {
            paceView.setVisibility(View.GONE);
        }
        if (!collapseGraphs) {
            // Only views tagged chartContainer under charts_container are hidden; the stat
            // containers themselves are made visible again in the loop below.
            AppUtils.setViewsVisibility(ViewUtils.findViewsByTag(findViewById(R.id.charts_container), "chartContainer"), View.GONE);
            for (int i = 0; i < list.size(); i++) {
                View current = list.get(i);
                // Alpha is reset to full because chart mode dims these containers to 0.6.
                current.setVisibility(View.VISIBLE);
                current.setAlpha(1.0F);
                current.invalidate();
                // The first container keeps its existing rules; each later one is placed below the
                // previous visible one. Example: with steps hidden and distance, heart shown, the
                // list is [distance, heart], so only heart gets BELOW distance.
                if (i >= 1) {
                    View previous = list.get(i - 1);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) current.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.BELOW, previous.getId());
                    current.setLayoutParams(layoutParams);
                    current.requestLayout();
                }
            }
        } else {
            // updateChartMode takes the chart branch here, because collapseGraphs is true, so it
            // does not call back into this method.
            updateChartMode();
        }
    }

    public final void loadWorkoutTypeIcon() {
        ImageView view = (ImageView) findViewById(R.id.imageViewWorkoutType);
        if (view != null) {
            // workout must already be set; its type selects the drawable that Glide loads into the
            // icon view.
            Glide.with(this).load(Workout.getWorkoutTypeDrawableId(getApplicationContext(), workout.getType()))
                    .into(view);
            // The tint is applied on every call, so the icon keeps the theme colour whatever
            // drawable was loaded.
            view.setColorFilter(ContextCompat.getColor(this, R.color.drawableTintColor));
        }
    }

    public final void updateChartMode() {
        View stepsView = findViewById(R.id.steps_container);
        View distanceView = findViewById(R.id.distance_container);
        View speedView = findViewById(R.id.speed_container);
        View heartView = findViewById(R.id.heart_container);
        View altitudeView = findViewById(R.id.altitude_container);
        View paceView = findViewById(R.id.realtimePace_container);
        if (hideStepsGraphs) {
            stepsView.setVisibility(View.GONE);
        } else {
            stepsView.setVisibility(View.VISIBLE);
        }
        if (showDistanceGraphs) {
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }
        if (showSpeedGraphs) {
            speedView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.GONE);
        }
        if (hideHeartGraphs) {
            heartView.setVisibility(View.GONE);
        } else {
            heartView.setVisibility(View.VISIBLE);
        }
        if (showAltitudeGraphs) {
            altitudeView.setVisibility(View.VISIBLE);
        } else {
            altitudeView.setVisibility(View.GONE);
        }
        if (showRealtimePaceGraphs) {
            paceView.setVisibility(View.VISIBLE);
        } else {
            paceView.setVisibility(View.GONE);
        }
        // Headers are looked up by the chartHeader tag under charts_container, so any view with
        // that tag there follows chart mode.
        ArrayList<View> headers = ViewUtils.findViewsByTag(findViewById(R.id.charts_container), "chartHeader");
        if (collapseGraphs) {
            AppUtils.setViewsVisibility(headers, View.GONE);
            ((RelativeLayout.LayoutParams) stepsView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            stepsView.setAlpha(0.6F);
            stepsView.requestLayout();
            ((RelativeLayout.LayoutParams) distanceView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            distanceView.setAlpha(0.6F);
            distanceView.requestLayout();
            ((RelativeLayout.LayoutParams) speedView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            speedView.setAlpha(0.6F);
            speedView.requestLayout();
            ((RelativeLayout.LayoutParams) heartView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            heartView.setAlpha(0.6F);
            heartView.requestLayout();
            ((RelativeLayout.LayoutParams) altitudeView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            altitudeView.setAlpha(0.6F);
            altitudeView.requestLayout();
            ((RelativeLayout.LayoutParams) paceView.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            paceView.setAlpha(0.6F);
            paceView.requestLayout();
        } else {
            AppUtils.setViewsVisibility(headers, View.VISIBLE);
            // Reached only with collapseGraphs false, so stackContainers takes its stacking branch
            // and does not return here.
            stackContainers();
        }
    }

    public final void fitListView(Context context, ListView view) {
        // The resizing is done entirely by AppUtils.resizeListView on the given view.
        AppUtils.resizeListView(view);
    }

    public final void editNotes() {
        // The supplier reads the current note from the workout data, so the dialog opens with the
        // saved text.
        DialogHelper.getInstance().showTextInputDialog(this, getString(R.string.workout_notes), new TextSupplier() {
            @Override
            public String getString() {
                WorkoutDetailsActivity activity = WorkoutDetailsActivity.this;
                return activity.workout.getWorkoutData(activity.getApplicationContext()).getNote();
            }

            @Override
            public boolean isAvailable() {
                // Note input is single-line.
                return false;
            }
        }, new TextCallback() {
            @Override
            public void accept(String text) {
                WorkoutDetailsActivity activity = WorkoutDetailsActivity.this;
                // The note is first set on the workout data and then saved through the workout, so
                // the saved data includes the new text.
                activity.workout.getWorkoutData(activity.getApplicationContext()).setNote(text);
                activity.workout.saveWorkoutData(activity.getApplicationContext());
                // The notes view is made visible after saving, so a note entered for the first
                // time appears without reloading.
                WorkoutDetailsActivity.this.findViewById(R.id.textViewNotes).setVisibility(View.VISIBLE);
            }
        }, findViewById(R.id.textViewNotes), "", null, null);
    }

    public final void showText(String text, View view) {
        // Same as showTextDialog with both trailing arguments passed as null.
        showTextDialog(text, view, null, null);
    }

    @Override
    public Context getContext() {
        // The activity itself is the Context handed out to ContextProvider callers.
        return this;
    }

    public static class PictureSliderAdapter
            extends SliderViewAdapter<PictureSliderAdapter.PictureViewHolder> {

        public final List<ExportFileInfo> pictures;
        public final ValueCallback2<ExportFileInfo> listener;

        public PictureSliderAdapter(List<ExportFileInfo> pictures, ValueCallback2<ExportFileInfo> listener) {
            this.pictures = pictures;
            this.listener = listener;
        }

        /**
         * Positions past the end fall back to the first picture, e.g. with 3 pictures position 5
         * returns index 0; an empty list makes get(0) throw.
         */
        public ExportFileInfo getPicture(int position) {
            if (position < pictures.size())
                return pictures.get(position);
            return pictures.get(0);
        }

        public class PictureViewHolder extends SliderViewAdapter.ViewHolder {

            public ImageView image;
            public View root;

            public PictureViewHolder(View itemView) {
                super(itemView);
                this.image = (ImageView) itemView.findViewById(R.id.iv_auto_image_slider);
                this.root = itemView;
            }
        }

        @Override
        public PictureSliderAdapter.PictureViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.picture_slider_item, null);
            return new PictureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PictureSliderAdapter.PictureViewHolder viewHolder, final int position) {
            try {
                // A failed image load is logged and skipped, so the click listener below is still
                // attached.
                Glide.with(viewHolder.root).load(pictures.get(position).name).into(viewHolder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured, so the click reports the picture bound to
                    // this holder at bind time.
                    listener.accept(pictures.get(position));
                }
            });
        }

        @Override
        public int getCount() {
            return pictures.size();
        }
    }

    public class FormattedValue {
        public String unit;
        public String text;
        public boolean hasValue;

        /**
         * The value is formatted to one decimal and a trailing zero decimal is removed with either
         * separator, e.g. 12.0 gives "12.0" or "12,0" and ends as "12".
         */
        public FormattedValue(float value, String unit) {
            super();
            this.unit = unit;
            this.text = AppUtils.formatOneDecimal(value);
            if (this.text.endsWith(".0")) {
                this.text = this.text.substring(0, this.text.length() - 2);
            } else if (this.text.endsWith(",0")) {
                this.text = this.text.substring(0, this.text.length() - 2);
            }
            // 0 and -1 both count as no value, though text still holds the formatted number.
            hasValue = value != 0 && value != -1;
        }

        /**
         * The caller supplies the display text as is; only the numeric value decides hasValue.
         */
        public FormattedValue(float value, String text, String unit) {
            super();
            this.unit = unit;
            this.text = text;
            hasValue = value != 0 && value != -1;
        }

        public FormattedValue(String value, String unit) {
            super();
            this.unit = unit;
            this.text = value;
            // Null and "" both give hasValue false, because TextUtils.isEmpty treats null as
            // empty.
            hasValue = !TextUtils.isEmpty(value);
        }

        public FormattedValue(int value, String unit) {
            super();
            this.unit = unit;
            this.text = String.valueOf(value);
            // As with the float forms, 0 and -1 mean no value.
            hasValue = value != 0 && value != -1;
        }

        public String getUnit() {
            return unit;
        }

        public String getText() {
            return text;
        }

        public boolean getHasValue() {
            return hasValue;
        }
    }

    /**
     * Lap table adapter: column headers are StringValueBox, row headers TextValueBox and cells
     * ValueBox, each bound to its own inflated layout.
     */
    public class LapTableAdapter extends TableAdapter<StringValueBox, TextValueBox, ValueBox> {

        public LapTableAdapter(Context context) {
            super(context);
        }

        @Override
        public int getColumnHeaderItemViewType(int columnPosition) {
            // Every header and cell uses a single view type, so one layout serves each kind.
            return 0;
        }

        @Override
        public SelectableViewHolder createCellViewHolder(ViewGroup viewGroup, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.workout_lap_cell, viewGroup, false);
            return new CellHolder(layout);
        }

        @Override
        public int getRowHeaderItemViewType(int rowPosition) {
            return 0;
        }

        @Override
        public int getCellItemViewType(int position) {
            return 0;
        }

        @Override
        public void bindCellViewHolder(SelectableViewHolder holder, Object cellItemModel, int rowPosition,
                                         int columnPosition) {
            CellHolder cellHolder = (CellHolder) holder;
            cellHolder.cellText.setText(((ValueBox) cellItemModel).getValue());

            View container = cellHolder.itemView;
            // Setting WRAP_CONTENT on each bind makes cell width follow its text instead of a size
            // from the inflated layout.
            container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            cellHolder.cellText.requestLayout();
        }

        @Override
        public View createCornerView() {
            // The corner view is inflated without a parent and always shows the lap label.
            View layout = LayoutInflater.from(context).inflate(R.layout.workout_table_lap_corner_layout, null);
            TextView textView = (TextView) layout.findViewById(R.id.textViewCorner);
            textView.setText(WorkoutDetailsActivity.this.getString(R.string.lap));
            return layout;
        }

        @Override
        public SelectableViewHolder createRowHeaderViewHolder(ViewGroup viewGroup, int viewType) {
            View layout =
                    LayoutInflater.from(context).inflate(R.layout.workout_table_lap_row_header_layout, viewGroup,
                            false);
            return new RowHeaderHolder(layout);
        }

        @Override
        public SelectableViewHolder createColumnHeaderViewHolder(ViewGroup viewGroup, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.workout_lap_table_column_header_layout,
                    viewGroup, false);
            return new ColumnHeaderHolder(layout);
        }

        @Override
        public void bindRowHeaderViewHolder(SelectableViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
            RowHeaderHolder rowHeaderHolder = (RowHeaderHolder) holder;
            rowHeaderHolder.label.setText(((TextValueBox) rowHeaderItemModel).getValue());
        }

        @Override
        public void bindColumnHeaderViewHolder(SelectableViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
            ColumnHeaderHolder columnHeaderHolder = (ColumnHeaderHolder) holder;
            columnHeaderHolder.text.setText(((StringValueBox) columnHeaderItemModel).getValue());

            View container = columnHeaderHolder.container;
            // Column headers also wrap their content, matching the cell width rule above.
            container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            columnHeaderHolder.text.requestLayout();
        }

        public class CellHolder extends SelectableViewHolder {

            public final TextView cellText;

            public CellHolder(View itemView) {
                super(itemView);
                cellText = (TextView) itemView.findViewById(R.id.cell_data);
            }
        }

        public class ColumnHeaderHolder extends SelectableViewHolder {

            public final TextView text;
            public final View container;

            public ColumnHeaderHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.column_header_container);
                text = (TextView) itemView.findViewById(R.id.column_header_textView);
            }
        }

        public class RowHeaderHolder extends SelectableViewHolder {

            public final TextView label;

            public RowHeaderHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.row_header_textview);
            }
        }
    }

    /**
     * Lap table adapter of the auto-lap (split) table.
     */
    public class AutoLapTableAdapter extends LapTableAdapter {

        public AutoLapTableAdapter(Context context) {
            super(context);
        }
    }

    // Copies the horizontal zoom and scroll of one chart to the other visible charts
    public class ChartSyncListener implements OnChartGestureListener {

        /**
         * Handler on the main looper, so the delayed sync changes chart matrices on the UI thread.
         */
        public final Handler handler;
        public final Chart chart;
        public final Chart[] charts;

        public ChartSyncListener(Chart chart, Chart[] charts) {
            this.chart = chart;
            this.charts = charts;
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            // Pending syncs are cancelled before posting a new one, so during a continuous pinch
            // or drag only the last event within 200 ms triggers a sync.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCharts();
                }
            }, 200);
        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCharts();
                }
            }, 200);
        }

        public void syncCharts() {

            float[] source = new float[9];
            float[] target = new float[9];

            // The gesture chart's touch matrix is the source for every other chart.
            chart.getViewPortHandler().getMatrixTouch().getValues(source);

            for (Chart otherChart : charts) {

                // Null and non-visible charts are skipped and stay at their old zoom until a later
                // sync while they are visible.
                if (otherChart != null && otherChart.getVisibility() == View.VISIBLE) {

                    Matrix matrix = otherChart.getViewPortHandler().getMatrixTouch();
                    matrix.getValues(target);

                    // Only horizontal scale and translation are copied; each chart keeps its own
                    // vertical scale and offset.
                    target[Matrix.MSCALE_X] = source[Matrix.MSCALE_X];
                    target[Matrix.MTRANS_X] = source[Matrix.MTRANS_X];

                    matrix.setValues(target);

                    // refresh with true applies the changed matrix and redraws the target chart.
                    otherChart.getViewPortHandler().refresh(matrix, otherChart, true);
                }
            }
        }

        /**
         * The other gestures need no syncing, so these callbacks are left empty.
         */
        @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
        @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}
        @Override public void onChartLongPressed(MotionEvent me) {}
        @Override public void onChartDoubleTapped(MotionEvent me) {}
        @Override public void onChartSingleTapped(MotionEvent me) {}
        @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float vx, float vy) {}
    }
}
