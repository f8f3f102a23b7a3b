package com.mc.miband1.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.Toast;

import app.text.AnalyticsTracker;

import app.auto.CallManager;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.tables8.BleScanner;
import app.tables8.MessageBuilder;
import app.tables8.WorkoutManager;

import app.tables11.ActionItem;
import app.tables11.DelayCommand;
import app.tables11.FirmwareCommand;
import app.tables11.HeaderItem;
import app.tables11.HeartItem;
import app.tables11.Mode2Command;
import app.tables11.Mode3Command;
import app.tables11.Mode4Command;
import app.tables11.NotificationPacket;
import app.tables11.SleepItem;
import app.tables11.StartItem;
import app.tables11.WeatherItem;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;

import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;

import app.tables32.ByteTables2;

import app.text2.BluetoothHelper;
import app.text2.CompanionAppHelper;
import app.text2.GoogleFitSync;

import app.battery.SyncPreferences;
import app.pedometer.StepCounter;
import app.util.AppUtils;
import calendar.sync.CalendarReminderSync;
import miroto.ipc.TimedMessage;

/**
 * Service that turns notifications into band command chains and runs Google Fit syncs and device
 * discovery.
 */
public class BaseService extends Service {
    public static long lastSyncTime;
    public static MediaControllerCompat mediaController;
    public static int attemptCount;
    public static int retryCount = 0;

    public AnalyticsTracker miBandHelper;
    public BLEManager bleManager;
    public CallManager connection;
    public Future pendingTask;
    public StepCounter profileStore;
    public CountDownLatch initLatch;

    public long lastConnectTime;
    public long lastUpdateTime;
    public long lastCheckTime;
    public long lastReceiveTime;
    public long lastAckTime;
    public boolean running;
    public String address = null;

    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.shouldIgnore(intent))
                return;
            // Filtered intents are ignored. Any other intent ends the current workout session.
            WorkoutManager.getInstance(getBleManager(BaseService.this)).stopSession();
        }
    };

    public BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calendar changes trigger a reminder sync only when that sync is enabled.
            CalendarReminderSync.getInstance().syncIfEnabled(getBleManager(BaseService.this));
        }
    };

    /**
     * Builds the band command chain for one notification and sends it. Nothing is sent without
     * preferences, with Bluetooth off, or while a sync is running.
     */
    public final void sendNotification(NotificationRule n, boolean finalCall, boolean useMiFit) {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());
        if (profileData==null)
            return;
        if (!BleScanner.getInstance().isBluetoothEnabled())
            return;
        if (bleManager!=null && bleManager.isSyncing())
            return;
        // Hidden or locked-with-custom-mode profiles stop here, so none of the band command
        // building below runs for them.
        if (profileData.isHidden() || (profileData.isLocked() && profileData.isModeNotificationCustomized())){
            // Only queue the notification, no band commands are built in this mode
            if (bleManager != null) {
                TaskChain cmd = new TaskChain(n, finalCall);
                cmd.setAttempts(n.getRemindFixed());
                bleManager.notificationQueue.enqueue(cmd);
                if (bleManager.notificationBinder!=null)
                    bleManager.notificationBinder.showNotification(n);
                if (bleManager.notificationServiceBinder!=null)
                    bleManager.notificationServiceBinder.sendConfig(null);
            }
            return;
        }

        int verBand = ByteTables2.getInstance().refreshStatus(this,false);

        // This unbraced if covers the whole picture block, so pictures are tried only when
        // useMiFit is false.
        if (!useMiFit)
        if (verBand == ByteTables2.tableOne[80] && profileData.isAnyFeatureActive()) {
            if (n.isNotifPicture() && n.hasNotificationPicture()){
                boolean result = ((ExtendedDeviceHandler) bleManager.deviceHandler).sendFirmwareFile(bleManager, n.getNotificationPictureUri(), new ResumeTask(BaseService.this, n, finalCall));
                // The picture URI is cleared whether or not the transfer started. If the transfer
                // fails, the normal alert below is built without the picture.
                n.clearNotificationPictureUri();
                // Only a started transfer ends here. On failure the code falls through to the
                // ordinary command chain.
                if (result) {
                    return;
                }
            } else {
                if (n.hasCustomPicture()) {
                    ImageRenderer imageHandler = WatchfaceUtils.createHandler(profileData, false);

                    if (imageHandler != null) {
                        byte[] content = imageHandler.renderUri(bleManager.getContext(),n.getPictureUri());
                        // A missing renderer or null image bytes falls through to the normal alert
                        // instead of returning.
                        if (content != null) {
                            final ExtendedDeviceHandler deviceHandler = (ExtendedDeviceHandler) bleManager.deviceHandler;
                            deviceHandler.firmwareController = NewFirmwareController.createFromBytes(bleManager, content);

                            // Returning right after posting leaves the alert itself to the
                            // completion task, so it is sent only after the picture upload
                            // finishes.
                            deviceHandler.firmwareController.setOnComplete(new DelayedConnectTask(this, n, finalCall));

                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // The upload is started on the main looper. A
                                                // failure there only shows a toast, and the pending
                                                // alert then depends on the completion task.
                                                deviceHandler.firmwareController.start2(true);
                                            } catch (Exception e) {
                                                Toast.makeText(BaseService.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
            }
        }

        long endDelay = profileData.getMinDelay();
        profileData.getNormalDelay();
        long callDelay = profileData.getV2AlertDelay();

        // For this band version the remind interval is set to zero before the chain is built.
        if (verBand == ByteTables2.fifthTable2[37])
            n.setRemindInterval(0,true);

        List<ActionItem> commands = new ArrayList<ActionItem>();

        TaskChain musicCommands = new TaskChain(n, commands, finalCall);
        musicCommands.setRetryCount(n.getVibrateRepeat());
        musicCommands.setPendingCount(n.getRepeat());
        musicCommands.setAttempts(n.getRemindFixed());

        // The colour is reduced to three bytes that fill slots 1 to 3 of every flash packet below.
        final byte[] flashColour = AppUtils.rgbToQuantizedBytes(n.getBandColour());

        String firmwareVersion = profileData.getName();

        boolean customAlertString = UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled();

        if (profileData.isAdvancedAlertsEnabled()) {
            if (((n instanceof IncomingCallAlert) &&
                    (!((IncomingCallAlert)n).shouldUseCustomIcon(profileData) || profileData.isSleepTrackingEnabled() ||
                    (verBand != ByteTables2.tableOne[82]))) || n.getPackageName().startsWith("incomingCallTest")) {
                // With sleep tracking the chain is built inside the callbacks and the method
                // returns, so sendBandPacket at the end is never reached for this case.
                if (profileData.isSleepTrackingEnabled()){
                    final TaskChain musicCommands2 = musicCommands;

                    Runnable runIfConnected = new Runnable() {
                        @Override
                        public void run() {
                            // When connected, only a plain text message with the caller name is
                            // written, and only if the companion app is absent.
                            if (!CompanionAppHelper.isMiFitInstalled(BaseService.this.getApplicationContext())) {
                                String name1 = getString(R.string.app_incoming_call);
                                if (n instanceof IncomingCallAlert){
                                    name1 = ((IncomingCallAlert) n).getDisplayName();
                                }
                                NotificationRule notification = new NotificationRule();
                                notification.setIconSlot3(1998);
                                notification.setPackageName("");

                                getBleManager(BaseService.this).writeCommands(NotificationPacket.buildMessages(BaseService.this.getApplicationContext(), name1, "", notification));
                            }
                        }
                    };

                    Runnable runIfDisconnected = new Runnable() {
                        @Override
                        public void run() {
                            if (n instanceof IncomingCallAlert){

                                IncomingCallAlert ica = (IncomingCallAlert) n;

                                n.setDisplayNotificationText(true);
                                n.setNotificationText(((IncomingCallAlert) n).getDisplayName());
                                n.setIconRepeat(20);
                                if (ica.isStopVibrationV2()){
                                    // The repeat count is the stop time divided by 2.5 and
                                    // truncated. For example, 12 s gives 4, and 2 s gives 0, which
                                    // the next check raises to 1.
                                    n.setIconRepeat((int) (ica.getStopVibrationSeconds()/2.5));
                                    if (n.getIconRepeat() ==0)
                                        n.setIconRepeat(1);
                                }

                                n.mixTextVibration = true;

                                // Without a custom icon the call uses a fixed pattern: 12 pulses
                                // of 300 ms with 100 ms gaps.
                                if (!((IncomingCallAlert) n).shouldUseCustomIcon(profileData)){
                                    n.setIconSlot2(23);
                                    n.setIconSlot3(23);

                                    n.setAddCustomVibration(false);
                                    n.setVibrateNumber(12);
                                    n.setVibrateLength(300,false);
                                    n.setVibrateDelay(100,false);
                                }
                            }
                            MessageBuilder.getInstance().buildMessages(BaseService.this.getApplicationContext(),profileData, n, musicCommands2);
                            handleCommand(BaseService.this, musicCommands2);
                        }
                    };

                    BluetoothHelper.runIfBandConnected(getApplicationContext(),runIfConnected,runIfDisconnected);
                    return;
                } else {
                    MessageBuilder.getInstance().buildCallMessages(bleManager,n,musicCommands);
                }
            } else {
                if ((n instanceof IncomingCallAlert) && ((IncomingCallAlert)n).shouldUseCustomIcon(profileData)){
                    n.setIconSlots(((IncomingCallAlert)n).getCallIconSlots());

                    n.setIconRepeat(20);
                    n.setAddCustomVibration(false);
                    if (((IncomingCallAlert)n).isStopVibrationV2()){
                        // Same truncation as the other call path: 5 s gives 2, and anything under
                        // 2.5 s is forced up to 1.
                        n.setIconRepeat((int) (((IncomingCallAlert)n).getStopVibrationSeconds()/2.5));
                        if (n.getIconRepeat()==0)
                            n.setIconRepeat(1);
                    }

                    if (profileData.isCallerNameShown()) {
                        n.setDisplayNotificationText(true);
                        n.setNotificationText(((IncomingCallAlert) n).getDisplayName());
                    }

                    // The vibration is taken from the call alert and its type is set to 1 only for
                    // this band version.
                    if (verBand == ByteTables2.tableOne[82]){
                        n.setBandVibration(((IncomingCallAlert)n).getBandVibration().clone());
                        n.getBandVibration().setVibrationType((byte) 1);
                    }
                }
                // The text returned by the message builder is kept on the notification as
                // transient text.
                n.setNotificationTextLastCleanTransient(MessageBuilder.getInstance().buildMessages(getApplicationContext(), profileData, n, musicCommands));
            }
        } else {
            if ((!profileData.isMiBandVersion3()) && (!profileData.isBand5Firmware())) {
                if (n.getPackageName().equals("com.mc.miband.incomingCall")) {
                    // Up to 25 alert rounds are built. Vibration goes into a round by mode: mode 1
                    // only the first round, mode 2 the first getVibrateRepeat rounds, mode 3 every
                    // round, mode 0 none.
                    for (int add = 0; add < 25; add++) {
                        if (AppUtils.compareVersions(firmwareVersion,"5.15.1.1") >= 0) {
                            if ((n.getVibrateMode() != 0) && (((n.getVibrateMode() == 2) && (add < n.getVibrateRepeat())) || (n.getVibrateMode() == 1 && (add <= 0))
                                    || (n.getVibrateMode() == 3))) {
                                commands.add(FirmwareCommand.forDevice(profileData));
                                commands.add(new DelayCommand(1600));
                                commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2],1}));
                                commands.add(new DelayCommand(callDelay));
                            }
                        } else {
                            if ((n.getVibrateMode() != 0) && (((n.getVibrateMode() == 2) && (add < n.getVibrateRepeat())) || (n.getVibrateMode() == 1 && (add <= 0))
                                    || (n.getVibrateMode() == 3))) {
                                commands.add(FirmwareCommand.forDevice(profileData));
                                commands.add(new DelayCommand(1000));
                            }
                            commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2],1}));
                            commands.add(new DelayCommand(1600));
                        }
                    }
                } else {
                    if (n.getInitialDelay() > 0) {
                        // The initial delay is in seconds. For example, 3 becomes a 3000 ms header
                        // delay.
                        long additionalDelay = n.getInitialDelay() * 1000;
                        commands.add(new HeaderItem(additionalDelay));
                    }
                    // Vibration is added unless the mode is 0, or the mode is 2 and the retry
                    // count set from getVibrateRepeat is 0.
                    if ((n.getVibrateMode() != 0) && (((n.getVibrateMode() == 2) && (musicCommands.getRetryCount() == 0)) ? false : true)) {
                        if (n.isFlashFirst()) {
                            commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2], 1}));
                            commands.add(new DelayCommand(endDelay));
                        }

                        if ((n.getVibratePatternMode()==1) && (verBand!=ByteTables2.fifthTable2[114])) {
                            try {
                                int a[] = parseIntList(n.getVibratePatternCustomNormalized(), customAlertString);
                                // The custom pattern is read as on/off pairs: even index is the
                                // vibration length, odd index the pause after it, in milliseconds.
                                // An odd-length list throws on a[index + 1], and the pairs already
                                // added before the exception stay in the command list.
                                for (int index = 0; index < a.length; index = index + 2) {
                                    commands.add(FirmwareCommand.forDevice(profileData));
                                    commands.add(new DelayCommand(a[index]));
                                    commands.add(WeatherItem.forFirmwareVersion(profileData));
                                    commands.add(new DelayCommand(a[index + 1]));
                                }
                            } catch (Exception e){
                                Toast.makeText(this,"Invalid custom vibration pattern",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int add = 0; add < n.getVibrateNumber(); add++) {
                                if (verBand==ByteTables2.fifthTable2[20]) {
                                    commands.add(FirmwareCommand.forDevice(profileData));
                                    // No delay follows the last pulse, so the chain ends right
                                    // after it.
                                    if (add < n.getVibrateNumber() - 1) {
                                        commands.add(new DelayCommand(2000));
                                    }
                                } else {
                                    if (add == 0) {
                                        commands.add(StartItem.forVersion2(firmwareVersion));
                                    } else {
                                        commands.add(FirmwareCommand.forDevice(profileData));
                                    }
                                    commands.add(new DelayCommand(n.getVibrateLength()));
                                    commands.add(WeatherItem.forFirmwareVersion(profileData));
                                    // The gap is added only between pulses, never after the last
                                    // one.
                                    if (add < n.getVibrateNumber() - 1) {
                                        commands.add(new DelayCommand(n.getVibrateDelay()));
                                    }
                                }
                            }
                            commands.add(new DelayCommand(endDelay));
                        }
                    }

                    // Same rule for the flash: skipped for mode 0, and for mode 2 when the pending
                    // count taken from getRepeat is 0.
                    if ((n.getFlashMode() != 0) && (((n.getFlashMode() == 2) && (musicCommands.getPendingCount() == 0)) ? false : true)) {
                        for (int add = 0; add < n.getFlashNumber(); add++) {
                            commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2], 1}));
                            if (verBand==ByteTables2.fifthTable2[37]){
                                // For this band version flashes are spaced by a fixed 2400 ms,
                                // with none after the last.
                                if (add < n.getFlashNumber() - 1) {
                                    commands.add(new DelayCommand(2400));
                                }
                            } else {
                                commands.add(new DelayCommand(n.getFlashLength()));
                                commands.add(SleepItem.forVersion(firmwareVersion));
                                if (add < n.getFlashNumber() - 1) {
                                    commands.add(new DelayCommand(n.getFlashDelay()));
                                }
                            }
                        }
                        commands.add(new DelayCommand(endDelay));
                    }
                }
            } else {
                if ((n.getPackageName().equals("com.mc.miband.incomingCall") || n.getPackageName().startsWith("incomingCallTest"))) {

                    if (n.getInitialDelay() > 0) {
                        long additionalDelay = n.getInitialDelay() * 1000;
                        commands.add(new HeaderItem(additionalDelay));

                    }

                    // A test call alerts only once
                    int end = 25;
                    if (n.getPackageName().startsWith("incomingCallTest"))
                        end = 1;

                    for (int add = 0; add < end; add++) {
                        // Remind modes: 0 alerts in the first round only, 2 in the first
                        // getRemindFixed rounds, 1 in every round up to end.
                        if (((n.getRemindMode() == 2) && (add < n.getRemindFixed())) || (n.getRemindMode() == 0 && (add <= 0))
                                || (n.getRemindMode() == 1)) {
                            if (n.getMode()==1) {
                                commands.add(new Mode2Command());
                            } else if (n.getMode()==2){
                                commands.add(new Mode4Command());
                            } else {
                                commands.add(new Mode3Command());
                            }
                            commands.add(new DelayCommand(callDelay));
                        }
                    }
                } else {

                    if (n.getInitialDelay() > 0) {
                        long additionalDelay = n.getInitialDelay() * 1000;
                        commands.add(new HeaderItem(additionalDelay));
                    }

                    // Mode 2 adds no repeated alert commands here. Mode 1 waits 12000 ms between
                    // repeats, other modes 2000 ms.
                    if (n.getMode()!=2)
                    for (int add = 0; add < n.getRepeatV2(); add++) {
                        if (n.getMode()==1) {
                            commands.add(new Mode2Command());
                            commands.add(new DelayCommand(12000));
                        } else {
                            commands.add(new Mode3Command());
                            commands.add(new DelayCommand(2000));
                        }
                    }

                    if (n.isAddCustomVibration() && (verBand != ByteTables2.fifthTable2[72])) {
                        if (n.getVibratePatternMode()==1) {
                            try {
                                // Same pair layout as the other custom pattern: even index is the
                                // on time, odd index the pause. An odd count fails after earlier
                                // pairs were added.
                                int a[] = parseIntList(n.getVibratePatternCustomNormalized(), customAlertString);
                                for (int index = 0; index < a.length; index = index + 2) {
                                    commands.add(FirmwareCommand.forDeviceOption(profileData,n.isVibrateWithLED()));
                                    commands.add(new DelayCommand(a[index]));
                                    commands.add(WeatherItem.forFirmwareVersion(profileData));
                                    commands.add(new DelayCommand(a[index + 1]));
                                }
                            } catch (Exception e){
                                Toast.makeText(this,"Invalid custom vibration pattern",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int add = 0; add < n.getVibrateNumber(); add++) {
                                commands.add(FirmwareCommand.forDeviceOption(profileData,n.isVibrateWithLED()));
                                commands.add(new DelayCommand(n.getVibrateLength()));
                                commands.add(WeatherItem.forFirmwareVersion(profileData));
                                if (add < n.getVibrateNumber() - 1) {
                                    commands.add(new DelayCommand(n.getVibrateDelay()));
                                }
                            }
                        }
                    }

                }
            }
        }
        // This is the single send point for every branch that did not return earlier.
        sendBandPacket(musicCommands);
    }

    /**
     * Pushes each enabled data type to Google Fit for the time since its last sync. Nothing is
     * sent without a signed-in account.
     */
    public final void syncAllData() {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());
        boolean activeAccount = GoogleFitSync.isSignedIn(getApplicationContext());

        if (profileData.isHeartSyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncHeart(getApplicationContext());
                // A first sync looks back 240 hours: 240 * 60 * 60 * 1000 = 864,000,000 ms, that
                // is 10 days. This fits in an int.
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    // Each data type is caught separately, so one failed upload does not stop the
                    // types that follow.
                    googleFitSync.syncHeartRate(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
        if (profileData.isSpo2SyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncSpo2(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncSpo2(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isStepsSyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncSteps(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncSteps(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isSleepSyncGFitAuto()) {
            if (profileData.isAutoSyncDataBandMorning()){
                Calendar calendar = GregorianCalendar.getInstance();
                int currentHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
                // This return leaves syncAllData entirely, so before the morning start hour the
                // weight export and weight import below are skipped as well, not only the sleep
                // sync.
                if (currentHour<profileData.getAutoSyncDataBandMorningHourStart()){
                    return;
                }
            }

            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncSleep(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncSleep(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isWeightSyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncWeight(getApplicationContext());
                // Same 10-day first-sync window as the other data types.
                if (lastSync==0)
                    startTime = System.currentTimeMillis()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = System.currentTimeMillis();

                try {
                    googleFitSync.syncWeight(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isWeightImportGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleImportWeight(getApplicationContext());
                if (lastSync==0)
                    startTime = System.currentTimeMillis()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = System.currentTimeMillis();

                try {
                    googleFitSync.readFitWeight(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
    }

    public final void onBandDeviceFound(BluetoothDevice device, boolean delayed) {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());
        // Only a named device whose address equals the stored MAC is accepted. Other scan results
        // are ignored.
        if (device != null && device.getName() != null && !device.getName().isEmpty() && device.getAddress() != null
                && profileData != null && profileData.getMacAddress().equals(device.getAddress())) {
            BLEManager manager = bleManager;
            if (manager != null) {
                manager.setDevice(device);
                BleScanner.getInstance().stopScan();
                // Release whoever is waiting for the connection
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).connectLatch != null) {
                            try {
                                // The latch is counted down at most to zero. Exceptions are
                                // ignored, so a missing manager or latch only leaves the waiter
                                // blocked.
                                if (getBleManager(BaseService.this).connectLatch.getCount() > 0L) {
                                    getBleManager(BaseService.this).connectLatch.countDown();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, delayed ? 6000L : 200L);
            }
        }
    }

    public final void unregisterListeners() {
        // Both binders are released under this class's simple name as the tag.
        bleManager.notificationServiceBinder.unbind(BaseService.class.getSimpleName());
        bleManager.secondaryServiceBinder.unbind(BaseService.class.getSimpleName());
        try {
            // A fresh TimedMessage replaces the old listener after unbinding. A RemoteException
            // here is ignored.
            bleManager.notificationServiceBinder.service.setListener(new TimedMessage());
        } catch (RemoteException e) {

        }
    }

    public final void resetDeviceState() {
        // This acts only when connected and a phone-lost time above zero minutes is set. The scan
        // call always comes before the connect attempt.
        if (bleManager!=null)
            if (bleManager.isConnected())
                if (UserPreferences.getInstance(getApplicationContext()).getPhoneLostMinutes()>0){
                    bleManager.deviceHandler.isScanning(bleManager);
                    bleManager.deviceHandler.onConnectAttempt(bleManager);
                }
    }

    /**
     * Synchronized so two callers cannot both pass the elapsed-time check and start overlapping
     * syncs.
     */
    public final synchronized void syncIfNeeded(boolean forceSync) {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());

        if (ApplicationMC.isRestricted())
            return;

        if (!profileData.isGoogleFitSyncActive())
            return;

        if (!forceSync)
            if (System.currentTimeMillis() - SyncPreferences.getLastGFitAutoSync(getApplicationContext())<profileData.getGfitAutoSyncPeriod()-40000){
                return;
            }

        if (bleManager!=null){
            // The timestamp is stored before syncing, so a sync that throws still counts and is
            // not retried until the next period.
            SyncPreferences.setLastGFitAutoSync(getApplicationContext(), System.currentTimeMillis());
            syncAllData();
        }
    }
}
