/*
 * Runs a stopwatch screen whose timing happens on a worker thread in StopWatchTimer, which posts
 * the elapsed time to the main thread about every 50 ms. Start comes from the menu or from an app
 * broadcast received while the screen is alive. Each start either records a lap and starts a fresh
 * timer, or, in pause mode, toggles between running and stopped. Laps accumulate in lapCount and
 * totalLapTime and are shown newest first. Three menu toggles persist through PrefsStore and are
 * read back in onCreate. An enabled flag is broadcast as true in onResume and false when the
 * screen closes.
 */
package com.mc.miband1.ui.tools;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import locale.LocaleUtils;

import app.file.PrefsStore;

import app.text.StringTable;

public class StopWatchActivity extends AppCompatActivity {

    /**
     * Ignores intents that AppUtils.isNotFromSelf rejects. A matching start action acts like
     * pressing start, including the 200 ms debounce in startOrLap.
     */
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            if (intent.getAction().equals("d6643429-ff6a-48fc-bdea-ef600030a375")) { // Start action
                startOrLap();
            }
        }
    };

    /**
     * Used only in pause mode: 0 means stopped, 1 means running.
     */
    public int state = 0;
    /**
     * The current timer, replaced by a new instance on every start; it is null only before the
     * first start or after a reset.
     */
    public StopWatchTimer timer = null;
    public TextView timeText, totalTimeText;
    public ViewGroup lapContainer;

    /**
     * Number of laps recorded since the last stop or reset; it gives each new row its number.
     */
    public int lapCount = 0;

    /**
     * Sum of the recorded lap times in milliseconds, shown as the total.
     */
    public long totalLapTime = 0;

    /**
     * Guards onResume so the receiver is registered only once; onDestroy unregisters it.
     */
    public boolean receiverRegistered = false;

    public boolean keepScreenOn = false;

    public boolean pauseMode = false;

    public boolean counterMode = false;

    /**
     * Captured in onPrepareOptionsMenu and null until the menu has been prepared, which is why
     * startOrLap checks it.
     */
    public MenuItem stopMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_stop_watch);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.stopwatch));

        // Apply toolbar color
        int _toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), _toolbarColor);
        toolbar.setBackgroundColor(_toolbarColor);

        timeText = (TextView) findViewById(R.id.textViewStopWatch);
        totalTimeText = (TextView) findViewById(R.id.textViewStopWatchTotal);
        lapContainer = (ViewGroup) findViewById(R.id.containerStopWatchLaps);

        // These three flags must be loaded before updateKeepScreenOn runs and before the menu
        // reads them to set its check marks.
        keepScreenOn = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "stopWatchKeepScreenOn");
        pauseMode = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "stopWatchPauseMode");
        counterMode = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "stopWatchCounterMode");
        updateKeepScreenOn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends its worker thread's loop; otherwise it would keep posting
        // updates after the screen is gone.
        unregisterReceiver(timeReceiver);
        receiverRegistered = false;
        if (timer != null) timer.stop();

        Intent disableIntent = AppUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        disableIntent.putExtra("enabled", false);
        AppUtils.sendAppBroadcast(StopWatchActivity.this, disableIntent);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                showStopConfirmDialog();
                return false;
        }

        return super.onKeyDown(keycode, e);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, while registration happens only once because of
        // receiverRegistered.
        Intent enableIntent = AppUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        enableIntent.putExtra("enabled", true);
        AppUtils.sendAppBroadcast(StopWatchActivity.this, enableIntent);
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("d6643429-ff6a-48fc-bdea-ef600030a375"); //Start
            // Only senders holding the permission named by StringTable.sourceToken can deliver the
            // start action.
            registerReceiver(timeReceiver, filter, StringTable.sourceToken, null);
            receiverRegistered = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_stopwatch, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each time the menu is prepared, start is shown and stop hidden; startOrLap makes stop
        // visible again.
        stopMenuItem = menu.findItem(R.id.action_stop);
        menu.findItem(R.id.action_stopwatch_pause).setChecked(pauseMode);
        menu.findItem(R.id.action_stopwatch_keep_screen_on).setChecked(keepScreenOn);
        menu.findItem(R.id.action_stopwatch_counter_mode).setChecked(counterMode);

        menu.findItem(R.id.action_start).setVisible(true);
        stopMenuItem.setVisible(false);

        return true;
    }

    /**
     * Yes broadcasts enabled=false and finishes; cancel does nothing. onDestroy sends the same
     * broadcast again as the screen goes away.
     */
    public final void showStopConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.confirm)).setMessage(R.string.are_you_sure).setPositiveButton(getString(android.R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent disableIntent = AppUtils.buildActionIntent("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
                        disableIntent.putExtra("enabled", false);
                        AppUtils.sendAppBroadcast(StopWatchActivity.this, disableIntent);
                        finish();
                    }
                }).setNegativeButton(getString(android.R.string.cancel),  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @SuppressLint("DefaultLocale")
    public final String formatElapsed(long elapsedMillis) {
        int milis = (int) (elapsedMillis % 1000);
        int elapsedSeconds = (int) (elapsedMillis / 1000);

        int hours = (elapsedSeconds / 3600);
        elapsedSeconds -= hours * 3600;
        int min = (elapsedSeconds / 60);
        elapsedSeconds -= min * 60;
        int sec = elapsedSeconds % 60;

        String time = "";

        if (hours>0) time += String.format("%02d", hours) + ":";

        time += String.format("%02d", min) + ":";
        time += String.format("%02d", sec) + ".";
        time += String.format("%03d", milis);

        return time;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            showStopConfirmDialog();
            return true;
        case R.id.action_stopwatch_keep_screen_on:
            item.setChecked(!item.isChecked());
            keepScreenOn = item.isChecked();
            PrefsStore.getInstance().putBoolean(getApplicationContext(), "stopWatchKeepScreenOn", keepScreenOn);
            updateKeepScreenOn();
            return true;
        case R.id.action_stopwatch_pause:
            item.setChecked(!item.isChecked());
            pauseMode = item.isChecked();
            PrefsStore.getInstance().putBoolean(getApplicationContext(), "stopWatchPauseMode", pauseMode);
            // Switching mode while running stops the timer, records its time as a lap and then
            // clears the counters and every lap row, including the one just added.
            if (timer != null && timer.isRunning()) {
                state = 0;
                addLap(timer.stop());
                lapCount = 0;
                totalLapTime = 0;
                lapContainer.removeAllViews();
            }
            return true;
        case R.id.action_stopwatch_counter_mode:
            item.setChecked(!item.isChecked());
            counterMode = item.isChecked();
            PrefsStore.getInstance().putBoolean(getApplicationContext(), "stopWatchCounterMode", counterMode);
            return true;
        case R.id.action_start:
            startOrLap();
            return true;
        case R.id.action_stop:
            // Unlike the pause toggle, stop keeps the lap rows on screen and only resets the
            // counters, so the next laps are numbered from 1 again.
            if (timer != null && timer.isRunning()) {
                state = 0;
                addLap(timer.stop());
                lapCount = 0;
                totalLapTime = 0;
            }
            return true;
        case R.id.action_stopwatch_clear_all:
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setTitle(getString(R.string.confirm)).setMessage(R.string.are_you_sure).setPositiveButton(getString(android.R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetStopWatch();
                        }
                    }).setNegativeButton(getString(android.R.string.cancel),  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return true;
        case R.id.action_share:
            AppUtils.shareView(findViewById(R.id.containerMain), StopWatchActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets state, timer and counters at once but clears the views only after 400 ms. stop() has
     * already posted a time update to the main thread, and the delay lets that update run first so
     * it cannot overwrite the reset text.
     */
    public final void resetStopWatch() {
        if (timer!=null) timer.stop();
        state = 0;
        if (timer!=null) timer.stop();
        timer = null;
        lapCount = 0;
        totalLapTime = 0;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                timeText.setText("00:00:00");
                totalTimeText.setText("00:00:00");
                lapContainer.removeAllViews();
            }
        },400);
    }

    public final void updateKeepScreenOn() {
        if(keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public long lastClickTime = 0;
    public final void startOrLap() {
        // Presses less than 200 ms after the previous one are ignored, so a double tap or a
        // duplicate broadcast does not record a near-zero lap.
        if (System.currentTimeMillis() - lastClickTime < 200) return;
        lastClickTime = System.currentTimeMillis();

        if (stopMenuItem!=null) stopMenuItem.setVisible(true);

        // In pause mode each press alternates between starting a fresh timer and stopping it as a
        // lap.
        if (pauseMode) {
            if (state == 0) {
                if (timer != null) timer.stop();
                timer = new StopWatchTimer();
                new Thread(timer).start();
                state = 1;
            } else {
                state = 0;
                long time = timer.stop();
                addLap(time);
            }
        } else {
            // In normal mode the running timer's time becomes a lap and a new timer starts at
            // once, so laps are back-to-back segments. For example, presses at 0, 1500 and 4000 ms
            // record laps of 1500 and 2500 ms, with a total of 4000.
            if (timer != null && timer.isRunning()) {
                long time = timer.stop();
                addLap(time);
            }
            timer = new StopWatchTimer();
            new Thread(timer).start();
        }
    }

    public final void addLap(long lapTime) {
        // Each lap row shows the lap number, the lap time and the running total after this lap.
        lapCount++;
        totalLapTime += lapTime;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.row_stopwatch, null);
        ((TextView) layout.findViewById(R.id.textViewLapCounter)).setText(getString(R.string.lap) + " " + lapCount);
        ((TextView) layout.findViewById(R.id.textViewTime)).setText(formatElapsed(lapTime));
        ((TextView) layout.findViewById(R.id.textViewTotalTime)).setText(formatElapsed(totalLapTime));

        // Add first
        lapContainer.addView(layout, 0);

        // Set total time
        totalTimeText.setText(formatElapsed(totalLapTime));

        // Counter mode
        if (counterMode) {
            // In counter mode, every lap broadcasts the lap count under this action in the extra
            // named number.
            Intent counterIntent = new Intent("efe88245-51f6-4e01-aefc-b43790fcd84f");
            counterIntent.putExtra("number", lapCount);
            AppUtils.sendAppBroadcast(getApplicationContext(), counterIntent);
        }
    }

    /**
     * An inner class so it can post to timeText and use formatElapsed. The start time is fixed at
     * construction, so the timer must be started right after it is created.
     */
    public class StopWatchTimer implements Runnable {
        public long startTime;
        public boolean stopped;

        public StopWatchTimer() {
            this.startTime = System.currentTimeMillis();
        }

        public final long elapsedMillis() {
            return System.currentTimeMillis() - startTime;
        }

        public boolean isRunning() {
            return !stopped;
        }

        /**
         * Marks the timer stopped so the run loop exits after its current sleep, posts a final
         * display update and returns the elapsed time at this moment.
         */
        public long stop() {
            stopped = true;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    timeText.setText(formatElapsed(elapsedMillis()));
                }
            });

            return elapsedMillis();
        }

        @Override
        public void run() {
            // Posts a display update about every 50 ms until stopped; an interrupt only cuts a
            // sleep short, and the loop goes on.
            while (!stopped) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(formatElapsed(elapsedMillis()));
                    }
                });
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
