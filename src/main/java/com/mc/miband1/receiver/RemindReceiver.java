/*
 * Turns alarm-style broadcasts into the app's internal action broadcasts, chosen by the integer
 * "type" extra. onReceive first checks the sender with AppUtils.isNotFromSelf, then requires
 * BaseService to be running, then does the dispatch on a new thread. Most types only build an
 * action intent, sometimes copying extras across under the same or a new name. A few types act
 * directly: they reset or advance the weather sync attempt counter and call WeatherManager, clear
 * the heart monitor's next alarm, or shut down the torch controller shared through the static
 * BaseService.torchController.
 */
package com.mc.miband1.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.battery.SyncPreferences;
import app.database.DatabaseMigrator;
import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.helper.CameraTorchController;
import com.mc.miband1.model.UserPreferences;

public class RemindReceiver extends BroadcastReceiver {

    public static final String TAG = RemindReceiver.class.getSimpleName();

    /**
     * Checks every running service and matches its class name against BaseService. If no
     * ActivityManager is available it returns true, so the alarm is still dispatched rather than
     * dropped. On newer Android versions getRunningServices lists only the caller's own services,
     * which is enough because BaseService is in the same app.
     */
    public final boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return true;
        } else {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service != null && service.service != null && BaseService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Intents that AppUtils.isNotFromSelf flags are dropped before any other check or work.
        if (AppUtils.isNotFromSelf(intent)) {
            return;
        }

        // When BaseService is not running, alarms are ignored and no internal broadcast is sent.
        if (!isServiceRunning(context)) {
            return;
        }

        // The branch work runs on a new thread, so onReceive returns at once. The thread captures
        // the final context and intent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing "type" extra yields -100. That value matches no branch and fails the
                // final type >= 0 test, so nothing is sent.
                int type = intent.getIntExtra("type", -100);
                if (type == 1) {
                    AppUtils.sendAction(context, "0e5c18cd-4802-44e1-a493-a52fe814f6e6");
                } else if (type == 2) {
                    // Types 2 and 4 send the same action. Type 2 always sets checkConnected to 1
                    // and marks the broadcast fromAlarm.
                    Intent broadcast = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                    broadcast.putExtra("checkConnected", 1);
                    broadcast.putExtra("fromAlarm", true);
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 56) {
                    Intent broadcast = AppUtils.buildActionIntent("4148cf14-f03e-4f27-916c-9cd4d404ef50");
                    broadcast.putExtra("snoozeMode", intent.getBooleanExtra("snoozeMode", false));
                    AppUtils.sendAppBroadcast(context, broadcast);
                    // After the snooze broadcast, the original intent is also passed on through
                    // FireReceiver with the action that StringTable.decodeMarker() returns.
                    FireReceiver.sendIntentBroadcastWithAction(context, intent, StringTable.decodeMarker());

                } else if (type == 4) {
                    UserPreferences userPreferences = UserPreferences.getInstance(context);
                    Intent broadcast = AppUtils.buildActionIntent("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
                    broadcast.putExtra("checkConnected", 0);
                    // checkConnected becomes 1 only when wakeUpLatency is true and the preferences
                    // are missing or isVisible() is true. For example, wakeUpLatency true with
                    // isVisible() false leaves it at 0.
                    if (intent.getBooleanExtra("wakeUpLatency", false)) {
                        if (userPreferences == null || userPreferences.isVisible()) {
                            broadcast.putExtra("checkConnected", 1);
                        }
                    }
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 5) {
                    AppUtils.sendAction(context, "efc10361-35af-4bcf-b0ae-93530b14d1a4");
                } else if (type == 7) {
                    Intent broadcast = AppUtils.buildActionIntent("377ac2ff-1a6d-4d00-a78e-f3742684f03b");
                    broadcast.putExtra("name", intent.getStringExtra("reminder"));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 8) {
                    // The action is sent only when the migrator is not running and reports that it
                    // has finished. Otherwise the alarm has no effect.
                    if (!DatabaseMigrator.getInstance().isRunning() && DatabaseMigrator.getInstance().isFinished()) {
                        AppUtils.sendAction(context, StringTable.decodeBlockC());
                    }
                } else if (type == 9) {
                    UserPreferences userPreferences = UserPreferences.getInstance(context);
                    // The stored next heart-monitor alarm is set to 0 before the action goes out.
                    userPreferences.setHeartMonitorNextAlarm(0L);
                    AppUtils.sendAction(context, "0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
                } else if (type == 10) {
                    AppUtils.sendAction(context, "b36bdad2-6eaa-49a2-956e-9f6eef1f013a");
                } else if (type == 11) {
                    AppUtils.sendAction(context, "a3d650c2-4af1-4805-bc60-b71e6db0f765");
                } else if (type == 12) {
                    // Sends the same action as type 9 with optimizeMode set, and leaves the stored
                    // next alarm as it is.
                    Intent broadcast = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
                    broadcast.putExtra("optimizeMode", true);
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 13) {
                    Intent broadcast = AppUtils.buildActionIntent("3a77e6fd-55b8-4fcf-91be-c68ec57617e2");
                    // If the incoming intent has no timerNumber, 1 is used.
                    broadcast.putExtra("timerNumber", intent.getIntExtra("timerNumber", 1));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 30) {
                    Intent broadcast = AppUtils.buildActionIntent("c76c9f65-1e7a-473b-84c7-cad3d338c765");
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 16) {
                    AppUtils.sendAction(context, "e1404245-18e9-462d-8434-5bb13f6ef4ac");
                } else if (type == 17) {
                    AppUtils.sendAction(context, "1d4a4264-4550-4bf9-b7fa-7019f967054d");
                } else if (type == StringTable.reminderCalorieUpdate) {
                    Intent broadcast = AppUtils.buildActionIntent("8e7b1312-54da-4994-96ef-cb3aa44efd41");
                    broadcast.putExtra("checkAt", intent.getLongExtra("checkAt", 0L));
                    broadcast.putExtra("level", intent.getIntExtra("level", 0));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 20) {
                    Intent broadcast = AppUtils.buildActionIntent("4b98eb04-9c5c-4f22-bdb2-4a63165d48f6");
                    // The incoming alarmNum extra is passed on under the name "num", with 0 when
                    // it is absent.
                    broadcast.putExtra("num", intent.getIntExtra("alarmNum", 0));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 21) {
                    Intent broadcast = AppUtils.buildActionIntent("d96bf359-490b-4034-8d93-4d27a0913ce3");
                    broadcast.putExtra("timerID", intent.getIntExtra("timerID", 0));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 22) {
                    AppUtils.sendAction(context, "ebf80051-bb70-4fab-b4f8-544cd12f22ef");
                } else if (type == 31) {
                    AppUtils.sendAction(context, "074a9d51-bac5-45f3-81c7-ebde74300502");
                } else if (type == 33) {
                    AppUtils.sendAppBroadcast(context, AppUtils.buildActionIntent("e8548d59-d580-4cb0-be53-6204fe2d1d65"));
                } else if (type == 38) {
                    // The weather sync attempt count is reset to 0 before a rescue is scheduled
                    // and an update is requested.
                    SyncPreferences.setLastWeatherSyncAttempt(context, 0);
                    app.config2.WeatherManager.getInstance().scheduleRescue(context);
                    app.config2.WeatherManager.getInstance().updateWeather(context);
                } else if (type == 39) {
                    app.config2.WeatherManager.getInstance().scheduleCurrentUpdate(context);
                    AppUtils.sendAction(context, "ca06705b-bdbb-4d83-af77-204241b72a4e");
                } else if (type == 43) {
                    // After the count is incremented, a rescue is scheduled and an update
                    // requested only while the value is 2 or less. A value of 3 or more ends the
                    // chain, because no further rescue is scheduled.
                    SyncPreferences.incrementWeatherSyncAttempt(context);
                    if (SyncPreferences.getLastWeatherSyncAttempt(context) <= 2) {
                        app.config2.WeatherManager.getInstance().scheduleRescue(context);
                        app.config2.WeatherManager.getInstance().updateWeather(context);
                    }
                } else if (type == 42) {
                    Intent broadcast = AppUtils.buildActionIntent("97a6410c-8769-4915-89dc-728bf7cd50ef");
                    broadcast.putExtra("reminderID", intent.getStringExtra("reminderID"));
                    broadcast.putExtra("autoSet", intent.getBooleanExtra("autoSet", false));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 41) {
                    Intent broadcast = AppUtils.buildActionIntent("7d4b8f65-0f13-40c9-a358-4b5022ee24c4");
                    broadcast.putExtra("reminderID", intent.getStringExtra("reminderID"));
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 45) {
                    // shutdown() is called only on API 21 and later, but the shared reference is
                    // cleared on every level, so later users see null.
                    CameraTorchController torch = BaseService.torchController;
                    if (torch != null) {
                        if (Build.VERSION.SDK_INT >= 21) {
                            torch.shutdown();
                        }
                        BaseService.torchController = null;
                    }
                } else if (type == 46) {
                    AppUtils.sendAction(context, "cae25663-30a1-4a91-91d4-08bccc36d6a0");
                } else if (type == 55) {
                    Intent broadcast = AppUtils.buildActionIntent("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
                    // The extra key is a fixed identifier string, and its value is 3.
                    broadcast.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 3);
                    AppUtils.sendAppBroadcast(context, broadcast);
                } else if (type == 57) {
                    AppUtils.sendAction(context, "21159446-1bc4-4334-9708-a5c89eb34f2c");
                } else if (type >= 0) {
                    AppUtils.sendAction(context, "48719a3b-c475-45d0-b9f0-608369ff9891");
                }
            }
        }).start();

    }
}
