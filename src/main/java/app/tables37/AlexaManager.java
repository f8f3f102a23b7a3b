/*
 * Coordinates one voice-assistant session held in the shared BaseService.alexaClient. connect
 * builds a new AlexaClient whose listener, after authorization succeeds, syncs capabilities and
 * state and opens the downchannel. startSession and startStreaming then hand recorded audio to
 * that client, either as a file or through a pipe that writeAudio fills and closeStream ends.
 * Login state lives in a content provider under appKey: isLoggedIn reads it, and saveValue and
 * logout write it. Outside background mode, scheduleStop, resetStopTimer and cancelScheduledStop
 * share stopHandler to close the client 10 seconds after use. Notification text is checked against
 * user rules before it is forwarded.
 */
package app.tables37;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import app.text2.AnalyticsEvents;
import app.component.Component;
import app.util.AppUtils;
import app.util.Providers;
import app.model2.NotificationRule;
import app.model2.QuietHoursRule;
import app.text.StringTable;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.datastore.AppInfoDataSource;
import com.amazon.identity.auth.device.datastore.AuthorizationTokenDataSource;
import com.amazon.identity.auth.device.datastore.CodePairDataSource;
import com.amazon.identity.auth.device.datastore.DatabaseHelper;
import com.amazon.identity.auth.device.datastore.ProfileDataSource;
import com.amazon.identity.auth.device.datastore.RequestedScopeDataSource;
import com.amazon.identity.auth.device.shared.APIListener;
import com.amazon.identity.auth.device.utils.MAPUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.main10.notif.AssistantActivity;
import com.mc.mibandlite1.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class AlexaManager {
    public static final String TAG = "f";
    /**
     * Single shared instance returned by getInstance; ConnectTask reaches the manager only through
     * it.
     */
    public static final AlexaManager INSTANCE = new AlexaManager();
    /**
     * Key under which login data is read and written in the content provider; loadAppKey replaces
     * it with a constant.
     */
    public static Component<String> appKey = Providers.asSupplier(KeyProvider.INSTANCE);

    /**
     * Both counters are post-incremented by sendFile and startStreaming, so each recognize request
     * gets new numbers starting from 0; being static, they are shared by every caller.
     */
    public static int commandCounter;
    public static int sessionCounter;

    /**
     * Pre-incremented before each synchronize-state or locale send, so the first send after the
     * first successful connect carries 1.
     */
    public int connectionCount = 0;
    /**
     * Closes the client on a new thread, so the main-looper handler that posts this runnable is
     * not blocked by closeNow.
     */
    public final Runnable delayedStopRunnable = new Runnable() {
        @Override
        public void run() {
            Runnable stopRunnable = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        BaseService.alexaClient.closeNow();
                    }
                }
            };
            new Thread(stopRunnable).start();
        }
    };
    /**
     * Write side of the pipe set up by startStreaming; writeAudio writes to it and closeStream
     * closes and clears it.
     */
    public DataOutputStream outputStream;
    /**
     * Created lazily by connect or connectAndSendText and then reused; it carries the callback,
     * playback state and initiator used by every recognize call.
     */
    public AlexaRequest sessionHolder;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Passed to each AlexaClient built by connect and connectAndSendText, so all of them use the
     * same rate-limited HTTP client.
     */
    public final ThrottledHttpClient httpClient = new ThrottledHttpClient();

    /**
     * Non-null while a foreground connect is pending; startSession refuses to start another until
     * the timeout or cancelConnect clears it.
     */
    public ConnectTask connectTask;
    /**
     * Posts the 10-second timeout that cancels connectTask.
     */
    public Handler connectTimeoutHandler;

    /**
     * Created by the first scheduleStop call on the main looper; it posts the delayed stop of the
     * client.
     */
    public Handler stopHandler;

    public static AlexaManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a QuietHoursRule for each number 1 through 7 that list.contains does not find, so the
     * result depends on QuietHoursRule equality. A list of exactly 7 entries is returned
     * untouched, even with duplicates. The given list is changed in place and must be mutable.
     * Example, if equality compares that number: [2, 5] becomes [2, 5, 1, 3, 4, 6, 7].
     */
    public static List<QuietHoursRule> ensureAllWeekdays(List<QuietHoursRule> list) {
        if (list.size() != 7) {
            if (!list.contains(new QuietHoursRule(1)))
                list.add(new QuietHoursRule(1));
            if (!list.contains(new QuietHoursRule(2)))
                list.add(new QuietHoursRule(2));
            if (!list.contains(new QuietHoursRule(3)))
                list.add(new QuietHoursRule(3));
            if (!list.contains(new QuietHoursRule(4)))
                list.add(new QuietHoursRule(4));
            if (!list.contains(new QuietHoursRule(5)))
                list.add(new QuietHoursRule(5));
            if (!list.contains(new QuietHoursRule(6)))
                list.add(new QuietHoursRule(6));
            if (!list.contains(new QuietHoursRule(7)))
                list.add(new QuietHoursRule(7));
        }
        return list;
    }

    /**
     * A null context gives false without querying packages; otherwise the answer is whether the
     * package named in StringTable is enabled.
     */
    public static boolean isAlexaInstalled(Context context) {
        if (context == null) {
            return false;
        } else {
            return AppUtils.isPackageEnabled(context, StringTable.amazonAppPackage);
        }
    }

    /**
     * Replaces the shared appKey with a constant decoded from an embedded segment and returns it;
     * getAppKey calls this, so each call rebuilds the key.
     */
    public static Component<String> loadAppKey() {
        String decodedSeg = AppUtils.decodeBase64Segment("MGFkYTU3MmQtMzZmNS00Y2FiLTllOGYtZGFjYWYzNzZkNzg1X2FsZXhhVG9rZW4=");
        appKey = Providers.constant(decodedSeg);
        return appKey;
    }

    /**
     * Synchronized so two callers cannot both create a ConnectTask. When a client is connected,
     * the file is sent at once; otherwise a connect is started and the send, followed by the
     * delayed stop, runs as its callback.
     */
    public synchronized void startSession(final Context context, final File file, final boolean flag) {
        // Logged before any check, so the event is counted even when the call returns early.
        AnalyticsEvents.logItemIdEvent(context, new String(Base64.decode("YWxleGFfYnRuX3NlbmRBdWRpbw==", Base64.DEFAULT)));
        // A pending foreground connect blocks a second one, and the file given in this call is not
        // sent.
        if (connectTask != null) {
            AppUtils.logMessage(context, TAG, "already running");
            return;
        }
        // Removes a pending auto-stop so the client is not closed while this file is being sent.
        cancelScheduledStop();

        if (isConnected()) {
            // This already-connected path does not schedule a new stop.
            sendFile(file, flag);
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    sendFile(file, flag);
                    scheduleStop(context);
                }
            };
            // In background mode connect runs directly on the calling thread, and no timeout is
            // armed.
            if (UserPreferences.getInstance(context).isAlexaBackground()) {
                getInstance().connect(context, runnable);
            } else {
                // In foreground mode the connect runs in an AsyncTask, guarded by a 10-second
                // timeout that cancels the task if it is still running.
                connectTask = new ConnectTask(context, runnable);
                connectTimeoutHandler = new Handler(context.getMainLooper());
                connectTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connectTask != null) {
                            try {
                                if (connectTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    connectTask.cancel(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cleared even if the task finished normally; after a successful
                            // execute, only this timeout and cancelConnect set connectTask back to
                            // null, which lets a later call retry.
                            connectTask = null;
                        }
                    }
                }, 10000);
                // If execute throws, connectTask and the pending timeout are rolled back so the
                // next call can start over.
                try {
                    connectTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    connectTask = null;
                    connectTimeoutHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * Does nothing until connect has created sessionHolder. The counters are post-incremented, so
     * the first request uses session 0 and command 0. The shared client is switched out of
     * streaming mode before recognizeFromFile, and any failure is only printed.
     */
    public final void sendFile(File file, boolean flag) {
        if (sessionHolder == null)
            return;

        try {
            sessionHolder.setLocalPlayback(flag);

            final int sessionNumber = sessionCounter++;
            JSONArray payload = sessionHolder.buildPlaybackState();
            final int cmdNumber = commandCounter++;

            AlexaClient client = BaseService.alexaClient;
            client.streaming = false;
            client.recognizeFromFile(payload, cmdNumber, sessionNumber, file, false, sessionHolder.initiator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored login: writes an empty value under appKey through the content provider,
     * clears the authorization library's data sources, deletes stored tokens from its database,
     * and then calls MAPUtils.a.
     */
    public final void logout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key", appKey.get());
        bundle.putString("value", "");
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ce7077cc-b802-49cb-b2e3-44206d5c8bfb", null, bundle);

        AppInfoDataSource.t();
        AuthorizationTokenDataSource.u();
        CodePairDataSource.t();
        ProfileDataSource.u();
        RequestedScopeDataSource.v();

        try {
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            // Deletes every row of the AuthorizationToken table; a failure is printed and does not
            // stop the final MAPUtils.a call.
            dbHelper.getWritableDatabase().execSQL("DELETE FROM AuthorizationToken");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MAPUtils.a(context);
    }

    /**
     * Stores value under appKey through the same provider method that logout uses to write an
     * empty one.
     */
    public void saveValue(Context context, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("key", appKey.get());
        bundle.putString("value", value);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ce7077cc-b802-49cb-b2e3-44206d5c8bfb", null, bundle);
    }

    /**
     * Like sendFile, but audio goes through a pipe. The client gets the PipedOutputStream, and
     * outputStream wraps it, so writeAudio can send audio while recording continues. It does
     * nothing until sessionHolder exists.
     */
    public void startStreaming(boolean flag) {
        if (sessionHolder == null)
            return;

        try {
            sessionHolder.setLocalPlayback(flag);

            final int sessionNumber = sessionCounter++;
            JSONArray payload = sessionHolder.buildPlaybackState();
            final int cmdNumber = commandCounter++;

            PipedOutputStream os = new PipedOutputStream();
            outputStream = new DataOutputStream(os);
            AlexaClient client = BaseService.alexaClient;
            client.streaming = true;
            client.recognizeFromStream(payload, cmdNumber, sessionNumber, os, false, sessionHolder.initiator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending foreground connect. Outside background mode it also closes a connected
     * client at once, by running the stop runnable directly instead of waiting for the timer.
     */
    public void cancelConnect(Context context) {
        if (connectTask != null) {
            try {
                if (connectTask.getStatus() == AsyncTask.Status.RUNNING) {
                    connectTask.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            connectTask = null;
        }
        if (!UserPreferences.getInstance(context).isAlexaBackground()) {
            if (isConnected()) {
                cancelScheduledStop();
                delayedStopRunnable.run();
            }
        }
    }

    /**
     * Pushes the foreground auto-stop 10 seconds into the future; does nothing in background mode
     * or before scheduleStop has created stopHandler.
     */
    public void resetStopTimer(Context context) {
        if (!UserPreferences.getInstance(context).isAlexaBackground()) {
            if (stopHandler != null) {
                stopHandler.removeCallbacksAndMessages(null);
                stopHandler.postDelayed(delayedStopRunnable, 10000);
            }
        }
    }

    /**
     * Synchronized with closeStream, so a chunk is never written while the stream is being closed;
     * with no stream open the data is dropped, and write errors are only printed.
     */
    public synchronized void writeAudio(byte[] data) {
        DataOutputStream outputStream = this.outputStream;
        if (outputStream != null) {
            try {
                outputStream.write(data);
                this.outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a new thread because close and the 1000 ms sleep must not block the caller.
     */
    public void restartService(final Context context, final boolean reconnect, final boolean waitBeforeOldClose) {
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                // With reconnect, the old client can first be closed, followed by a 1000 ms pause
                // before connect, which also resets the old client; without reconnect, the current
                // client is only closed.
                if (reconnect) {
                    if (waitBeforeOldClose) {
                        AlexaClient client = BaseService.alexaClient;
                        if (client != null) {
                            client.close();

                            try {
                                // An interrupt ends the pause early and is otherwise ignored.
                                Thread.sleep(1000);
                            } catch (InterruptedException ie) {
                            }
                        }
                    }
                    // No callback is passed, so nothing runs after this connect completes.
                    connect(context, null);
                } else {
                    AlexaClient client = BaseService.alexaClient;
                    if (client != null) {
                        client.close();
                    }
                }
            }
        });

        task.start();
    }

    /**
     * Removes every pending message on stopHandler, including the delayed stop; before
     * scheduleStop has created the handler there is nothing to remove.
     */
    public final void cancelScheduledStop() {
        if (stopHandler != null) {
            stopHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized with startSession and connectAndSendText. Returns without connecting when
     * already connected, when the context is null or when not logged in, and in those cases
     * runnable is never handed on. Otherwise the old client is reset and BaseService.alexaClient
     * is replaced; the remaining work happens in the listener.
     */
    public synchronized void connect(final Context context, final Runnable runnable) {
        if (isConnected()) {
            return;
        }
        if (context == null) {
            return;
        }

        if (!isLoggedIn(context)) {
            AppUtils.logMessage(context, TAG, "connect - not logged in!");
            return;
        }

        if (sessionHolder == null) {
            sessionHolder = new AlexaRequest();
        }
        // The callback is stored on sessionHolder and replaces any earlier one.
        sessionHolder.setCallback(runnable);

        AlexaClient oldClient = BaseService.alexaClient;
        if (oldClient != null) {
            // The previous client is reset, not closed, before the field points to the new client.
            oldClient.reset();
        }

        BaseService.alexaClient = new AlexaClient(context, httpClient, new APIListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // After successful authorization: sync capabilities, send the playback state
                // numbered by connectionCount, and open the downchannel; ping and the inactivity
                // timer start only in background mode.
                BaseService.alexaClient.syncCapabilitiesIfChanged();
                BaseService.alexaClient.sendSynchronizeState(++connectionCount, sessionHolder.buildPlaybackState());
                BaseService.alexaClient.startDownchannel();

                if (UserPreferences.getInstance(context).isAlexaBackground()) {
                    BaseService.alexaClient.startPing();
                    BaseService.alexaClient.scheduleInactivityTimer();
                }
            }

            @Override
            public void onError(AuthError error) {
                if (error != null) {
                    // Shown to the user only when an AuthError is present; a null error is
                    // ignored.
                    AppUtils.sendMessage(context, context.getString(R.string.assistant_login_failed) + "\n" + error.getMessage());
                }
            }
        }, sessionHolder);
    }

    /**
     * Same setup as connect, but there is no isConnected check, so a logged-in call replaces even
     * a connected client. No callback is set. The downchannel, ping and timers are not started
     * here.
     */
    public synchronized void connectAndSendText(final Context context, final String data) {
        if (context == null) {
            return;
        }

        if (!isLoggedIn(context)) {
            return;
        }

        if (sessionHolder == null) {
            sessionHolder = new AlexaRequest();
        }
        sessionHolder.setCallback(null);

        AlexaClient oldClient = BaseService.alexaClient;
        if (oldClient != null) {
            oldClient.reset();
        }

        BaseService.alexaClient = new AlexaClient(context, httpClient, new APIListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                BaseService.alexaClient.syncCapabilitiesIfChanged();
                // Each send takes the next connectionCount. Example: if the count was 4, state
                // goes out as 5 and the locale settings as 6.
                BaseService.alexaClient.sendSynchronizeState(++connectionCount, sessionHolder.buildPlaybackState());

                if (!TextUtils.isEmpty(data)) {
                    BaseService.alexaClient.sendLocaleSettings(++connectionCount, data);
                }
            }

            @Override
            public void onError(AuthError error) {
                // Errors are not reported for this connection.
            }
        }, sessionHolder);
    }

    /**
     * Restarts the client only when background mode is on, the user is logged in and resolveStatus
     * equals entry 92 of EncodedTables.encodedTableG. The restart runs on its own thread without
     * the one-second pause.
     */
    public void autoConnect(Context context) {
        if (context == null) {
            return;
        }

        if (UserPreferences.getInstance(context).isAlexaBackground() && isLoggedIn(context)) {
            if (EncodedTables.getInstance().resolveStatus(context, false) == EncodedTables.encodedTableG[92]) {
                restartService(context, true, false);
            }
        }
    }

    /**
     * Foreground only. Creates stopHandler on the main looper the first time and posts
     * delayedStopRunnable 10 seconds out. Earlier posts are not removed, so repeated calls can
     * queue more than one stop.
     */
    public final void scheduleStop(Context context) {
        if (!UserPreferences.getInstance(context).isAlexaBackground()) {
            if (stopHandler == null) {
                stopHandler = new Handler(context.getMainLooper());
            }
            stopHandler.postDelayed(delayedStopRunnable, 10000);
        }
    }

    // Each "ignored" message is shown at most once every 20 seconds.
    public boolean shouldForwardNotification(Context context, NotificationRule rule, String text) {
        String safeText;

        // A null text is matched as an empty string.
        if (text == null) {
            safeText = "";
        } else safeText = text;

        // A rule with no filter text never matches.
        if (TextUtils.isEmpty(rule.getMainFilterText())) {
            return false;
        }

        String lowerText = safeText.toLowerCase();
        // The filter holds terms joined by the literal ;;;||;;; separator, which is quoted so the
        // pipes are not read as regex alternation. Every term must occur in the text, ignoring
        // case. Example: 'Call;;;||;;;Mom' matches 'call from mom' but not 'call from dad'. An
        // empty term between two separators matches any text.
        String[] split = rule.getMainFilterText().toLowerCase().split(Pattern.quote(";;;||;;;"));

        boolean contains = true;
        for (String part : split) {
            if (!lowerText.contains(part)) {
                contains = false;
                break;
            }
        }

        if (!contains) {
            return false;
        }

        // After the text matches, checks run in this order and the first failing one rejects the
        // rule: disabled, time window, allowed days, ringer mode, DND level, then global filters.
        UserPreferences preferences = UserPreferences.getInstance(context);
        if (preferences == null) {
            return false;
        }

        if (rule.isDisabled()) {
            return false;
        }
        if (!rule.shouldRemindNow()) {
            // All rejections share BaseService.lastIgnoredMessageTime, so one shown message
            // silences every other kind for 20 s. Example: a time rejection shown at t=0 s hides a
            // days rejection at t=15 s, but not one at t=21 s.
            if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                AppUtils.showMessage(context, "Ignored task - Time filter");
                BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
            }
            return false;
        }
        if (!rule.isDayAllowed()) {
            if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                AppUtils.showMessage(context, "Ignored task - Days filter");
                BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
            }
            return false;
        }
        // Ringer values compared are 2, 1 and 0, matching the ring, vibrate and silence labels
        // shown; only one ringer branch can apply per call.
        if (rule.isIgnoreRingMode() && AppUtils.getRingerMode2(context) == 2) {
            if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                AppUtils.showMessage(context, "Ignored task - Ring mode");
                BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
            }
            return false;
        } else if (rule.isIgnoreVibrateMode() && AppUtils.getRingerMode2(context) == 1) {
            if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                AppUtils.showMessage(context, "Ignored task - Vibrate mode");
                BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
            }
            return false;
        } else if (rule.isIgnoreSilenceMode() && AppUtils.getRingerMode2(context) == 0) {
            if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                AppUtils.showMessage(context, "Ignored task - Silence mode");
                BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
            }
            return false;
        } else if (rule.isZenModeEnabled() && rule.getZenMode() != 0 && AppUtils.getInterruptionFilter(context, 0) >= rule.getZenMode()) {
            if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                AppUtils.showMessage(context, "Ignored task - DND mode");
                BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
            }
            return false;
        } else {
            // Applies only while the app is running, the rule does not opt out through
            // isIgnoreGlobalMode, and NotificationService50 exists and reports
            // isAndroidAutoActive.
            if (ApplicationMC.isAppRunning(context) && !rule.isIgnoreGlobalMode() &&
                    preferences.isIgnoreNotificationsAndroidAuto() && NotificationService50.getInstance() != null && NotificationService50.getInstance().isAndroidAutoActive()) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Android Auto running");
                    BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
                }
            } else if (!rule.isIgnoreNotificationsScreenForce() && preferences.isIgnoreNotificationsScreenOn() &&
                    preferences.isIgnoreNotificationsScreenUnlocked() && !AppUtils.isPhoneLocked(context) ||
                    (rule.isIgnoreNotificationsScreenForce() && rule.isIgnoreNotificationsScreenUnlocked() &&
                            !AppUtils.isPhoneLocked(context))) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Screen is unlocked");
                    BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
                }
            } else if (!rule.isIgnoreNotificationsScreenForce() && preferences.isIgnoreNotificationsScreenOn() &&
                    !preferences.isIgnoreNotificationsScreenUnlocked() && !preferences.isTurnScreenOnNotification() && AppUtils.isScreenOn(context) ||
                    rule.isIgnoreNotificationsScreenForce() && (!preferences.isTurnScreenOnNotification() && !preferences.isIgnoreNotificationsScreenUnlocked()) &&
                            rule.isIgnoreNotificationsScreenOn() && AppUtils.isScreenOn(context)) {
                if (System.currentTimeMillis() - BaseService.lastIgnoredMessageTime > 20000) {
                    AppUtils.showMessage(context, "Ignored task - Screen is on");
                    BaseService.lastIgnoredMessageTime = System.currentTimeMillis();
                }
            } else
                return true;
            // Each of the three global-filter branches falls through to here after its throttled
            // message.
            return false;
        }
    }

    /**
     * A client counts as connected when it exists, isConnecting is true and it is neither stopped
     * nor closed; startSession, connect and ConnectTask all depend on this check.
     */
    public boolean isConnected() {
        return BaseService.alexaClient != null && BaseService.alexaClient.isConnecting()
                && !BaseService.alexaClient.isStopped() && !BaseService.alexaClient.isClosed();
    }

    /**
     * Queries the content provider for the value under appKey through callWithRetry; any non-empty
     * data counts as logged in.
     */
    public boolean isLoggedIn(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key", appKey.get());
        Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "a712891d-7314-417e-9c75-3df549d57bf1", null, bundle);

        String data = result.getString("data");
        return !TextUtils.isEmpty(data);
    }

    /**
     * A notification counts as media if its template name contains "media" in any case or it
     * carries a media session extra. Below API 19 the extras are not read and the answer is false.
     */
    public boolean isMediaNotification(android.app.Notification notification) {
        if (Build.VERSION.SDK_INT >= 19 && notification != null && notification.extras != null) {
            String string = notification.extras.getString(android.app.Notification.EXTRA_TEMPLATE);
            if (string != null && string.toLowerCase().contains("media")) {
                return true;
            }
            return notification.extras.get("android.mediaSession") != null;
        }
        return false;
    }

    /**
     * Turns off background mode and saves it, calls the provider, starts sign-out, then 400 ms
     * later on the main looper runs logout and, if asked, opens AssistantActivity. The delayed
     * step runs whether sign-out succeeds or fails.
     */
    public void deauthorize(final Context context, final boolean silent, final boolean openAssistant) {
        if (context == null) {
            return;
        }

        try {
            final UserPreferences preferences = UserPreferences.getInstance(context);
            preferences.setAlexaBackground(false);
            preferences.savePreferences(context);

            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "84360d0a-bf65-41aa-be18-7b5d99cf9913", null, null);

            AuthorizationManager.signOut(context, new Listener<Void, AuthError>() {
                @Override
                public void onError(AuthError error) {
                    if (!silent && error != null) {
                        try {
                            // Posted to the main looper because Toast needs a looper thread;
                            // sign-out errors are shown only when not silent.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onSuccess(Void result) {
                }
            });

            Handler handler = new Handler(context.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    logout(context);

                    if (openAssistant) {
                        Intent i;
                        i = new Intent(context, AssistantActivity.class);
                        // NEW_TASK is required to start an activity from a non-activity context;
                        // CLEAR_TOP closes activities above an existing AssistantActivity instead
                        // of stacking another.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }
            }, 400);

        } catch (Throwable e) {
            // Any throwable, including one from saving preferences, is printed and the remaining
            // steps are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when forwarding is disabled or when resolveStatus differs from entry 127 of
     * encodedTableG. The first custom rule that shouldForwardNotification accepts replaces the
     * default app rule. Later rules are still visited but not tested. Testing can show "Ignored
     * task" messages for rules that do not match.
     */
    public void sendNotificationToAlexa(Context context, String text) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        if (preferences.isAlexaForwardSpeechDisable()) {
            return;
        }

        EncodedTables encodedTables = EncodedTables.getInstance();
        int status = encodedTables.resolveStatus(context, false);

        if (status == EncodedTables.encodedTableG[127]) {
            NotificationRule rule = preferences.getAlexaAppNotification();

            List<NotificationRule> list;

            boolean isRuleFound = false;
            list = preferences.getAlexaAppNotificationsCustom(context);
            for (NotificationRule item : list) {
                if (!isRuleFound && item != null) {
                    if (shouldForwardNotification(context, item, text)) {
                        rule = item;
                        isRuleFound = true;
                    }
                }
            }

            // Title and text are set on whichever rule was chosen, so the default rule is used
            // when no custom rule matched.
            rule.setNotificationTitle(context.getString(R.string.alexa));
            rule.setNotificationText(text);

            Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
            // The cast requires NotificationRule to implement Parcelable; otherwise it throws
            // ClassCastException.
            intent.putExtra("app", (Parcelable) rule);

            AppUtils.sendAppBroadcast(context, intent);
        }
    }

    /**
     * Synchronized with writeAudio. Broadcasts an action, then closes and clears outputStream;
     * when no stream is open the call has no effect.
     */
    public synchronized void closeStream(Context context) {
        if (outputStream != null) {
            AppUtils.sendAction(context, "348f4da6-4e44-4893-9268-fe1da6e97f67");

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }
    }

    /**
     * Rebuilds the key through loadAppKey and overwrites the appKey field on every call.
     */
    public static Component<String> getAppKey() {
        return loadAppKey();
    }
}
