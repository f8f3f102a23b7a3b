/*
 * Backs the screen that shows one recorded workout. It offers an export/share menu, confirmation
 * dialogs that delete the workout's GPS points or the whole workout, step recalculation, and a way
 * to open the workout editor. It also fills the heart-rate log list and the six-zone heart panel.
 * The map-sharing paths depend on inherited state (workout, settings, started, connected, thread,
 * step) and the pager, so the order of checks in showExportDialog matters. Work that may run off
 * the UI thread hands its view changes back through runOnUiThread or AppUtils.runOnMainThread.
 */
package com.mc.miband1.ui.workouts;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.CustomViewPager;
import com.mc.miband1.ui.helper.CircleView;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.tables33.HeartMonitorAdapter;

import app.text2.WorkoutManager;
import app.text2.HeartHelper;
import app.tables36.SnackbarHelper;
import app.tables36.ActivityLauncher;
import v8.DialogHelper;
import app.data.WorkoutBase;
import app.map.BaseRouteMapper;
import app.query.SelectQuery;
import app.format.PageItem;
import app.file.PrefsStore;

/**
 * Most of the state it works with (workout, settings, started, connected, thread, step) is
 * declared in WorkoutBase or above, not here.
 */
public class WorkoutDetailsActivity extends WorkoutBase implements ActivityLauncher {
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

    public View chartView;
    /**
     * When non-null it displays status text; when null, showStatus falls back to showDetails.
     */
    public SnackbarHelper chartState;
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

                // Rows 2 to 7 first pass through warnIfMissingData, then still fall through to
                // their own branch below; the warning does not cancel the action.
                if (which == 2 || which == 3 || which == 4 || which == 5 || which == 6 || which == 7) {
                    warnIfMissingData(WorkoutDetailsActivity.this, workout);
                }

                if (which == 0) {
                    // While started, the first share tap only moves the pager to the map page. If
                    // connected is still false, it shows a wait toast, sets connected and returns,
                    // so the user must tap share again. The second tap continues.
                    if (started) {
                        pager.setCurrentItem(1, false);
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
                        if (pager.getCurrentItem() != 1) {
                            setDirty(WorkoutDetailsActivity.this, true);

                            pager.setCurrentItem(1, false);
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
                    DialogHelper.getInstance().setVisibilityIfPresent(getHeaderView(WorkoutDetailsActivity.this), View.GONE);

                    Toast.makeText(WorkoutDetailsActivity.this, getString(R.string.gift_delete_alert), Toast.LENGTH_LONG).show();

                    // The callback clears the dirty flag first, so the flag is reset even if the
                    // activity is already going away.
                    settings.showRoute(WorkoutDetailsActivity.this, heartRawData, new Runnable() {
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
                                    DialogHelper.getInstance().setVisibilityIfPresent(getHeaderView(WorkoutDetailsActivity.this), View.VISIBLE);
                                    // The file from getTileCacheFile is shared as "workout.gif"
                                    // with the image/gif MIME type. If the file is absent, a
                                    // "failed" toast is shown instead.
                                    final File f = BaseRouteMapper.getTileCacheFile(getApplicationContext());
                                    if (f.exists()) {
                                        AppUtils.shareFile(WorkoutDetailsActivity.this, f, "workout.gif", "image/gif");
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
                settings.drawRoute(WorkoutDetailsActivity.this, heartRawData, false);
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

    /**
     * Recalculates the steps and rebinds the summary synchronously on the calling thread.
     * updateHeader runs on a new background thread. The "done" toast appears straight away,
     * possibly before the header refresh finishes.
     */
    public final void recalculateSteps() {
        workout.calculateSteps(getApplicationContext());
        bindWorkoutSummary(WorkoutDetailsActivity.this, findViewById(R.id.workoutDetailsRoot), workout, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateHeader(WorkoutDetailsActivity.this);
            }
        }).start();

        Toast.makeText(this, getString(R.string.done), Toast.LENGTH_SHORT).show();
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
                ((TextView) findViewById(R.id.textViewHeartMinRateDateTime)).setText(app.format.AppUtils.formatTimeShort(this, heartMinTime));
            }
            if (heartMaxTime > 0) {
                ((TextView) findViewById(R.id.textViewHeartMaxRateDateTime)).setText(app.format.AppUtils.formatTimeShort(this, heartMaxTime));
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
}
