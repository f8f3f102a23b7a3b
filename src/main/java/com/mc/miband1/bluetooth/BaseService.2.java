package com.mc.miband1.bluetooth;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;
import app.tables37.AlexaClient;
import com.mc.mibandlite1.R;
import app.util.AppUtils;
import app.text2.HeartHelper;
import app.text2.StepsManager;
import app.text2.WeightManager;
import app.model2.QuietHoursRule;
import app.model2.SmartAlarm;
import app.pedometer.StepCounter;
import app.battery.SyncPreferences;
import app.profile.ProfileSync;
import app.tables17.ByteTables;
import app.text.StringTable;
import app.config2.WeatherManager;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.helper.CameraTorchController;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class BaseService extends Service {

    public static final String           TAG                = BaseService.class.getSimpleName();
    public static long                     serviceTimestamp;
    public static CameraTorchController helper;
    @SuppressLint("StaticFieldLeak")
    public static AlexaClient activeHelper;
    public static MediaPlayer              mediaPlayer;
    public static int                      restartCount       = 0;
    public static int                      pendingCount;
    public BLEManager                      bleManager;
    public Future                          taskFuture;
    public CountDownLatch                  latch;
    public long lastReceiveTime, lastCheckTime, lastAckTime, lastAlarmTime, lastSyncTime;
    public String                          address            = null;
    public boolean[] enabledFlags;
    public final HashMap<String, Long> timestamps          = new HashMap<String, Long>();

    public StepCounter profileStore;
    public final BroadcastReceiver          stateReceiver      = new ActionReceiver(this);
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (EncodedTables.getInstance().fetchTimeInt(getApplicationContext()) == EncodedTables.encodedBlock128[0]) {
                return;
            }

            String action = intent.getAction();

            // Phone-based sleep tracking follows the DND / airplane mode state
            if (action.equals(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED) || action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (userPreferences != null) {
                    boolean isPhoneParser = false;
                    boolean isDNDEnabled = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (action.equals(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)) {
                            isPhoneParser = (userPreferences.getSleepParserVersion() == 7);
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null && (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL && notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_UNKNOWN)) {
                                isDNDEnabled = true;
                            }
                        }
                    }
                    if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                        isPhoneParser = isPhoneParser || (userPreferences.getSleepParserVersion() == 6);
                        isDNDEnabled = intent.getBooleanExtra("state", false);
                    }

                    if (isPhoneParser) {
                        long dndStart = SyncPreferences.getPrefLong(getApplicationContext(), "sleepPhoneStarted");
                        if (!isDNDEnabled && dndStart > 0) {
                            SleepHelper.getInstance().
                                    recordSleepSession(getApplicationContext(), dndStart, System.currentTimeMillis());
                            SyncPreferences.setPrefLongIfKeyNotEmpty(getApplicationContext(), "sleepPhoneStarted", 0);
                        } else {
                            SyncPreferences.setPrefLongIfKeyNotEmpty(getApplicationContext(), "sleepPhoneStarted", System.currentTimeMillis());
                        }
                    }
                }
            }
            if (ByteTables.getInstance().getIdentity(getApplicationContext()) == ByteTables.blob128[98]) {
                return;
            }
            UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
            if (!preferences.isTaskerEnable() && action.toLowerCase().contains("com.mc.miband")) {
                Toast.makeText(BaseService.this, "Tasker integration disabled!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A configured secret must match the one sent with the intent
            if (!TextUtils.isEmpty(preferences.getTaskerSecret())) {
                String secret = intent.getStringExtra(new Object() {
                    public int bytes;

                    @Override
                    public String toString() {
                        byte[] buffer = new byte[8];
                        bytes = -423174068;
                        buffer[0] = (byte) (bytes >>> 9);
                        bytes = -505204487;
                        buffer[1] = (byte) (bytes >>> 7);
                        bytes = 1372485904;
                        buffer[2] = (byte) (bytes >>> 13);
                        bytes = -562881881;
                        buffer[3] = (byte) (bytes >>> 16);
                        bytes = -543744786;
                        buffer[4] = (byte) (bytes >>> 1);
                        bytes = -327879236;
                        buffer[5] = (byte) (bytes >>> 2);
                        bytes = 280127945;
                        buffer[6] = (byte) (bytes >>> 2);
                        bytes = -1302466004;
                        buffer[7] = (byte) (bytes >>> 23);
                        return new String(buffer);
                    }
                }.toString());
                if (!preferences.getTaskerSecret().equals(secret)){
                    return;
                }
            }
            if (action.equals(StringTable.buildSeptenary()) ) {
                preferences.setHeartMonitorEnabled(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8bb23858-ab39-4030-9c2b-d0a7ca55e1b3");
                activeReconnectionIntent.putExtra("enabled", preferences.isHeartMonitorEnabled());

                handleIntent(BaseService.this, activeReconnectionIntent);
                Intent intent1 = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
                intent1.putExtra("enabled", 11);
                intent1.putExtra("userPresence", true);
                intent1.putExtra("interval", preferences.getHeartMonitorInterval());
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
            } else if (action.equals(StringTable.buildQuaternary()) ) {
                preferences.setHeartMonitorEnabled(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8bb23858-ab39-4030-9c2b-d0a7ca55e1b3");
                activeReconnectionIntent.putExtra("enabled", preferences.isHeartMonitorEnabled());

                handleIntent(BaseService.this, activeReconnectionIntent);
                Intent intent1 = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
                intent1.putExtra("enabled", 10);
                intent1.putExtra("userPresence", true);
                intent1.putExtra("interval", preferences.getHeartMonitorInterval());
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
            } else if (action.equals(StringTable.decodeTableD())) {
                preferences.setMiBandMenuNightMode(3);
                preferences.setMiBandMenuNightModeStart(1);
                preferences.setMiBandMenuNightModeEnd(1440 - 1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "820de00a-44ae-4b18-8762-4ff513bf1a1c");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuNightMode());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuNightModeStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuNightModeEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeSchedulePeriods(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeBlockD2())) {
                preferences.setMiBandMenuNightMode(1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "820de00a-44ae-4b18-8762-4ff513bf1a1c");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuNightMode());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuNightModeStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuNightModeEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeSchedulePeriods(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeText02())) {
                preferences.setMiBandMenuDND(3);
                preferences.setMiBandMenuDNDStart(1);
                preferences.setMiBandMenuDNDEnd(1440 - 1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8c4e01cd-55c5-48ad-b5ac-6e23e34d6f29");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuDND());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuDNDStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuDNDEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeNightMode(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeBlock4())) {
                preferences.setMiBandMenuDND(1);
                preferences.setMiBandMenuDNDStart(1);
                preferences.setMiBandMenuDNDEnd(1440 - 1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8c4e01cd-55c5-48ad-b5ac-6e23e34d6f29");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuDND());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuDNDStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuDNDEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeNightMode(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.makeSalt()) ||
                    action.equals(StringTable.makeFooter()) ) {
                int pos = intent.getIntExtra("alarm",-1);
                boolean enabled = action.equals(StringTable.makeSalt());
                SmartAlarm alarm = null;
                if (pos==1){
                    alarm = preferences.getSmartAlarm1();
                }else if (pos==2){
                    alarm = preferences.getSmartAlarm2();
                }else if (pos==3){
                    alarm = preferences.getSmartAlarm3();
                }else if (pos==4){
                    alarm = preferences.getSmartAlarm4();
                }else if (pos==5){
                    alarm = preferences.getSmartAlarm5();
                }else if (pos==6){
                    alarm = preferences.getSmartAlarm6();
                }else if (pos==7){
                    alarm = preferences.getSmartAlarm7();
                }else if (pos==8){
                    alarm = preferences.getSmartAlarm8();
                }
                if (alarm == null){
                    return;
                }
                alarm.setEnabled(enabled);
                if (!enabled && alarm.isWeekly()){
                    AppUtils.sendAction(getApplicationContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");
                }

                getBleManager(BaseService.this).syncAlarms(false);
                unregisterReceivers(BaseService.this);
                AppUtils.sendAction(context, "48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
            } else if (action.equals(StringTable.decodeTextE1()) ) {
                String type = intent.getStringExtra("profile");
                if (TextUtils.isEmpty(type)) return;
                UserPreferences profile = ProfileSync.findProfileByKey(UserPreferences.getInstance(getApplicationContext()), type);
                if (profile != null){
                    ProfileSync.pushPreferencesToService(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()), profile);
                    notifyReminderDefault();
                    AppUtils.sendAction(getApplicationContext(), "26e42805-5660-4f15-921d-f5283773c66e");
                }
            } else if (action.equals(StringTable.decodeString34()) ) {
                WeatherManager.getInstance().updateWeatherAsync(getApplicationContext());
            } else if (action.equals(StringTable.decodeG1())) {
                getBleManager(BaseService.this).gattCallbackHelper.setAutoConnect(true);
                getBleManager(BaseService.this).gattCallbackHelper.setAutoSync(true);
                getBleManager(BaseService.this).bandController.onNotify(getBleManager(BaseService.this));
            } else if (action.equals(StringTable.decodeFirst2())) {
                getBleManager(BaseService.this).gattCallbackHelper.setAutoConnect(false);
                getBleManager(BaseService.this).gattCallbackHelper.setAutoSync(false);
                getBleManager(BaseService.this).bandController.isPaired(getBleManager(BaseService.this));
            } else if (action.equals(StringTable.decodeTableH())) {
                preferences.setPhoneLostMinutes(intent.getIntExtra("interval", 5));
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "231b6a79-b8fc-479c-a451-373c64eb70e3");
                activeReconnectionIntent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", preferences.getPhoneLostMinutes());

                handleIntent(BaseService.this, activeReconnectionIntent);
                Intent intent1 = AppUtils.buildActionIntent("d0914ad4-be9e-4112-9911-2ef3a975368e");
                intent1.putExtra("minutes", preferences.getPhoneLostMinutes());
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
                PhoneLostActivity.showPhoneLostNotification(getApplicationContext());
            } else if (action.equals(StringTable.decodeTextD1()) ) {
                AppUtils.sendAction(getApplicationContext(), "d642459a-5576-4f76-8a4f-193cd113739e");
                PhoneLostActivity.cancelPhoneLostNotification(getApplicationContext());
            } else if (action.equals(StringTable.decodeNinth())) {
                Intent activeReconnectionIntent = AppUtils.buildActionIntent("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
                activeReconnectionIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 4);
                AppUtils.sendAppBroadcast(context, activeReconnectionIntent);
            } else if (action.equals(StringTable.decodeFifth2())) {
                Intent activeReconnectionIntent = AppUtils.buildActionIntent("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
                activeReconnectionIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                AppUtils.sendAppBroadcast(context, activeReconnectionIntent);
            } else if (action.equals(StringTable.decodeBlock0())) {
                setMuted(BaseService.this, true);
            } else if (action.equals(StringTable.getTriggerKeyA())
                    || action.equals(StringTable.getBandConnectedKey())
                    || action.equals(StringTable.decodeText0())
                    || action.equals(StringTable.fetchAlphaKey())
                    || action.equals(StringTable.fetchDeltaKey())
                    || action.equals(StringTable.decodePathB())
                    || action.equals(StringTable.decodeKeyB()) ) {
                int ignoreValue = QuietHoursRule.idForName(action);

                boolean wearing = false;
                try{
                    if (intent.getExtras().get("status") instanceof String){
                        wearing = "true".equals(intent.getStringExtra("status"));
                    }else {
                        wearing = intent.getBooleanExtra("status", false);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                preferences.getAlexaTrigger(ignoreValue).setEnabled(wearing);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "5ea7554d-ddec-419c-95c3-089b41a600c6");
                activeReconnectionIntent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", ignoreValue);
                activeReconnectionIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", wearing);

                handleIntent(BaseService.this, activeReconnectionIntent);
            } else if (action.equals(StringTable.buildChunkW0())){
                final long start = intent.getLongExtra("start", AppUtils.startOfDayMillis(System.currentTimeMillis()));
                final long end = intent.getLongExtra("end", System.currentTimeMillis());
                if (start <= end) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StepsManager.getInstance().exportStepsToFile(getApplicationContext(), start, end, true, StringTable.exportAction + "Steps");
                            SleepHelper.getInstance().exportSleepToFile(getApplicationContext(), start, end, true, StringTable.exportAction + "Sleep");
                            SleepHelper.getInstance().exportIntervalsToFile(getApplicationContext(), start, end, true, StringTable.exportAction + "SleepDetails");
                            HeartHelper.getInstance().exportHeartData(getApplicationContext(), start, end, true, StringTable.exportAction + "Heart");
                            WeightManager.getInstance().exportWeightsToFile(getApplicationContext(), start, end, true, StringTable.exportAction + "Weight");
                            sendBroadcast(new Intent(StringTable.buildPrimary()));
                        }
                    }).start();
                }
            } else if (action.equals(StringTable.decodeBlockG2()) ) {
                preferences.setSleepHeart(true);
                if (getBleManager(BaseService.this).isConnected()) {
                    Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    activeReconnectionIntent.putExtra("type", "eeb0dcec-8aeb-45cf-87be-efc7380dfc02");
                    activeReconnectionIntent.putExtra("enabled", true);

                    handleIntent(BaseService.this, activeReconnectionIntent);

                    Intent intent1 = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
                    intent1.putExtra("enabled", preferences.isSleepHeart());
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
                }
            } else if (action.equals(StringTable.readThirdLabel()) ) {
                preferences.setSleepHeart(false);
                if (getBleManager(BaseService.this).isConnected()) {
                    Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    activeReconnectionIntent.putExtra("type", "eeb0dcec-8aeb-45cf-87be-efc7380dfc02");
                    activeReconnectionIntent.putExtra("enabled", false);

                    handleIntent(BaseService.this, activeReconnectionIntent);

                    Intent intent1 = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
                    intent1.putExtra("enabled", preferences.isSleepHeart());
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
                }
            } else if (action.equals(StringTable.decodeSeparatorText()) ) {
                preferences.setSleepHeart(!preferences.isSleepHeart());
                if (getBleManager(BaseService.this).isConnected()) {
                    Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    activeReconnectionIntent.putExtra("type", "eeb0dcec-8aeb-45cf-87be-efc7380dfc02");
                    activeReconnectionIntent.putExtra("enabled", preferences.isSleepHeart());

                    handleIntent(BaseService.this, activeReconnectionIntent);

                    Intent intent1 = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
                    intent1.putExtra("enabled", preferences.isSleepHeart());
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent1);

                    if (preferences.isSleepHeart()){
                        Toast.makeText(BaseService.this,
                                BaseService.this.getString(R.string.enabled),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(BaseService.this,
                                BaseService.this.getString(R.string.disabled),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals(StringTable.decodeBlockB2()) ) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[70]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setButtonsDisabled(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "136ec910-99f1-476f-b30f-faf588e490f4");
                activeReconnectionIntent.putExtra("mode", preferences.isButtonsDisabled());

                handleIntent(BaseService.this, activeReconnectionIntent);

                String modeStatus = BaseService.this.getString(R.string.notification_button_mode_enabled);
                if (preferences.isButtonsDisabled()) {
                    modeStatus = BaseService.this.getString(R.string.notification_button_mode_disabled);
                }

                notifyReminder(modeStatus);
            } else if (action.equals(StringTable.decodeBlockC2()) ) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[71]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setButtonsDisabled(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "136ec910-99f1-476f-b30f-faf588e490f4");
                activeReconnectionIntent.putExtra("mode", preferences.isButtonsDisabled());

                handleIntent(BaseService.this, activeReconnectionIntent);

                String modeStatus = BaseService.this.getString(R.string.notification_button_mode_enabled);
                if (preferences.isButtonsDisabled()) {
                    modeStatus = BaseService.this.getString(R.string.notification_button_mode_disabled);
                }

                notifyReminder(modeStatus);
            } else if (action.equals(StringTable.decodeKeyA()) ) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[127]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setMiBand2Wrist(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "0d913b42-b769-4847-87e4-5b35106c416d");
                activeReconnectionIntent.putExtra("miband2Wrist", preferences.isMiBand2Wrist());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).sendSleepSchedule(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodePathA())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[54]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setMiBand2Wrist(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "0d913b42-b769-4847-87e4-5b35106c416d");
                activeReconnectionIntent.putExtra("miband2Wrist", preferences.isMiBand2Wrist());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).sendEmptyClock(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeKeyA2())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[16]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setSleepingTime(false);
                preferences.setSleepingTimeWeekend(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6ae90996-f0d7-489a-a467-ae405e03c20f");
                activeReconnectionIntent.putExtra("sleepingTime", preferences.isSleepingTime());

                handleIntent(BaseService.this, activeReconnectionIntent);
            } else if (action.equals(StringTable.decodeBlockF2())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[32]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setSleepingTime(true);
                preferences.setSleepingTimeWeekend(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6ae90996-f0d7-489a-a467-ae405e03c20f");
                activeReconnectionIntent.putExtra("sleepingTime", preferences.isSleepingTime());

                handleIntent(BaseService.this, activeReconnectionIntent);
            } else if (action.equals(StringTable.getTokenB())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[112]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                if (getBleManager(BaseService.this) != null)
                    getBleManager(BaseService.this).sendFlush();
            } else if (action.equals(StringTable.decodeBlock6())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[70]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                ButtonActionHelper.sendForceReminders(getApplicationContext());
            } else if (action.equals(StringTable.decodeString0())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[71]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                toggleWorkoutPause(false);
            } else if (action.equals(StringTable.decodeNotifyOff())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[127]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setMiBand2NotificationLost(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "d54beb71-8036-4d93-86c0-3e7936b56ac5");
                activeReconnectionIntent.putExtra("miband2Disconnection", preferences.isMiBand2NotificationLost());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeDndSchedule(getBleManager(BaseService.this), preferences);
                }
            } else if (action.equals(StringTable.decodeBlockD3())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[104]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setMiBand2NotificationLost(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "d54beb71-8036-4d93-86c0-3e7936b56ac5");
                activeReconnectionIntent.putExtra("miband2Disconnection", preferences.isMiBand2NotificationLost());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeDndSchedule(getBleManager(BaseService.this), preferences);
                }
            } else if (action.equals(StringTable.decodeString23())) {
                getBleManager(BaseService.this).startSync(true);
            } else if (action.equals(StringTable.decodeConnectKey()) || action.equals(StringTable.decodeString29())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[54]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                } else {
                    if (action.equals(StringTable.decodeConnectKey())) {
                        if (getBleManager(BaseService.this).isConnecting()) {
                            return;
                        }
                        getBleManager(BaseService.this).resetConnection();
                    } else {
                        getBleManager(BaseService.this).resetConnection();
                    }
                }
            } else if (intent.getAction().equals(StringTable.readTableFour())){
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[16]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setMode(0);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6cd0b0a0-a6bb-40eb-9a30-a413682be14c");
                activeReconnectionIntent.putExtra("mode", preferences.getMode());

                handleIntent(BaseService.this, activeReconnectionIntent);
                notifyReminderDefault();
            } else if (intent.getAction().equals(StringTable.decodeSeventh())){
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[104]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                preferences.setMode(3);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6cd0b0a0-a6bb-40eb-9a30-a413682be14c");
                activeReconnectionIntent.putExtra("mode", preferences.getMode());

                handleIntent(BaseService.this, activeReconnectionIntent);
                notifyReminderDefault();
            }
        }

    };


}
