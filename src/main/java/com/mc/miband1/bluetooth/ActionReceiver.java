/*
 * Routes broadcasts aimed at a running BaseService: the intent's action string is compared, in one
 * long else-if chain, against a fixed set of identifiers, and the first match picks a single
 * Runnable. That Runnable is then wrapped in RunAndNotifyTask and started on a new Thread of its
 * own. Most branches only construct a task object, handing it this receiver and, where the task
 * needs them, the intent or the receiving context, so extras are read later on the worker thread.
 * A few branches act directly inside onReceive: they replace the UserPreferences singleton, cancel
 * the running task before a pattern task, remove a reminder, or schedule a refresh on the BLE
 * manager. Intents rejected by AppUtils.isNotFromSelf, and actions that match no branch, produce
 * no work.
 */
package com.mc.miband1.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.text.StringTable;

import com.google.gson.Gson;
import com.mc.miband1.license.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;

import app.model2.Reminder;
import app.util.AppUtils;

/**
 * Tied to one BaseService. Every task built in onReceive takes the receiver itself as its first
 * argument, and each dispatched task gets a fresh thread, so two intents received close together
 * run their tasks at the same time, with no queue between them.
 */
public class ActionReceiver extends BroadcastReceiver {

    /**
     * Read here for the application context, the running task and the BLE manager. It is public
     * and final, so anything holding the receiver, including the tasks it constructs, sees the
     * same service for the receiver's whole life.
     */
    public final BaseService service;


    /**
     * Only stores the service; no filter or registration happens in the constructor.
     */
    public ActionReceiver(BaseService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // This gate runs before any action lookup, so an intent that AppUtils.isNotFromSelf flags
        // never touches preferences, reminders or the BLE manager and starts no thread.
        if (AppUtils.isNotFromSelf(intent)) return;

        // Stays null for every branch that does its work inline or finds nothing to do: the
        // preferences update, the reminder-removal return paths, the missing "dateTime" case, the
        // scheduleRefresh branch and any unmatched action. A null here means no thread is started
        // at the end.
        Runnable runnable = null;
        // getAction() is dereferenced in every comparison, so the intent must carry an action.
        // Branches are tested in order and the first equal string wins, so a later branch with the
        // same string would never run. Unlike the others, this branch runs on the thread that
        // calls onReceive, not on a worker thread.
        if (intent.getAction().equals("96cee6ec-9615-486f-a1c8-d2c2b91a30a9")) {
            try {
                // Fetched before the new object is read because the else path below copies its
                // profiles. If parsing fails, it is also the instance the catch block falls back
                // from.
                UserPreferences userPreferences = UserPreferences.getInstance(service.getApplicationContext());
                // A missing parcelable is turned into an exception on purpose, so that it takes
                // the same report-and-reload path as a corrupt profile payload.
                UserPreferences newUserPreferences = intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
                if (newUserPreferences == null)
                    throw new Exception("invalid userPreferences");
                // The count extra defaults to -1, so any value of zero or more means the sender
                // shipped profiles. A count of 0 is still taken as sent, and the new preferences
                // end up with an empty profile list rather than the current one.
                if (intent.getIntExtra("2c3b692d-7cf0-48a2-b15f-9820d7c9150d", -1) >= 0) {
                    // Read a second time with the same key and default. The value is the one the
                    // check above already accepted, so it is never negative here.
                    int profilesCount = intent.getIntExtra("2c3b692d-7cf0-48a2-b15f-9820d7c9150d", -1);
                    Gson gson = UserPreferences.createGson();
                    // Sized to the count as initial capacity only; the list still starts empty and
                    // grows with each add.
                    ArrayList<UserPreferences> userPreferencesProfiles = new ArrayList<>(profilesCount);
                    for (int i = 0; i < profilesCount; i++) {
                        // Profile i sits under the shared key prefix plus "_" plus i. With a count
                        // of 2, the keys end in "_0" and "_1". Each byte array is gunzipped to a
                        // JSON string and parsed with the Gson from UserPreferences.createGson. A
                        // missing or unreadable entry throws, which abandons the whole update in
                        // the catch block, so there is no partial list.
                        userPreferencesProfiles.add(gson.fromJson(AppUtils.gunzipBytesToString(intent.getByteArrayExtra("83269f53-c48a-4b36-af93-4f58e48c1ad5_" + i)), UserPreferences.class));
                    }
                    // Profiles are attached before setInstance, so the singleton is never replaced
                    // by an object that lacks its profile list.
                    newUserPreferences.setProfiles(userPreferencesProfiles);
                } else {
                    // When no profiles were sent, the new preferences take over the current
                    // instance's list as returned by getProfiles(true). A sender can therefore
                    // update settings without resending every profile.
                    newUserPreferences.setProfiles(userPreferences.getProfiles(true));
                }
                // Only reached when every step above succeeded, so the swap is all or nothing from
                // this method's view.
                UserPreferences.setInstance(newUserPreferences);
            } catch (Exception ex) {
                // Any failure above lands here, including a null parcelable, a bad count payload
                // or a JSON parse error. The report text is fixed and carries no detail from the
                // exception.
                AppUtils.sendReport("BaseService - " + "UPDATE_USERPREFERENCES_SERVICE = null");
                // Instead of keeping the half-built object, preferences are reloaded through
                // loadAndGetInstance, so the in-memory state becomes whatever that loader
                // provides.
                UserPreferences.loadAndGetInstance(context);
            }
        } else if (intent.getAction().equals("88ccb088-2f8f-4f5c-9d48-48badc4b492d")) {
            // Tasks built with the intent hold a reference to it and read its extras later on the
            // worker thread, not here.
            runnable = new RetryConnectTask(this, intent);
        } else if (intent.getAction().equals("0c458614-a548-44e5-8fb0-aaf44be947c4")) {
            runnable = new StopTimerRunnable(this);
        } else if (intent.getAction().equals("a57aeef5-1a99-4874-a126-1f2de948240f")) {
            runnable = new ServiceUpdateTask(this);
        } else if (intent.getAction().equals("dd654927-c6ab-4439-a55f-13ce7e4c0534")) {
            runnable = new UpdateRunnable(this);
        } else if (intent.getAction().equals("227d42d5-9da0-4436-b838-caf2d599f2f9")) {
            runnable = new ApplyStepsGoalRunnable(this, intent);
        } else if (intent.getAction().equals("7c1675bd-6d19-4cf4-9d6e-366bb3efd255")) {
            runnable = new StepsGoalUpdateTask(this, intent);
        } else if (intent.getAction().equals("59f286cc-2d66-4473-b1d0-cd72035631e7")) {
            runnable = new ApplyScreenSettingsRunnable(this);
        } else if (intent.getAction().equals("1abd2224-65f9-4c5d-a6df-d72acc4b493c")) {
            runnable = new VibrationTask(this, intent);
        } else if (intent.getAction().equals("f2fdb19c-3f9b-493e-9d3d-7596cb134017")) {
            runnable = new ConnectRunnable(this, intent);
        } else if (intent.getAction().equals("cfffc601-57cd-4c74-9074-b2048ad0f653")) {
            runnable = new ResyncTask(this);
        } else if (intent.getAction().equals("17cf8df6-0727-4b0c-acd9-94d989ce88e7")) {
            runnable = new UpdateDeviceTask(this);
        } else if (intent.getAction().equals("5844661a-5d96-4dc8-b95d-68df19568a3e")) {
            runnable = new ReapplyFeaturesTask(this);
        } else if (intent.getAction().equals("1d4a4264-4550-4bf9-b7fa-7019f967054d")) {
            runnable = new ResetInitTask(this, intent);
        } else if (intent.getAction().equals("87b24061-40b3-46f3-9713-cc4a58c5abdb")) {
            runnable = new StopCurrentTask(this, intent);
        } else if (intent.getAction().equals("cd660b8a-b49e-4635-bdff-7a0d8272f940")) {
            runnable = new ClearNotificationTask(this);
        } else if (intent.getAction().equals("eb87d409-78f7-4c02-ba7b-65aafbe2d14f")) {
            runnable = new ReconnectWaitTask(this);
        } else if (intent.getAction().equals("610f6425-d886-4603-a643-127b5b2fc981")) {
            runnable = new EnableRunnable2(this);
        } else if (intent.getAction().equals("9628d5bd-77e6-4554-bdc8-b20df6ea2694")) {
            runnable = new LedColorTask(this, intent);
        } else if (intent.getAction().equals("25e2dc3e-a50e-422d-bd2b-0006e4e5c992")) {
            runnable = new CustomVibrationTask(this, intent);
        } else if (intent.getAction().equals("7c0b7c66-a145-4610-b988-bc2a1c1879bf")) {
            runnable = new DataReceiveTask(this, intent);
        } else if (intent.getAction().equals("9054be3e-a621-4d06-ad21-3a2203340c6a")) {
            runnable = new RefreshTask2(this);
        } else if (intent.getAction().equals("ef2491ea-f6d6-4f4c-9efa-bdcafe7f6a2a")) {
            runnable = new QuickNoteNotificationTask(this);
        } else if (intent.getAction().equals("1ea48d42-3e4d-4417-96af-7eb61dca94cf")) {
            runnable = new SchedulingUpdateTask(this);
        } else if (intent.getAction().equals("5533acf8-a035-45c2-bd70-ed7546552523")) {
            runnable = new ServiceCommandTask(this, intent);
        } else if (intent.getAction().equals("48719a3b-c475-45d0-b9f0-608369ff9891")) {
            runnable = new StatusRefreshTask(this);
        } else if (intent.getAction().equals("0e5c18cd-4802-44e1-a493-a52fe814f6e6")) {
            runnable = new SetModeTask(this, intent);
        } else if (intent.getAction().equals("c8de6438-206e-4dc7-83ba-e402c7a1d2b4")) {
            // Read before any cancellation. A missing extra yields null, which is passed to the
            // task as is.
            final String pattern = intent.getStringExtra("pattern");
            // getRunningTask is called again rather than cached, so the cancel acts on whatever it
            // returns at that moment. The null check keeps this branch usable when no task is
            // running.
            if (BaseService.getRunningTask(service) != null)
                BaseService.getRunningTask(service).cancel(true);

            // Zeroing lastPatternTime happens here on the receiving thread, before the new task is
            // even constructed. The task therefore starts from a cleared timestamp even though it
            // runs later on another thread.
            if (BaseService.getBleManager(service) != null)
                BaseService.getBleManager(service).lastPatternTime = 0;
            // Unlike most branches, this one does inline side effects first, a cancel and a field
            // reset, and only then queues its task.
            runnable = new BroadcastStringTask(this, pattern);
        } else if (intent.getAction().equals("10661422-608e-4bfb-834b-d81444406c6c")) {
            runnable = new ClearWorkoutFlagTask(this);
        } else if (intent.getAction().equals("4148cf14-f03e-4f27-916c-9cd4d404ef50")) {
            runnable = new AlarmWakeRunnable(this, intent);
        } else if (intent.getAction().equals("998806ff-c8ea-45cb-8e07-57f899f77cbe")) {
            runnable = new StepValueRunnable(this, intent);
        } else if (intent.getAction().equals("b889f1fc-d637-4d7b-b1c9-e719d0a51e04")) {
            runnable = new StopRunnable(this, intent);
        } else if (intent.getAction().equals(StringTable.reconnectAction())) {
            runnable = new ReconnectRunnable2(this);
        } else if (intent.getAction().equals("86e57da5-cbf5-4122-b9ea-00f8d8cbf368")) {
            runnable = new DisconnectRunnable(this);
        } else if (intent.getAction().equals("efc10361-35af-4bcf-b0ae-93530b14d1a4")) {
            runnable = new StartRunnable2(this);
        } else if (intent.getAction().equals("d0914ad4-be9e-4112-9911-2ef3a975368e")) {
            runnable = new SnoozeRunnable(this, intent);
        } else if (intent.getAction().equals("3ab83e9a-1c3a-4dd8-9915-94cf5ef1e06e")) {
            // A task is queued only when the extras bundle exists and holds a non-null "dateTime"
            // byte array. Otherwise runnable stays null and nothing runs.
            if (intent.getExtras() != null) {
                byte[] timeStampBytes = intent.getExtras().getByteArray("dateTime");
                if (timeStampBytes != null) {
                    intent.getByteArrayExtra("dateTime");
                    // The task gets only the receiver; the timestamp bytes themselves are not
                    // passed to it.
                    runnable = new DisableFlagRunnable(this);
                }
            }
        } else if (intent.getAction().equals("42ab80f8-ab82-48eb-b584-4db2f4f6a3a3")) {
            runnable = new ReconnectRunnable3(this);
        } else if (intent.getAction().equals("377ac2ff-1a6d-4d00-a78e-f3742684f03b")) {
            // A missing "name" extra is passed on as null.
            String name = intent.getStringExtra("name");
            runnable = new ShowStatusTextRunnable(this, name);
        } else if (intent.getAction().equals("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a")) {

            // All three extras are read up front. The key defaults to null and both flags to
            // false, so an intent without "removed" goes straight to the notify step below.
            String reminderKey = intent.getStringExtra("reminderID");
            boolean removed = intent.getBooleanExtra("removed", false);
            boolean userPresence = intent.getBooleanExtra("userPresence", false);

            // Removal is done inline. Depending on the native ID extra, it either ends the method
            // here or falls through to queue a notify task for the same key.
            if (removed) {
                // The main native ID defaults to -1 and the alternate to 0. That lets the code
                // below tell "extra absent" (-1) apart from an explicit 0 for the main ID.
                int reminderID = intent.getIntExtra("reminderNativeID", -1);
                int reminderIDAlt = intent.getIntExtra("reminderNativeIDAlt", 0);

                // The reminder is looked up by key in getMRemindersToNotify(). An unknown key, or
                // a null key if that map allows it, returns before anything is changed or queued.
                UserPreferences userPreferences = UserPreferences.getInstance(service.getApplicationContext());
                Reminder reminder = userPreferences.getMRemindersToNotify().get(reminderKey);
                if (reminder == null)
                    return;

                // Only positive IDs overwrite the stored ones, so a default or zero value leaves
                // the reminder's current native IDs in place before it is removed.
                if (reminderID > 0)
                    reminder.setNativeId(reminderID);
                if (reminderIDAlt > 0)
                    reminder.setNativeIdAlt(reminderIDAlt);

                // The reminder leaves the preferences before the BLE helper hears about it. The
                // helper is given the same object, already carrying any native IDs just set.
                userPreferences.removeReminder(reminder);

                // Zero counts as present here even though it was not stored above. For example,
                // reminderNativeID=5 stores 5, removes the reminder, informs the reminder helper
                // and returns. With no such extra (-1), the reminder is still removed but the
                // helper is skipped and control falls through to the notify task. When the BLE
                // manager is null the helper call is skipped, but the method still returns.
                if (reminderID >= 0) {
                    if (BaseService.getBleManager(service) != null)
                        BaseService.getBleManager(service).reminderHelper.onReminderRemoved(BaseService.getBleManager(service), reminder);
                    return;
                }
            }

            // Reached when removed is false, or when a removal had no native ID. A null key queues
            // nothing.
            if (reminderKey != null) {
                runnable = new NotifyWithTextTask(this, reminderKey, userPresence);
            }

        } else if (intent.getAction().equals("75785c74-c6d4-44b4-82f1-a70f483fecf6")) {
            runnable = new SyncTask(this);
        } else if (intent.getAction().equals("7dc43ca9-5539-4cf3-93c4-6bf36e305d64")) {
            runnable = new StopServiceTask(this);
        } else if (intent.getAction().equals("b36bdad2-6eaa-49a2-956e-9f6eef1f013a")) {
            runnable = new AutoStartTask(this);
        } else if (intent.getAction().equals("02ebb727-ee04-4038-ae30-510646336fa7")) {
            runnable = new ReconnectTask(this);
        } else if (intent.getAction().equals("8712ac63-1003-4bd1-b457-16e5ce5596ca")) {
            runnable = new HeartMonitorTask(this);
        } else if (intent.getAction().equals("9907f9fc-a09f-48ca-aca4-87acbe88d254")) {
            runnable = new HeartMonitorSettingsTask(this);
        } else if (intent.getAction().equals("6afddb33-9ec7-48a5-b644-05f55746cb41")) {
            runnable = new ModeExtrasHandlerTask(this, intent);
        } else if (intent.getAction().equals("0ff8f49d-a789-446b-8e43-4eba80128662")) {
            // Tasks built with both intent and context get the context passed to onReceive, not
            // the service's application context.
            runnable = new WorkoutIntentTask(this, intent, context);
        } else if (intent.getAction().equals("31c0b9ed-26c6-4e70-92e8-248740cc8b6e")) {
            runnable = new ConnectionStopTask(this);
        } else if (intent.getAction().equals("a3d650c2-4af1-4805-bc60-b71e6db0f765")) {
            runnable = new ReminderCheckTask(this);
        } else if (intent.getAction().equals("e7c99855-45e3-4293-ab1c-fe02b1ea4b44")) {
            runnable = new BroadcastConnectedStateTask(this);
        } else if (intent.getAction().equals("068093fa-0464-4260-b540-6aab5802e92c")) {
            runnable = new ClearCachesTask(this);
        } else if (intent.getAction().equals("108f5841-e828-4f66-b0b2-9f0d55603de4")) {
            runnable = new DeviceRefreshRunnable(this);
        } else if (intent.getAction().equals("ee0ddf90-e7bc-4fa2-be57-478ebf2db037")) {
            runnable = new ReceiverRunnable(this);
        } else if (intent.getAction().equals("4f2c731a-353d-4ff9-bbe0-115bb473122c")) {
            runnable = new ReconnectRunnable(this);
        } else if (intent.getAction().equals("e42ec2c6-8c99-4249-b99e-42b20ca22dbb")) {
            runnable = new StatusRunnable(this);
        } else if (intent.getAction().equals("4d03da76-7001-40b2-a007-c3031ff18bba")) {
            runnable = new DeviceStartRunnable(this);
        } else if (intent.getAction().equals("4b98eb04-9c5c-4f22-bdb2-4a63165d48f6")) {
            runnable = new ConnectDeviceRunnable(this, intent);
        } else if (intent.getAction().equals("d96bf359-490b-4034-8d93-4d27a0913ce3")) {
            runnable = new TimerDisableRunnable(this, intent);
        } else if (intent.getAction().equals("4b24bdbb-d70f-45c0-8425-6b90cdd1816f")) {
            // Also given the onReceive context rather than just the receiver.
            runnable = new StopServiceRunnable(this, context);
        } else if (intent.getAction().equals("8c8554de-c26d-423e-a726-50ce35f82448")) {
            runnable = new SendLastSyncRunnable(this);
        } else if (intent.getAction().equals(StringTable.resetProCheckAction())) {
            // Inline anonymous task, still run on the worker thread like the named ones. It
            // touches only the license-side ApplicationMC, not the service.
            runnable = new Runnable() {
                @Override
                public void run() {
                    ApplicationMC.resetProLastCheck();
                }
            };
        } else if (intent.getAction().equals(StringTable.RESET_GATT)) {
            // RESET_GATT is a StringTable field, while the neighbouring StringTable actions come
            // from method calls.
            runnable = new ResetGattTask(this);
        } else if (intent.getAction().equals("20110552-fb03-4d00-9445-6ce327581993")) {
            runnable = new ClearSessionTask(this);
        } else if (intent.getAction().equals("efe88245-51f6-4e01-aefc-b43790fcd84f")) {
            runnable = new SetNumberTask(this, intent);
        } else if (intent.getAction().equals(StringTable.auxiliaryAction())) {
            runnable = new ShowStatusTask(this);
        } else if (intent.getAction().equals("80f5c61b-4088-4cf0-b73e-aa198d8f2933")) {
            runnable = new AlarmRingtoneTask(this, intent, context);
        } else if (intent.getAction().equals("1872046a-f570-474d-bc92-7eb92a692330")) {
            runnable = new SyncTask2(this);
        } else if (intent.getAction().equals("a24389ea-8304-47e8-a98c-297e257a9543")) {
            runnable = new InitializeDeviceTask(this);
        } else if (intent.getAction().equals("ef7bbed1-9618-49d4-9355-fb8132b5551a")) {
            runnable = new ForceSyncTask(this, intent);
        } else if (intent.getAction().equals("199f1c71-201b-4416-9ee3-3143d217fe1e")) {
            runnable = new ReleaseTask(this);
        } else if (intent.getAction().equals("3a77e6fd-55b8-4fcf-91be-c68ec57617e2")) {
            runnable = new TimerAlertTask(this, intent);
        } else if (intent.getAction().equals("c76c9f65-1e7a-473b-84c7-cad3d338c765")) {
            runnable = new ShowTimerNotificationTask(this, context);
        } else if (intent.getAction().equals("0a0a2b5f-cfb3-4f5b-8e99-9d5f986d00ac")) {
            runnable = new RefreshServiceTask(this);
        } else if (intent.getAction().equals("825bec5e-453d-449d-920c-f93f26e81d44")
                || intent.getAction().equals("7920dfc5-f412-43aa-a0cb-8514c9b2693a")) {
            runnable = new ForceReconnectTask(this);
        } else if (intent.getAction().equals("30b95bac-e1ae-422f-bb1c-aa0c783e22a0")) {
            runnable = new NotificationPackageRunnable(this, intent);
        } else if (intent.getAction().equals("2d91b314-a0b6-47e3-ba9f-672afaf076b4")) {
            runnable = new NotifyNumberRunnable(this, intent);
        } else if (intent.getAction().equals("b7649611-1040-4d7a-87da-f74b6cc32c4c")) {
            runnable = new SecondsNotifyRunnable(this, intent);
        } else if (intent.getAction().equals("78e3e130-6554-44f9-ba18-599d217b23e5")) {
            runnable = new BackupNotifyRunnable(this, intent, context);
        } else if (intent.getAction().equals("506b06ba-d11b-468d-8933-17dd8e0e589b")) {
            runnable = new LocationRunnable(this, intent);
        } else if (intent.getAction().equals("b510b092-10fd-424c-828c-7d2dfebed3d6")) {
            runnable = new TestDisplayRunnable(this, intent);
        } else if (intent.getAction().equals("b4524645-cbeb-443b-baf7-77e2aa17bf02")) {
            runnable = new NotifyRunnable(this, intent);
        } else if (intent.getAction().equals("0ca3e437-f277-4dca-bf64-1115d4f3f4e6")) {
            runnable = new HandleMeasureIntentRunnable(this, intent);
        } else if (intent.getAction().equals("3e03d29c-f701-4738-8665-2883d16b58d4")) {
            runnable = new ObbeLiaRunnable(this);
        } else if (intent.getAction().equals("e1404245-18e9-462d-8434-5bb13f6ef4ac")
                || intent.getAction().equals("e60efbbd-90c9-4595-b941-7f022f66a8d3")) {
            // Both actions give the task the intent, so the task can tell them apart by reading
            // getAction() itself.
            runnable = new HandleActionRunnable(this, intent);
        } else if (intent.getAction().equals("2666bb07-d535-4500-b528-700ffb0eab36")) {
            runnable = new SaveTimerRunnable(this, intent);
        } else if (intent.getAction().equals("0941dae2-4232-43e2-892f-98c94124cf8e")) {
            runnable = new TimerAlarmTask(this, intent);
        } else if (intent.getAction().equals("d4586e7f-5f60-4052-9af7-f3fe682a242d")) {
            runnable = new ModeCheckTask(this, intent);
        } else if (intent.getAction().equals("a7cbd353-79b9-4dd7-ab92-431be2f27fdb")) {
            runnable = new StopTask(this);
        } else if (intent.getAction().equals("a0014b55-271c-4227-95f1-2930d4c0641d")) {
            runnable = new SetDelaysTask(this, intent);
        } else if (intent.getAction().equals("ba9e1de4-242f-4866-be44-41d01e7db3b9")) {
            runnable = new ActionTask(this, intent);
        } else if (intent.getAction().equals("074a9d51-bac5-45f3-81c7-ebde74300502")) {
            runnable = new RefreshTask(this);
        } else if (intent.getAction().equals("b860f6bf-5ef4-4d93-9479-1461dc2e41ff")) {
            runnable = new SyncTypeDispatchTask(this, intent);
        } else if (intent.getAction().equals("538ac622-143d-400d-8c45-96f9c75e84c7")) {
            runnable = new PresenceCheckTask(this);
        } else if (intent.getAction().equals("0475675a-b207-4a89-9ebb-fe4a9660955a")) {
            runnable = new StartSync2Task(this);
        } else if (intent.getAction().equals("b5825b3e-7fd0-4c2a-89b3-38dc583024b5")) {
            runnable = new ResetLatchesTask(this);
        } else if (intent.getAction().equals("b780d33a-0fc3-401f-bfff-95943cfe9f66")) {
            runnable = new ReinitializeTask(this);
        } else if (intent.getAction().equals("995c5a9a-52c2-481e-a4e6-35417a5fc2a7")) {
            runnable = new SetEnabledPreferenceTask(this, intent);
        } else if (intent.getAction().equals("8e7b1312-54da-4994-96ef-cb3aa44efd41")) {
            runnable = new ScheduleCheckTask(this, intent);
        } else if (intent.getAction().equals("e2264656-9d46-458b-9968-29c2b169a17a")) {
            runnable = new SendEmptyMessageTask(this);
        } else if (intent.getAction().equals("2bc18c84-9bb1-44bf-bc1a-8628bf52342b")) {
            runnable = new SafeWakeLockTask(this, intent);
        } else if (intent.getAction().equals("3274c811-0477-444d-be23-e8e7dae06ec4")) {
            runnable = new CancelPendingTask(this);
        } else if (intent.getAction().equals("a46fd16a-7a69-4b89-b078-8be710273db0")) {
            runnable = new ReleaseRunnable(this);
        } else if (intent.getAction().equals("5a405229-b804-4997-8e20-38f99df54b61")) {
            runnable = new CleanupRunnable(this);
        } else if (intent.getAction().equals("2ca92a35-8a87-44df-9557-079a0860d60d")) {
            runnable = new EnableRunnable(this);
        } else if (intent.getAction().equals("ebf80051-bb70-4fab-b4f8-544cd12f22ef")) {
            runnable = new PresenceRunnable(this, intent);
        } else if (intent.getAction().equals("c7861a51-819e-4c92-8d1b-ca2d96575f2a")) {
            runnable = new BackupRunnable(this);
        } else if (intent.getAction().equals(StringTable.connectAction())) {
            runnable = new ConnectRunnable2(this, context);
        } else if (intent.getAction().equals("e8548d59-d580-4cb0-be53-6204fe2d1d65")) {
            runnable = new IdleCheckRunnable(this, context);
        } else if (intent.getAction().equals("da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4")) {
            runnable = new ServiceResetRunnable(this);
        } else if (intent.getAction().equals("44bab626-d864-4f39-982f-c458fcd3a854")) {
            runnable = new ShowMessageRunnable(this, intent);
        } else if (intent.getAction().equals("a13743ed-3bed-4dc0-b8b1-6eba038f4606")) {
            runnable = new ApplyWatchfaceRunnable(this);
        } else if (intent.getAction().equals("8d055475-0959-4f27-9b1d-3539a2313c63")) {
            runnable = new ToggleButtonModeRunnable(this);
        } else if (intent.getAction().equals("86f46e25-85cd-4766-9064-c1a73f9e4766")) {
            runnable = new ReconnectingTask(this);
        } else if (intent.getAction().equals("5e99213c-085d-4359-bc2a-9337d6820748")) {
            runnable = new CheckAndStartTask(this);
        } else if (intent.getAction().equals("432bc0bb-9b03-4085-8f52-c3d41116a985")) {
            runnable = new IdsUpdateTask(this, intent);
        } else if (intent.getAction().equals("eb01aa07-770b-4f1c-b945-88d9ceb72e7f")) {
            runnable = new LoadingTask(this, context);
        } else if (intent.getAction().equals("302ff3b3-953f-4a3c-8c3e-b8451f20fe53")) {
            runnable = new FirmwareTask(this, intent);
        } else if (intent.getAction().equals("fc53784d-e0be-463a-924d-bd6c1d8a11a3")) {
            runnable = new WatchfaceTask(this);
        } else if (intent.getAction().equals("1ac09986-e43c-4c48-b9e0-4fecfb63d74f")) {
            runnable = new FirmwareAltTask(this, intent);
        } else if (intent.getAction().equals("e7486945-fce9-4142-8f09-99920d3727c9")) {
            runnable = new WatchfaceUploadRequestTask(this, intent);
        } else if (intent.getAction().equals("394e4c65-933e-4d60-abf9-71737d9f931f")) {
            runnable = new WeightSyncTask(this, intent);
        } else if (intent.getAction().equals("9cc394ee-ccb5-46ce-bc08-11553ad57576")) {
            runnable = new WeightUpdateTask(this, intent);
        } else if (intent.getAction().equals("37042435-7106-479e-9583-b54dd3ae5308")) {
            runnable = new RecordActivityTask(this, intent);
        } else if (intent.getAction().equals("5be6410e-82db-48b2-aea5-f1b398e2a136")) {
            runnable = new CheckConnectionTask(this);
        } else if (intent.getAction().equals("ca06705b-bdbb-4d83-af77-204241b72a4e")) {
            runnable = new DeviceNotifyTask(this);
        } else if (intent.getAction().equals("8c639ee0-9ca0-4405-a0fe-21865d5aea92")) {
            runnable = new StartSyncTask(this, intent);
        } else if (intent.getAction().equals("84dcd03d-a5ac-4204-99c6-e845f5b66854")) {
            runnable = new LanguageRunnable(this, intent);
        } else if (intent.getAction().equals("69770de5-56ab-4402-9090-1716de993f06")) {
            runnable = new ValueBroadcastRunnable(this);
        } else if (intent.getAction().equals("da561deb-2ce6-4912-ba9a-7ff99f59e960")) {
            runnable = new TimestampRunnable(this, intent);
        } else if (intent.getAction().equals("3cf499d6-9a23-40b5-97c6-120e8aebcc5b")) {
            runnable = new ResumeRunnable(this);
        } else if (intent.getAction().equals("2cf7aa6a-3c3b-4107-b27b-b5ac77f4f4b7")) {
            runnable = new RefreshStartRunnable(this);
        } else if (intent.getAction().equals("86cefea9-fc16-410d-8429-4833cc22d57e")) {
            runnable = new ConfigSendRunnable(this);
        } else if (intent.getAction().equals("3fdab696-6097-4f8a-86d8-9ed09baf0730")) {
            runnable = new DetachDeviceRunnable(this);
        } else if (intent.getAction().equals("46166f65-e183-4aae-9228-95d93da98722")) {
            runnable = new SendStatusRunnable(this);
        } else if (intent.getAction().equals("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e")) {
            runnable = new ResetDataRunnable(this, intent);
        } else if (intent.getAction().equals("05722ef6-3b6d-4593-a530-d6afd5256405")) {
            runnable = new UpdateMusicStateRunnable(this, intent);
        } else if (intent.getAction().equals("48e84641-8e20-4bee-a194-6255eb242897")) {
            // Handled inline with no thread. scheduleRefresh(0, 300) is called on the receiving
            // thread, and when the BLE manager is null the action is silently dropped.
            if (BaseService.getBleManager(service) != null)
                BaseService.getBleManager(service).scheduleRefresh(0, 300);
        } else if (intent.getAction().equals("2eba594a-4628-4fea-961a-21afcea79e3a")) {
            // The anonymous task captures the intent parameter and reads the "message" extra only
            // when it runs on the worker thread.
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Both null and the empty string are skipped, so only non-empty text reaches
                    // sendReport.
                    String report = intent.getStringExtra("message");
                    if (report != null && !report.isEmpty())
                        AppUtils.sendReport(report);
                }
            };
        } else if (intent.getAction().equals("57914e43-3b97-4cca-a402-30dd1bd459dd")) {
            runnable = new DispatchEventTask(this, intent);
        } else if (intent.getAction().equals("178f2106-1ffa-11e9-ab14-d663bd873d93")) {
            runnable = new ClearStateTask(this);
        } else if (intent.getAction().equals("6c88820d-54e9-4aaa-abfc-ee2c38a5da99")) {
            // The only task here that takes both the context and the intent in that order; the
            // others put the intent first.
            runnable = new MediaProjectionStartTask(this, context, intent);
        } else if (intent.getAction().equals("b89d114d-c256-4c73-bafd-2fd1f0c3821b")) {
            runnable = new MediaProjectionResultTask(this, intent);
        } else if (intent.getAction().equals("6d345e57-31af-4f2c-840b-a52a7e0151ba")) {
            runnable = new MediaProjectionRejectTask(this, intent);
        } else if (intent.getAction().equals("cffdd001-9c96-4da6-9e11-aa3949428eb4")) {
            runnable = new ForcedRefreshTask(this, intent);
        } else if (intent.getAction().equals("b78af3cc-dda1-4db4-a8ba-e99af1c4c3c4")) {
            runnable = new ForcedRefreshAllTask(this);
        } else if (intent.getAction().equals("e2cadd4c-959a-4a1b-914c-2a69aeb1bda7")) {
            runnable = new SensorDataTask(this, intent);
        } else if (intent.getAction().equals("3875218e-c02d-4475-9863-7bb567063ec7")) {
            runnable = new ModeChangeTask(this, intent);
        } else if (intent.getAction().equals("cae25663-30a1-4a91-91d4-08bccc36d6a0")) {
            runnable = new RefreshUserStateTask(this);
        } else if (intent.getAction().equals("3d73c383-023a-448b-a451-30a04647fa2c")) {
            runnable = new SyncRunnable(this);
        } else if (intent.getAction().equals("672e40cb-6442-4e5e-ab6f-35e8385265c7")) {
            runnable = new PreferencesRefreshTask(this);
        } else if (intent.getAction().equals("5d039bbc-af2a-455c-959d-0b72e3956f56")) {
            runnable = new NotificationRefreshTask(this);
        } else if (intent.getAction().equals("2ffe092c-8f7f-45f5-afc7-9504aee6454f")) {
            runnable = new PictureRunnable(this, intent);
        } else if (intent.getAction().equals("f0949eaf-2293-4402-ad89-d6f0fbe198f2")) {
            runnable = new StartRunnable(this);
        } else if (intent.getAction().equals("7cc44d07-5594-45dd-8636-5eaa1c054dd1")) {
            runnable = new StopSyncRunnable(this);
        } else if (intent.getAction().equals("4bd9980d-fe0e-48f7-9338-6ab2c008a881")) {
            runnable = new SyncStartRunnable(this);
        } else if (intent.getAction().equals("e049b395-5d46-4745-865f-9ce1454a81e6")) {
            runnable = new SyncProgressRunnable(this, intent);
        } else if (intent.getAction().equals("012fd287-c26a-4402-9780-573d8cefd190")) {
            runnable = new ActionRunnable(this);
        } else if (intent.getAction().equals("3a7f8957-13dd-4b0a-a1ba-4ee72c68e919")) {
            runnable = new ForwardBoolExtraRunnable(this, intent);
        } else if (intent.getAction().equals("f013a576-20ad-471b-85ff-0caee19c7081")) {
            runnable = new NotifyDeviceRunnable(this);
        } else if (intent.getAction().equals("21159446-1bc4-4334-9708-a5c89eb34f2c")) {
            runnable = new KeepAliveRunnable(this, intent);
        } else if (intent.getAction().equals("f5c6afcd-ad13-4376-9161-b4c242040859")) {
            runnable = new SendStatusBroadcastTask(this);
        } else if (intent.getAction().equals("6eee4bc7-fa69-46e9-a2d4-2a85178be895")) {
            runnable = new CallStateTask(this, intent);
        } else if (intent.getAction().equals("ad5622d5-3262-4327-84ec-1fc4a9ecfba0")) {
            runnable = new SetDeviceTask(this, intent);
        } else if (intent.getAction().equals("047d7566-c676-45e0-82d9-db3a97bda99b")) {
            runnable = new FirmwareStartTask(this);
        } else if (intent.getAction().equals("5f8611f6-1284-4a62-95f8-ed4a50bbec68")) {
            runnable = new ResetTimerTask(this, intent);
        } else if (intent.getAction().equals("44ee4cec-0b6e-42b7-9ed6-257e8744673e")) {
            runnable = new ApplyPreferencesTask(this);
        } else if (intent.getAction().equals("1be9c7d5-a7f9-43b0-b6cf-27be94b7c5c2")) {
            runnable = new LastActivityTask(this);
        } else if (intent.getAction().equals("891926e7-6522-41ef-bb17-2633a3f5f0da")) {
            runnable = new StepsModeSwitchTask(this);
        } else if (intent.getAction().equals("73bdaf4e-6c5d-4b86-a8ce-6fc02d523bd6")) {
            runnable = new ResetLastTimeTask(this);
        } else if (intent.getAction().equals("28bf50b3-5bf3-4a7f-97ca-128c830804e4")) {
            runnable = new ResetTimestampTask(this);
        } else if (intent.getAction().equals("1051a7b6-52e7-4882-934f-523edd54059a")) {
            runnable = new EmptyRunnable(this);
        } else if (intent.getAction().equals("5c3ef9bc-0242-42c3-969f-9cf3ad509c1f")) {
            runnable = new ImportFileTask(this, intent);
        } else if (intent.getAction().equals("b22acfee-edc6-4bbc-82a7-d031f458b739")) {
            runnable = new SendBroadcastRunnable(this);
        } else if (intent.getAction().equals("348f4da6-4e44-4893-9268-fe1da6e97f67")) {
            runnable = new CountDownLatchTask(this);
        } else if (intent.getAction().equals("5ae2492a-3fc1-41aa-bc78-afaed68e155c")) {
            runnable = new MessageRunnable(this, intent);
        } else if (intent.getAction().equals("2dc19233-078f-4f54-8fda-7559a2cb18a9")) {
            runnable = new ErrorMessageRunnable(this, intent);
        } else if (intent.getAction().equals("ce35fc4d-b361-4c67-8e0a-0f0957414070")) {
            runnable = new ThreadLauncherRunnable(this, intent);
        } else if (intent.getAction().equals("97a6410c-8769-4915-89dc-728bf7cd50ef")) {
            runnable = new ReminderSetRunnable(this, intent);
        } else if (intent.getAction().equals("7d4b8f65-0f13-40c9-a358-4b5022ee24c4")) {
            runnable = new ReminderDismissRunnable(this, intent);
        } else if (intent.getAction().equals("ff935a3c-c140-4535-a284-521dbcc7991e")) {
            runnable = new WatchfaceRunnable(this, intent);
        } else if (intent.getAction().equals("a8405c7c-e049-416c-89ae-51c1982b50aa")) {
            runnable = new ReportStatusRunnable(this, intent);
        } else if (intent.getAction().equals("5aa6b1fa-7604-4ec8-ba36-a54fbd842290")) {
            runnable = new ShutdownServiceRunnable(this);
        } else if (intent.getAction().equals(StringTable.primaryAction())) {
            runnable = new WearableUpdateTask(this);
        } else if (intent.getAction().equals(StringTable.secondaryAction())) {
            runnable = new ActivityRefreshTask(this);
        } else if (intent.getAction().equals("429bd5f8-16c0-42a0-bbd9-d049bcd83e58")) {
            // Inline task that zeroes two static fields on com.mc.miband1.ApplicationMC. This is a
            // different class from the imported com.mc.miband1.license.ApplicationMC used in the
            // resetProCheck branch, which is why it is written with its full name.
            runnable = new Runnable() {
                @Override
                public void run() {
                    com.mc.miband1.ApplicationMC.scheduledTime = 0L;
                    com.mc.miband1.ApplicationMC.scheduledTimeAlt = 0L;
                }
            };
        } else if (intent.getAction().equals("17346cb6-3627-4b28-8a14-0ffbfa1a01e1")) {
            // Last branch of the chain; any action that reaches past it without matching leaves
            // runnable null, so no thread is started.
            runnable = new CommandTask(this, intent);
        }

        // Selected task runs off the main thread
        if (runnable != null)
            new Thread(new RunAndNotifyTask(this, runnable)).start();
    }
}
