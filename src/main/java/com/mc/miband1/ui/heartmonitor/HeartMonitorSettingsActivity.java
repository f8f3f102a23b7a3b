/*
 * Shows and stores the heart monitor settings: the measuring interval, one of three monitoring
 * modes, and on/off switches for activity tracking, sleep heart rate, ignoring realtime data and
 * the turn on/off confirmation. Each control writes to the shared UserPreferences instance and
 * saves it right away. Turning sleep heart rate on or off also pushes the change to the device.
 * requestHeartMonitorUpdate registers resultReceiver, sends an action, and starts an
 * AwaitResultRunnable thread that waits on resultLatch for the receiver to count it down. When the
 * activity is destroyed it broadcasts the final enabled state and interval.
 */
package com.mc.miband1.ui.heartmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.WebBrowserActivity;
import com.mc.mibandlite1.R;

import app.util.AppUtils;


import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

import java.util.concurrent.CountDownLatch;

/**
 * The anonymous listeners call the static accessors below rather than reading the fields directly,
 * so those accessors must stay in step with the fields.
 */
public class HeartMonitorSettingsActivity extends AppCompatActivity {

    /**
     * Cleared by requestHeartMonitorUpdate and set only by resultReceiver. ResultToastRunnable
     * reads it on the UI thread after the wait to choose which toast to show.
     */
    public boolean saveSucceeded;
    /**
     * Replaced by a new one-count latch on every update request. AwaitResultRunnable reads
     * whichever latch is current when it starts waiting.
     */
    public CountDownLatch resultLatch;
    /**
     * Assigned in onCreate before any listener that reads them through the static getters is
     * attached.
     */
    public CompoundButton bandOnlyRadio, notifyOnlyRadio, notifyBandRadio;

    /**
     * Counts down the pending latch when the result action arrives, so the waiting thread wakes
     * before its four-second limit.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent that AppUtils.isNotFromSelf rejects, so a foreign broadcast
            // cannot mark the save as succeeded.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            String action = intent.getAction();
            // saveSucceeded is written before countDown. The waiting thread therefore sees true
            // once the latch releases it.
            if (action.equals("d6999b97-2236-4d34-bf11-63940f60d177")) {
                saveSucceeded = true;
                if (resultLatch != null)
                    resultLatch.countDown();
                // The receiver removes itself after the first result; onPause may later try again,
                // and the second attempt's exception is swallowed there.
                try {
                    unregisterReceiver(resultReceiver);
                } catch (Exception e) {
                    //Ignore
                }
            }
        }
    };

    public static boolean getSaveSucceeded(HeartMonitorSettingsActivity activity) {
        return activity.saveSucceeded;
    }

    /**
     * Returns the value it was given, not the old one.
     */
    public static boolean setSaveSucceeded(HeartMonitorSettingsActivity activity, boolean succeeded) {
        activity.saveSucceeded = succeeded;
        return succeeded;
    }

    public static BroadcastReceiver getResultReceiver(HeartMonitorSettingsActivity activity) {
        return activity.resultReceiver;
    }

    public static CountDownLatch getResultLatch(HeartMonitorSettingsActivity activity) {
        return activity.resultLatch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Applied before setContentView so the layout's strings are loaded in the stored locale.
        AppUtils.applyStoredLocale(HeartMonitorSettingsActivity.this);

        setContentView(R.layout.activity_heart_monitor_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.heart_monitor_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        int colorPrimary = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorPrimary);
        toolbar.setBackgroundColor(colorPrimary);

        // Captured once for reading the initial state; the listeners fetch the instance again each
        // time they run.
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        ((TextView) findViewById(R.id.textViewHeartMonitorTitle)).setText(getString(R.string.tasker_heart_monitor_interval).replace(":", ""));
        // The getter supplies the currently selected index for the interval choice list. The
        // callback stores the chosen index through setHeartMonitorInterval2 and saves at once.
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeHeartMonitorOpt), new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getHeartMonitorIntervalCode();
                    }
                }, getResources().getStringArray(R.array.heart_monitor_interval),
                findViewById(R.id.textViewHeartMonitorValue), new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setHeartMonitorInterval2(index);
                        UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                    }
                });

        // Both the row and its divider start hidden. They are shown only when the three conditions
        // below all hold, which leaves the warning away once it has been acknowledged.
        findViewById(R.id.relativeHeartFirmwareOldWarning).setVisibility(View.GONE);
        findViewById(R.id.lineHeartFirmwareOldWarning).setVisibility(View.GONE);
        if(userPreferences.isVisible() &&
                userPreferences.isFirmwareOutdated() &&
                !userPreferences.isFirmwareMiBand2TooOldAlertShowedHeart()) {
            findViewById(R.id.relativeHeartFirmwareOldWarning).setVisibility(View.VISIBLE);
            findViewById(R.id.lineHeartFirmwareOldWarning).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imageViewIconHeartFirmwareOld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                new AlertDialog.Builder(HeartMonitorSettingsActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.alert_firmware_miband2_old) + "\n\n" +
                                getString(R.string.setting_firmware_version) + ": " + userPreferences.getName() + "\n")
                        .setCancelable(false)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setNeutralButton(getString(R.string.load_more), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The extras pass the page title, a mode value and a help URL
                                // built from StringTable.decodeFourth plus the device language.
                                Intent intent = new Intent(getApplicationContext(), WebBrowserActivity.class);
                                intent.putExtra("8a2e1c5d-ebcb-42f2-8d94-0fa6368e72ef", getString(R.string.help));
                                intent.putExtra("09315f07-cb59-401d-a8be-da8e482d1a1b", 2);
                                intent.putExtra("ae842c0b-bea5-4c7f-86f9-c7a4b4581b1a", StringTable.decodeFourth()
                                        + "help/miband2_firmwareold.php?lang=" + AppUtils.getDefaultLanguage());
                                startActivity(intent);

                                // Both buttons mark the warning as shown, save, and hide the row
                                // and its divider. "Load more" also opens the help page first.
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                userPreferences.setFirmwareMiBand2TooOldAlertShowedHeart(true);
                                userPreferences.savePreferences(getApplicationContext());
                                findViewById(R.id.relativeHeartFirmwareOldWarning).setVisibility(View.GONE);
                                findViewById(R.id.lineHeartFirmwareOldWarning).setVisibility(View.GONE);
                            }
                        })
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                userPreferences.setFirmwareMiBand2TooOldAlertShowedHeart(true);
                                userPreferences.savePreferences(getApplicationContext());
                                findViewById(R.id.relativeHeartFirmwareOldWarning).setVisibility(View.GONE);
                                findViewById(R.id.lineHeartFirmwareOldWarning).setVisibility(View.GONE);
                            }
                        })
                        .show();
            }
        });

        bandOnlyRadio = (CompoundButton) findViewById(R.id.radioModeBandOnly);
        notifyOnlyRadio = (CompoundButton) findViewById(R.id.radioModeNotifyOnly);
        notifyBandRadio = (CompoundButton) findViewById(R.id.radioModeNotifyBand);

        // The stored mode maps 1 to band only, 0 to notify only and 2 to notify plus band. Any
        // other value leaves no radio checked.
        if(userPreferences.getHeartMonitorMode() == 1){
            bandOnlyRadio.setChecked(true);
        }else if(userPreferences.getHeartMonitorMode() == 0){
            notifyOnlyRadio.setChecked(true);
        }else if(userPreferences.getHeartMonitorMode() == 2){
            notifyBandRadio.setChecked(true);
        }
        // These listeners are attached after the initial setChecked calls, so restoring the saved
        // mode does not save again or raise the warning dialog.
        bandOnlyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setHeartMonitorMode(1);
                    userPreferences.savePreferences(getApplicationContext());
                    // The mode is saved before this check. On an unsupported device the choice is
                    // still kept, and the dialog only warns.
                    if(!userPreferences.isHeartMonitorSupported()){
                        new AlertDialog.Builder(HeartMonitorSettingsActivity.this, R.style.MyAlertDialogStyle)
                                .setMessage(getString(R.string.heart_monitor_device_warning1) + "\n" + getString(R.string.heart_monitor_device_warning2))
                                .setCancelable(false)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        notifyOnlyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setHeartMonitorMode(0);
                    userPreferences.savePreferences(getApplicationContext());
                }
            }
        });
        // Same as band only but stores mode 2, and warns the same way on unsupported devices.
        notifyBandRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                    userPreferences.setHeartMonitorMode(2);
                    userPreferences.savePreferences(getApplicationContext());
                    if(!userPreferences.isHeartMonitorSupported()){
                        new AlertDialog.Builder(HeartMonitorSettingsActivity.this, R.style.MyAlertDialogStyle)
                                .setMessage(getString(R.string.heart_monitor_device_warning1) + "\n" + getString(R.string.heart_monitor_device_warning2))
                                .setCancelable(false)
                                .setTitle(getString(R.string.notice_alert_title))
                                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        // Lets the labels and the band-only warning text act as part of their radios. Checking a
        // radio through setChecked fires its change listener, which saves the mode.
        View.OnClickListener modeLabelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.textViewModeBandOnly:
                    case R.id.textViewModeBandOnlyWarning1:
                        getBandOnlyRadio(HeartMonitorSettingsActivity.this).setChecked(true);
                        break;
                    case R.id.textViewModeNotifyOnly:
                        getNotifyOnlyRadio(HeartMonitorSettingsActivity.this).setChecked(true);
                        break;
                    case R.id.textViewModeNotifyBand:
                        getNotifyBandRadio(HeartMonitorSettingsActivity.this).setChecked(true);
                        break;
                }
            }
        };
        findViewById(R.id.textViewModeBandOnly).setOnClickListener(modeLabelClickListener);
        findViewById(R.id.textViewModeBandOnlyWarning1).setOnClickListener(modeLabelClickListener);
        findViewById(R.id.textViewModeNotifyOnly).setOnClickListener(modeLabelClickListener);
        findViewById(R.id.textViewModeNotifyBand).setOnClickListener(modeLabelClickListener);

        // Each switch starts from the stored value, and its listener saves the new state
        // immediately.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeHeartMonitorActivities),
                findViewById(R.id.switchHeartMonitorActivities),
                userPreferences.isHeartMonitorTrackActivities(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setHeartMonitorTrackActivities(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSleepHeart),
                findViewById(R.id.switchSleepHeart),
                userPreferences.isSleepHeart(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean checked) {
                        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        // Only when needsFirmwareCheck is true is the new value saved and sent to
                        // the device through requestHeartMonitorUpdate.
                        if (userPreferences != null
                                && userPreferences.needsFirmwareCheck()) {
                            UserPreferences.getInstance(getApplicationContext()).setSleepHeart(checked);
                            UserPreferences.getInstance(getApplicationContext()).savePreferences(getApplicationContext());
                            triggerHeartMonitorUpdate(HeartMonitorSettingsActivity.this, checked);
                        } else {
                            // Otherwise the toast explains the limit, and the preference is set to
                            // false in memory.
                            Toast.makeText(HeartMonitorSettingsActivity.this, R.string.miband_1s_2_only, Toast.LENGTH_LONG).show();
                            UserPreferences.getInstance(getApplicationContext()).setSleepHeart(false);
                        }
                    }
                });
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeIgnoreRealtimeData),
                findViewById(R.id.switchIgnoreRealtimeData),
                userPreferences.isHeartMonitorIgnoreRealtimeData(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setHeartMonitorIgnoreRealtimeData(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                        // Turning on ignore realtime data while band only is not selected shows a
                        // hint and highlights the band-only radio.
                        if(isChecked && !getBandOnlyRadio(HeartMonitorSettingsActivity.this).isChecked()) {
                            DialogHelper.getInstance().showNotice(HeartMonitorSettingsActivity.this,
                                    getString(R.string.heart_monitor_realtime_hint));
                            AppUtils.highlightView(HeartMonitorSettingsActivity.this, R.id.radioModeBandOnly);
                        }
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeTurnOffConfirmation),
                findViewById(R.id.switchTurnOffConfirmation),
                userPreferences.isHeartMonitorTurnOnOffConfirmation(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setHeartMonitorTurnOnOffConfirmation(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });


        // Unsupported devices lose the activity tracking row and its divider. Supported devices
        // lose the band-only warning label instead.
        if(!userPreferences.isHeartMonitorSupported()){
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartMonitorActivities), View.GONE);
        }else{
            findViewById(R.id.textViewModeBandOnlyWarning1).setVisibility(View.GONE);
        }

        // An extra equal to 1 asks for the sleep heart row to be highlighted. A missing extra
        // defaults to -1, so nothing is highlighted.
        if(getIntent() != null && getIntent().getIntExtra("4436627f-408a-43f1-a12b-983c5b501c01", -1) == 1){
            // onCreate runs on the UI thread, so Activity.runOnUiThread runs this block straight
            // away rather than queuing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.highlightView(HeartMonitorSettingsActivity.this, R.id.relativeSleepHeart);
                }
            });
        }

    }

    /**
     * Static entry point so the anonymous switch listener can start an update.
     */
    public static void triggerHeartMonitorUpdate(HeartMonitorSettingsActivity activity, boolean enabled){
        activity.requestHeartMonitorUpdate(enabled);
    }

    public static CompoundButton getBandOnlyRadio(HeartMonitorSettingsActivity activity) {
        return activity.bandOnlyRadio;
    }

    public static CompoundButton getNotifyOnlyRadio(HeartMonitorSettingsActivity activity) {
        return activity.notifyOnlyRadio;
    }

    public static CompoundButton getNotifyBandRadio(HeartMonitorSettingsActivity activity) {
        return activity.notifyBandRadio;
    }

    /**
     * The order matters here. The flag is reset and a new latch is created before the receiver is
     * registered and the action is sent. A result that arrives quickly then counts down the right
     * latch and is not overwritten afterwards.
     */
    public final void requestHeartMonitorUpdate(final boolean enabled) {
        saveSucceeded = false;
        resultLatch = new CountDownLatch(1);
        try {
            IntentFilter pairingIntentFilter = new IntentFilter();
            pairingIntentFilter.addAction("d6999b97-2236-4d34-bf11-63940f60d177");
            // Only senders holding the StringTable.sourceToken permission can deliver to this
            // receiver. If registering fails, the exception is swallowed and the wait simply times
            // out.
            registerReceiver(resultReceiver, pairingIntentFilter,
                    StringTable.sourceToken, null);
        } catch (Exception e) {
            //Ignore
        }

        // Asks for the change to be applied. The result comes back later as the action the
        // receiver listens for.
        AppUtils.sendAction(this, "0a0a2b5f-cfb3-4f5b-8e99-9d5f986d00ac");

        // The wait runs on its own thread so the UI thread is not blocked for up to four seconds.
        new Thread(new AwaitResultRunnable(this, enabled)).start();
    }

    /**
     * Each time the screen closes it broadcasts the final heart monitor state, whatever was
     * changed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Intent intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");

        // The enabled extra is an int code, not a boolean: 10 when monitoring is disabled and 11
        // when it is enabled.
        if (!userPreferences.isHeartMonitorEnabled())
            intent.putExtra("enabled", 10);
        else
            intent.putExtra("enabled", 11);
        intent.putExtra("userPresence", true);

        intent.putExtra("interval", userPreferences.getHeartMonitorInterval());
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops listening for results when the screen leaves the foreground. A result that arrives
     * after this is not seen, and the waiting thread times out and reports failure.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws, which happens when the receiver
        // has already removed itself or was never registered. The exception is ignored.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            //Ignore
        }
    }
}
