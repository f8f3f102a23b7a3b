/*
 * Carries out the phone-side action configured for a button, lift gesture or music-control slot.
 * performAction is the entry point. It first deals with a ringing phone or alarm, hints, stopwatch
 * mode, vibration and sleep-alarm dismissal, then picks a handler by action code. isActionEnabled,
 * getIntSetting and getActionConfig map the same slot codes to stored settings. Next, previous,
 * play/pause and seek requests go through trigger methods that broadcast locally and, 1400 ms
 * later, call the matching perform method themselves unless lastActionTime shows a perform call
 * within 2000 ms. State is shared through savedVolume, lastActionTime and static BaseService
 * fields for the media browser, controller, find-phone player and torch.
 */
package com.mc.miband1.helper;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Toast;

import app.text.StringTable;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.receiver.RemindReceiver;
import com.mc.miband1.ui.button.CameraActivity;
import com.mc.mibandlite1.R;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;

import app.file.BackupStorage;
import app.tables13.ByteTables3;
import app.tables35.ByteTables4;
import guard.ByteTables5;
import app.tables37.AlexaManager;
import app.tables41.WatchDataHub;
import app.battery.ProviderStore;
import app.text2.CompanionAppHelper;
import app.text2.WorkoutManager;
import app.model2.TimerReminder;
import app.model2.ButtonAction;
import app.model2.WebhookSettings;
import app.tasker.link.TaskerLauncher;

import app.tables22.ByteTables2;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Shared behaviour goes through INSTANCE. The anonymous runnables and listeners capture
 * ButtonActionHelper.this, so a separately constructed helper would keep its own savedVolume and
 * lastActionTime, and its delayed fallbacks would check that separate timestamp.
 */
public class ButtonActionHelper {
    public static final String TAG = "b";
    /**
     * Created eagerly and returned by getInstance. Several methods call
     * getInstance().getActionConfig instead of this.getActionConfig; the result is the same while
     * INSTANCE is the receiver.
     */
    public static final ButtonActionHelper INSTANCE = new ButtonActionHelper();
    /**
     * These are mutable static codes: STATE_NONE defaults to 0, STATE_SINGLE is 1 and STATE_DOUBLE
     * is 2. MODE_ACTIONS and STOP_SYNC_MODE copy the values during class initialisation, so
     * reassigning a STATE_ constant later does not change them.
     */
    public static int STATE_DOUBLE = 2;
    public static int STATE_NONE;
    public static int STATE_SINGLE = 1;
    /** The button mode whose taps run the configured per-tap actions (multi-tap mode). */
    public static int MODE_ACTIONS = STATE_DOUBLE;
    /**
     * The button mode in which a stopped wake-up may end the live sync: with no button mode the
     * band's live data is not needed to catch button presses.
     */
    public static int STOP_SYNC_MODE = STATE_NONE;
    /**
     * Music-stream volume captured before a find-phone alarm raises it; -1 means nothing is saved.
     * The alarm listeners restore it and then set it back to -1. stopFindPhoneAlarm restores it
     * only when it is not -1.
     */
    public int savedVolume = -1;
    /**
     * Wall-clock milliseconds of the latest perform call, written only by updateLastActionTime.
     * Starting at 0 means the first delayed trigger fallback runs unless a perform call came
     * first, because the current time minus 0 is far above 2000.
     */
    public long lastActionTime = 0;

    /**
     * These static accessors take the helper explicitly. The anonymous listeners and runnables
     * below call them with ButtonActionHelper.this, to vibrate and to read or write savedVolume
     * and lastActionTime of the enclosing instance.
     */
    public static void vibrateVia(ButtonActionHelper instance, Context context) {
        instance.vibrate(context);
    }

    public static int getSavedVolume(ButtonActionHelper instance) {
        return instance.savedVolume;
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public static int setSavedVolume(ButtonActionHelper instance, int volume) {
        instance.savedVolume = volume;
        return volume;
    }

    public static long getLastActionTime(ButtonActionHelper instance) {
        return instance.lastActionTime;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Sends a fixed action with both force flags set to true through AppUtils.sendAppBroadcast.
     * performAction uses it for action code 41.
     */
    public static void sendForceReminders(Context context) {
        Intent intent = new Intent("5533acf8-a035-45c2-bd70-ed7546552523");
        intent.putExtra("force", true);
        intent.putExtra("forceReminders", true);
        AppUtils.sendAppBroadcast(context, intent);
    }

    /**
     * Rewrites stored action codes for nine slots (three buttons, three lifts, find-phone,
     * silent-phone and DND) once the checked package is at or above version code 44306747. The
     * rewrites 2→0, 29→28 and 3→1 match performAction. On such versions performAction already
     * sends codes 2, 29 and 3 to triggerMediaAction(0), triggerPreviousAction(28) and
     * triggerSkipAction(1).
     */
    public static void migrateMusicPreferences(Context context, UserPreferences userPreferences) {
        // Below that version nothing changes. Each slot goes through one else-if chain, so at most
        // one rewrite applies to it per call. Running the method again leaves rewritten codes
        // alone, because 0, 28 and 1 are never rewritten.
        if (AppUtils.getAppVersionCode(context, "com.spotify.music") >= 44306747) {
            // Example: a button action of 29 becomes 28, while a button action of 28 or 45 is left
            // as it is.
            if (userPreferences.getButtonAction() == 2) {
                userPreferences.setButtonAction(0);
            } else if (userPreferences.getButtonAction() == 29) {
                userPreferences.setButtonAction(28);
            } else if (userPreferences.getButtonAction() == 3) {
                userPreferences.setButtonAction(1);
            }
            if (userPreferences.getButton2Action() == 2) {
                userPreferences.setButton2Action(0);
            } else if (userPreferences.getButton2Action() == 29) {
                userPreferences.setButton2Action(28);
            } else if (userPreferences.getButton2Action() == 3) {
                userPreferences.setButton2Action(1);
            }
            if (userPreferences.getButton3Action() == 2) {
                userPreferences.setButton3Action(0);
            } else if (userPreferences.getButton3Action() == 29) {
                userPreferences.setButton3Action(28);
            } else if (userPreferences.getButton3Action() == 3) {
                userPreferences.setButton3Action(1);
            }
            if (userPreferences.getLiftAction() == 2) {
                userPreferences.setLiftAction(0);
            } else if (userPreferences.getLiftAction() == 29) {
                userPreferences.setLiftAction(28);
            } else if (userPreferences.getLiftAction() == 3) {
                userPreferences.setLiftAction(1);
            }
            if (userPreferences.getLift2Action() == 2) {
                userPreferences.setLift2Action(0);
            } else if (userPreferences.getLift2Action() == 29) {
                userPreferences.setLift2Action(28);
            } else if (userPreferences.getLift2Action() == 3) {
                userPreferences.setLift2Action(1);
            }
            if (userPreferences.getLift3Action() == 2) {
                userPreferences.setLift3Action(0);
            } else if (userPreferences.getLift3Action() == 29) {
                userPreferences.setLift3Action(28);
            } else if (userPreferences.getLift3Action() == 3) {
                userPreferences.setLift3Action(1);
            }
            if (userPreferences.getButtonFindMyPhoneAction() == 2) {
                userPreferences.setButtonFindMyPhoneAction(0);
            } else if (userPreferences.getButtonFindMyPhoneAction() == 29) {
                userPreferences.setButtonFindMyPhoneAction(28);
            } else if (userPreferences.getButtonFindMyPhoneAction() == 3) {
                userPreferences.setButtonFindMyPhoneAction(1);
            }
            if (userPreferences.getButtonSilentPhoneAction() == 2) {
                userPreferences.setButtonSilentPhoneAction(0);
            } else if (userPreferences.getButtonSilentPhoneAction() == 29) {
                userPreferences.setButtonSilentPhoneAction(28);
            } else if (userPreferences.getButtonSilentPhoneAction() == 3) {
                userPreferences.setButtonSilentPhoneAction(1);
            }
            if (userPreferences.getButtonDNDAction() == 2) {
                userPreferences.setButtonDNDAction(0);
            } else if (userPreferences.getButtonDNDAction() == 29) {
                userPreferences.setButtonDNDAction(28);
            } else if (userPreferences.getButtonDNDAction() == 3) {
                userPreferences.setButtonDNDAction(1);
            }
        }
    }

    public static ButtonActionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the broadcast that the torch path schedules 300000 ms after switching on and cancels
     * when switching off. Both uses rebuild it with the same action and request code 45, so the
     * PendingIntent built for cancelling matches the one built for scheduling.
     */
    public static PendingIntent createFlashDisableIntent(Context context) {
        Intent intent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        intent.setAction("flashDisable");
        intent.putExtra("type", 45);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and refreshes its
        // extras if one already exists.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 45, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reports whether the slot's entry is enabled. Slot codes 1-3 and 80-82 share the three button
     * settings, so 80 reads the same as 1. Codes 90-92 are the lifts, 101-103 are find-phone,
     * silent-phone and DND, and 201-205 and 211-215 are the two music-control sets. The nested
     * switches are one lookup split into ranges.
     */
    public boolean isActionEnabled(UserPreferences userPreferences, int actionType) {
        switch (actionType) {
            case 1:
                return userPreferences.isButtonActionEnabled();
            case 2:
                return userPreferences.isButton2ActionEnabled();
            case 3:
                return userPreferences.isButton3ActionEnabled();
            case 80:
                return userPreferences.isButtonActionEnabled();
            case 81:
                return userPreferences.isButton2ActionEnabled();
            case 82:
                return userPreferences.isButton3ActionEnabled();
            default:
                switch (actionType) {
                    case 90:
                        return userPreferences.isLiftActionEnabled();
                    case 91:
                        return userPreferences.isLift2ActionEnabled();
                    case 92:
                        return userPreferences.isLift3ActionEnabled();
                    default:
                        switch (actionType) {
                            case 101:
                                return userPreferences.isButtonFindMyPhoneActionEnabled();
                            case 102:
                                return userPreferences.isButtonSilentPhoneActionEnabled();
                            case 103:
                                return userPreferences.isButtonDNDActionEnabled();
                            default:
                                switch (actionType) {
                                    case 201:
                                        return userPreferences.getButtonMusicPlay().isEnabled();
                                    case 202:
                                        return userPreferences.getButtonMusicNext().isEnabled();
                                    case 203:
                                        return userPreferences.getButtonMusicPrevious().isEnabled();
                                    case 204:
                                        return userPreferences.getButtonMusicVolumeUp().isEnabled();
                                    case 205:
                                        return userPreferences.getButtonMusicVolumeDown().isEnabled();
                                    default:
                                        switch (actionType) {
                                            case 211:
                                                return userPreferences.getButtonMusicPlay2().isEnabled();
                                            case 212:
                                                return userPreferences.getButtonMusicNext2().isEnabled();
                                            case 213:
                                                return userPreferences.getButtonMusicPrevious2().isEnabled();
                                            case 214:
                                                return userPreferences.getButtonMusicVolumeUp2().isEnabled();
                                            case 215:
                                                return userPreferences.getButtonMusicVolumeDown2().isEnabled();
                                            // Any slot code not listed above is reported as
                                            // disabled.
                                            default:
                                                return false;
                                        }
                                }
                        }
                }
        }
    }

    /**
     * True only when the entry is enabled and its action is one of the codes accepted by
     * isKnownActionCode. Example: an enabled entry with action 45 gives false, and one with action
     * 0 gives true.
     */
    public boolean isActionUsable(ButtonAction buttonAction) {
        return buttonAction.isEnabled() && isKnownActionCode(buttonAction.getAction());
    }

    /**
     * Sends one media-next key press to the given package. When the check-player-open preference
     * is set and the AudioManager reports no active music, nothing is sent. A null AudioManager
     * skips that check.
     */
    public final void sendNextToPackage(final UserPreferences userPreferences, final Context context, final String packageName) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        // The work is wrapped in a runnable so the headphones preference can choose between
        // running it at once on the calling thread and handing it to
        // AppUtils.runIfHeadphonesConnected.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The down and up events share one uptime stamp as both down time and event time,
                // so the pair describes a single instant press.
                long uptimeMillis = SystemClock.uptimeMillis();
                Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0));
                keyDownIntent.setPackage(packageName);
                // The down event is sent first and the up event second, each as an ordered
                // broadcast restricted to the target package.
                context.sendOrderedBroadcast(keyDownIntent, (String) null);
                Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0));
                keyUpIntent.setPackage(packageName);
                context.sendOrderedBroadcast(keyUpIntent, (String) null);
                // The song-title request goes through LocalBroadcastManager, which delivers only
                // inside this app's process. It carries the package whose title is wanted.
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Follows the same flow as sendNextToPackage but sends the default music command broadcast
     * with command next, with no package restriction. performAction uses it for codes 4 and 8.
     */
    public final void sendNextToAndroidMusic(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen() && !((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Intent commandIntent = new Intent("com.android.music.musicservicecommand");
                commandIntent.putExtra("command", "next");
                context.sendBroadcast(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    // The song-title request carries the command action string in place of a
                    // package name.
                    songTitleIntent.putExtra("packageName", "com.android.music.musicservicecommand");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends command 4 to the player service named by the explicit component through startService.
     * It is used for action 6 and for performMediaAction when the source package is that player.
     * sendMaxmpzCommand5 is the same with command 5 on the previous path.
     */
    public final void sendMaxmpzCommand4(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Intent commandIntent = new Intent("com.maxmpz.audioplayer.API_COMMAND");
                commandIntent.setComponent(new ComponentName("com.maxmpz.audioplayer", "com.maxmpz.audioplayer.player.PlayerService"));
                commandIntent.putExtra("cmd", 4);
                context.startService(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.maxmpz.audioplayer");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Asks the local receiver of the shared action for a next-track press, with mode 1 and the
     * action code. triggerPreviousAction uses mode 2, triggerSkipAction 3, seek forward 4 and seek
     * backward 5. A fallback is then scheduled on the main looper.
     */
    public void triggerMediaAction(Context context, int actionType) {
        Intent intent = AppUtils.buildActionIntent("ed5542a3-3fa8-4bb2-9dba-8068620ac026");
        intent.putExtra("mode", 1);
        intent.putExtra("action", actionType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // After 1400 ms the fallback calls performMediaAction with an empty package and no
        // controller. That takes the plain media-key path with no package restriction, unless a
        // perform call happened recently.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a trigger at t=0 and a perform call at t=300 set lastActionTime to 300,
                // so at t=1400 the gap is 1100, not above 2000, and nothing more is sent. With no
                // perform call since t=-5000 the gap is 6400 and the fallback runs. A perform call
                // at t=-500 also suppresses it, since the gap is 1900.
                if (System.currentTimeMillis() - ButtonActionHelper.getLastActionTime(ButtonActionHelper.this) > 2000) {
                    ButtonActionHelper.this.performMediaAction(context, actionType, "", null);
                }
            }
        }, 1400);
    }

    /**
     * Carries out a next-track request in this order: the player whose service takes direct
     * commands, then (with no controller) two packages with their own commands, then the
     * controller or media keys. packageName must not be null, since equals is called on it.
     * lastActionTime is updated before any return, so even a request that the checks drop
     * suppresses pending trigger fallbacks.
     */
    public void performMediaAction(final Context context, final int actionType, String packageName, final MediaController mediaController) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        updateLastActionTime();
        if (packageName.equals("com.maxmpz.audioplayer")) {
            sendMaxmpzCommand4(userPreferences, context);
            return;
        }
        // The package-specific commands apply only when no controller is given. With a controller,
        // those packages fall through to the transport controls below.
        if (mediaController == null) {
            if (packageName.equals("com.spotify.music")) {
                sendSpotifyCommand(userPreferences, context);
                return;
            } else if (packageName.equals("org.videolan.vlc")) {
                sendVlcForward(userPreferences, context);
                return;
            }
        }
        // This check runs after the package routes; each routed method performs the same check
        // itself.
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Action code 112 always takes the media-key path, even when a controller exists;
                // any other code with a controller uses skipToNext. Below API 21, a controller
                // with another code sends no key, but the song-title request still follows.
                if (actionType != 112 && mediaController != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mediaController.getTransportControls().skipToNext();
                    }
                } else {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                    keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0));
                    // An empty package leaves the key broadcast unrestricted, which is the case
                    // for every trigger fallback.
                    if (!packageName.isEmpty()) {
                        keyDownIntent.setPackage(packageName);
                    }
                    context.sendOrderedBroadcast(keyDownIntent, (String) null);
                    Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                    keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0));
                    if (!packageName.isEmpty()) {
                        keyUpIntent.setPackage(packageName);
                    }
                    context.sendOrderedBroadcast(keyUpIntent, (String) null);
                }
                // Preferences are re-read here instead of using the captured userPreferences, so
                // the value current when the runnable actually runs is used.
                if (UserPreferences.getInstance(context).isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends the player's remote forward broadcast with no package restriction, after the same
     * music-active check. It is used for action 78 and for next requests from that package when no
     * controller is given.
     */
    public final void sendVlcForward(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent("org.videolan.vlc.remote.Forward"));
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "org.videolan.vlc");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends a next command to the package as a plain broadcast. It is used for action 2 when that
     * package's version code is below 44306747, and by performMediaAction for that package when no
     * controller is given.
     */
    public final void sendSpotifyCommand(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The action string is assembled at run time. Each byte is one constant shifted
                // right without sign and narrowed to its low eight bits, and new String decodes
                // the array with the platform default charset.
                Intent commandIntent = new Intent(new Object() {
                    public int value;

                    @Override
                    public String toString() {
                        byte[] bArr = new byte[41];
                        this.value = 905532989;
                        bArr[0] = (byte) (905532989 >>> 4);
                        this.value = 937653617;
                        bArr[1] = (byte) (937653617 >>> 23);
                        this.value = -1229549859;
                        bArr[2] = (byte) (-1229549859 >>> 15);
                        this.value = 776017793;
                        bArr[3] = (byte) (776017793 >>> 24);
                        this.value = 1316100778;
                        bArr[4] = (byte) (1316100778 >>> 21);
                        this.value = 566587418;
                        bArr[5] = (byte) (566587418 >>> 8);
                        this.value = 1852811329;
                        bArr[6] = (byte) (1852811329 >>> 16);
                        this.value = -1168283891;
                        bArr[7] = (byte) (-1168283891 >>> 23);
                        this.value = 464001615;
                        bArr[8] = (byte) (464001615 >>> 6);
                        this.value = -60361532;
                        bArr[9] = (byte) (-60361532 >>> 16);
                        this.value = 1540155716;
                        bArr[10] = (byte) (1540155716 >>> 19);
                        this.value = -1529979482;
                        bArr[11] = (byte) (-1529979482 >>> 9);
                        this.value = 1635572313;
                        bArr[12] = (byte) (1635572313 >>> 9);
                        this.value = 1381432764;
                        bArr[13] = (byte) (1381432764 >>> 2);
                        this.value = 1653562580;
                        bArr[14] = (byte) (1653562580 >>> 24);
                        this.value = -434490207;
                        bArr[15] = (byte) (-434490207 >>> 7);
                        this.value = 56892682;
                        bArr[16] = (byte) (56892682 >>> 19);
                        this.value = -1218477268;
                        bArr[17] = (byte) (-1218477268 >>> 3);
                        this.value = 1224839261;
                        bArr[18] = (byte) (1224839261 >>> 1);
                        this.value = 1124783028;
                        bArr[19] = (byte) (1124783028 >>> 19);
                        this.value = 1072552359;
                        bArr[20] = (byte) (1072552359 >>> 13);
                        this.value = 641878572;
                        bArr[21] = (byte) (641878572 >>> 20);
                        this.value = 1913360814;
                        bArr[22] = (byte) (1913360814 >>> 11);
                        this.value = 941473149;
                        bArr[23] = (byte) (941473149 >>> 10);
                        this.value = 1515403129;
                        bArr[24] = (byte) (1515403129 >>> 22);
                        this.value = 68756212;
                        bArr[25] = (byte) (68756212 >>> 14);
                        this.value = -1572769622;
                        bArr[26] = (byte) (-1572769622 >>> 11);
                        this.value = -531245573;
                        bArr[27] = (byte) (-531245573 >>> 10);
                        this.value = -694905907;
                        bArr[28] = (byte) (-694905907 >>> 20);
                        this.value = 1225118655;
                        bArr[29] = (byte) (1225118655 >>> 13);
                        this.value = 1145691800;
                        bArr[30] = (byte) (1145691800 >>> 10);
                        this.value = 1518206227;
                        bArr[31] = (byte) (1518206227 >>> 22);
                        this.value = -107971468;
                        bArr[32] = (byte) (-107971468 >>> 18);
                        this.value = 460462547;
                        bArr[33] = (byte) (460462547 >>> 6);
                        this.value = -1687154284;
                        bArr[34] = (byte) (-1687154284 >>> 2);
                        this.value = -1103382004;
                        bArr[35] = (byte) (-1103382004 >>> 7);
                        this.value = 1942772803;
                        bArr[36] = (byte) (1942772803 >>> 9);
                        this.value = 1080899611;
                        bArr[37] = (byte) (1080899611 >>> 10);
                        this.value = -1378728549;
                        bArr[38] = (byte) (-1378728549 >>> 8);
                        this.value = 994831715;
                        bArr[39] = (byte) (994831715 >>> 2);
                        this.value = 1932687016;
                        bArr[40] = (byte) (1932687016 >>> 1);
                        return new String(bArr);
                    }
                }.toString());
                // setPackage limits delivery to that package's receivers.
                commandIntent.setPackage("com.spotify.music");
                context.sendBroadcast(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.spotify.music");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Starts or reuses a connection to this app's BackgroundAudioService and sends it a fixed
     * custom command. It records mediaCommandState 1 so that stopMediaPlayback later sends its own
     * command and resets the state.
     */
    public void connectMediaBrowser(final Context context) {
        // On the first call no browser exists yet, so one is created and connected, and the
        // command waits for onConnected.
        if (BaseService.mediaBrowser == null) {
            MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        // The controller is built from the session token, which is read only after
                        // the connection completes. The command is sent and state 1 is set only if
                        // this succeeds.
                        BaseService.mediaControllerCompat = new MediaControllerCompat(context, BaseService.mediaBrowser.getSessionToken());
                        BaseService.mediaControllerCompat.sendCommand("c02caeb7-9526-4462-97a3-6989db4201ed", null, null);
                        BaseService.mediaCommandState = 1;
                    } catch (Exception e) {
                        getTag();
                        String.format("onConnected: Problem: %s", e.toString());
                        // On failure the browser is disconnected and cleared, so the next call
                        // starts a fresh connection; mediaCommandState keeps its old value.
                        BaseService.mediaBrowser.disconnect();
                        BaseService.mediaBrowser = null;
                    }
                }
            };
            BaseService.mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, BackgroundAudioService.class), connectionCallback, null);
            BaseService.mediaBrowser.connect();
            return;
        }
        // Later calls reuse the browser. If onConnected has not yet produced a controller, no
        // command is sent, but the state is still set to 1.
        MediaControllerCompat mediaControllerCompat = BaseService.mediaControllerCompat;
        if (mediaControllerCompat != null) {
            mediaControllerCompat.sendCommand("c02caeb7-9526-4462-97a3-6989db4201ed", null, null);
        }
        BaseService.mediaCommandState = 1;
    }

    /**
     * Play/pause for the default music command receiver, used for codes 5 and 9. Unlike next and
     * previous there is no music-active check, so it is sent even when nothing is playing.
     */
    public final void sendTogglePause(final UserPreferences userPreferences, final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Intent commandIntent = new Intent("com.android.music.musicservicecommand");
                commandIntent.putExtra("command", "togglepause");
                context.sendBroadcast(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.android.music.musicservicecommand");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Play/pause for the direct-command player goes through media keys restricted to its package,
     * while next and previous use its service commands 4 and 5. It is used for action 7 and by
     * performSkipAction, and has no music-active check.
     */
    public final void sendMaxmpzPlayPause(final UserPreferences userPreferences, final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long uptimeMillis = SystemClock.uptimeMillis();
                Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
                keyDownIntent.setPackage("com.maxmpz.audioplayer");
                context.sendOrderedBroadcast(keyDownIntent, (String) null);
                Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
                keyUpIntent.setPackage("com.maxmpz.audioplayer");
                context.sendOrderedBroadcast(keyUpIntent, (String) null);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.maxmpz.audioplayer");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Play/pause through the player's remote broadcast, with no music-active check. It is used for
     * action 77 and for play/pause requests from that package when no controller is given.
     */
    public final void sendVlcPlayPause(final UserPreferences userPreferences, final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent("org.videolan.vlc.remote.PlayPause"));
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "org.videolan.vlc");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * When an AudioManager exists and no music is active, the package's launch intent is started
     * if there is one, and the calling thread then sleeps 4000 ms before the key pair is sent.
     * With music active, or with no AudioManager, the keys go out at once.
     */
    public final void sendSpotifyPlayPause(final UserPreferences userPreferences, final Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!(audioManager == null || audioManager.isMusicActive())) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.spotify.music");
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
            }
            try {
                // An interrupt ends the wait early; the exception is ignored and the keys are sent
                // anyway.
                Thread.sleep(4000);
            } catch (InterruptedException unused) {
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long uptimeMillis = SystemClock.uptimeMillis();
                Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
                keyDownIntent.setPackage("com.spotify.music");
                context.sendOrderedBroadcast(keyDownIntent, (String) null);
                Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
                keyUpIntent.setPackage("com.spotify.music");
                context.sendOrderedBroadcast(keyUpIntent, (String) null);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.spotify.music");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends a play/pause key pair to any named package, for the per-player codes in performAction.
     * There is no music-active check, so a paused player receives it too.
     */
    public final void sendPlayPauseToPackage(final UserPreferences userPreferences, final Context context, final String packageName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long uptimeMillis = SystemClock.uptimeMillis();
                Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
                keyDownIntent.setPackage(packageName);
                context.sendOrderedBroadcast(keyDownIntent, (String) null);
                Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
                keyUpIntent.setPackage(packageName);
                context.sendOrderedBroadcast(keyUpIntent, (String) null);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Previous-track key pair for a named package. It mirrors sendNextToPackage with
     * KEYCODE_MEDIA_PREVIOUS, including the music-active check and the song-title request.
     */
    public final void sendPreviousToPackage(final UserPreferences userPreferences, final Context context, final String packageName) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long uptimeMillis = SystemClock.uptimeMillis();
                Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0));
                keyDownIntent.setPackage(packageName);
                context.sendOrderedBroadcast(keyDownIntent, (String) null);
                Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0));
                keyUpIntent.setPackage(packageName);
                context.sendOrderedBroadcast(keyUpIntent, (String) null);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Previous through the default music command broadcast, used for action codes 30 and 32.
     */
    public final void sendPreviousToAndroidMusic(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen() && !((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Intent commandIntent = new Intent("com.android.music.musicservicecommand");
                commandIntent.putExtra("command", "previous");
                context.sendBroadcast(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.android.music.musicservicecommand");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Service command 5, the previous-direction twin of sendMaxmpzCommand4. It is used for action
     * 31 and for previous requests from that player.
     */
    public final void sendMaxmpzCommand5(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Intent commandIntent = new Intent("com.maxmpz.audioplayer.API_COMMAND");
                commandIntent.setComponent(new ComponentName("com.maxmpz.audioplayer", "com.maxmpz.audioplayer.player.PlayerService"));
                commandIntent.putExtra("cmd", 5);
                context.startService(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.maxmpz.audioplayer");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Uses the same trigger-and-fallback scheme as triggerMediaAction, with mode 2 and
     * performPreviousAction. It is used for codes 28 and 110, and for 29 on newer versions of the
     * checked package.
     */
    public void triggerPreviousAction(Context context, int actionType) {
        Intent intent = AppUtils.buildActionIntent("ed5542a3-3fa8-4bb2-9dba-8068620ac026");
        intent.putExtra("mode", 2);
        intent.putExtra("action", actionType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - ButtonActionHelper.getLastActionTime(ButtonActionHelper.this) > 2000) {
                    ButtonActionHelper.this.performPreviousAction(context, actionType, "", null);
                }
            }
        }, 1400);
    }

    /**
     * Previous-track twin of performMediaAction, with the same routing order, lastActionTime
     * update and checks. It uses service command 5, the two package-specific previous commands and
     * skipToPrevious.
     */
    public void performPreviousAction(final Context context, final int actionType, String packageName, final MediaController mediaController) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        updateLastActionTime();
        if (packageName.equals("com.maxmpz.audioplayer")) {
            sendMaxmpzCommand5(userPreferences, context);
            return;
        }
        if (mediaController == null) {
            if (packageName.equals("com.spotify.music")) {
                sendSpotifyPrevious(userPreferences, context);
                return;
            } else if (packageName.equals("org.videolan.vlc")) {
                sendVlcBackward(userPreferences, context);
                return;
            }
        }
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Here code 110 is the one that forces the media-key path even when a controller
                // exists.
                if (actionType != 110 && mediaController != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mediaController.getTransportControls().skipToPrevious();
                    }
                } else {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Intent keyDownIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                    keyDownIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0));
                    if (!packageName.isEmpty()) {
                        keyDownIntent.setPackage(packageName);
                    }
                    context.sendOrderedBroadcast(keyDownIntent, (String) null);
                    Intent keyUpIntent = new Intent("android.intent.action.MEDIA_BUTTON", (Uri) null);
                    keyUpIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0));
                    if (!packageName.isEmpty()) {
                        keyUpIntent.setPackage(packageName);
                    }
                    context.sendOrderedBroadcast(keyUpIntent, (String) null);
                }
                if (UserPreferences.getInstance(context).isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends the player's remote backward broadcast after the music-active check. It is used for
     * action 76 and for previous requests from that package when no controller is given.
     */
    public final void sendVlcBackward(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent("org.videolan.vlc.remote.Backward"));
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "org.videolan.vlc");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends a previous command to that package as a plain broadcast. It is used for action 29
     * below version code 44306747, and for previous requests from that package when no controller
     * is given.
     */
    public final void sendSpotifyPrevious(final UserPreferences userPreferences, final Context context) {
        if (userPreferences.isButtonCheckMusicPlayerOpen()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && !audioManager.isMusicActive()) {
                return;
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // This action is built at run time the same way as the next command's action, here
                // from a 45-byte array.
                Intent commandIntent = new Intent(new Object() {
                    public int value;

                    @Override
                    public String toString() {
                        byte[] bArr = new byte[45];
                        this.value = -328583188;
                        bArr[0] = (byte) (-328583188 >>> 21);
                        this.value = -839290945;
                        bArr[1] = (byte) (-839290945 >>> 8);
                        this.value = 1103214305;
                        bArr[2] = (byte) (1103214305 >>> 10);
                        this.value = -243493077;
                        bArr[3] = (byte) (-243493077 >>> 7);
                        this.value = -183871026;
                        bArr[4] = (byte) (-183871026 >>> 2);
                        this.value = 235442954;
                        bArr[5] = (byte) (235442954 >>> 21);
                        this.value = 1258081788;
                        bArr[6] = (byte) (1258081788 >>> 5);
                        this.value = 677523083;
                        bArr[7] = (byte) (677523083 >>> 5);
                        this.value = 819155246;
                        bArr[8] = (byte) (819155246 >>> 17);
                        this.value = 1505557156;
                        bArr[9] = (byte) (1505557156 >>> 22);
                        this.value = -319570860;
                        bArr[10] = (byte) (-319570860 >>> 17);
                        this.value = 1325273833;
                        bArr[11] = (byte) (1325273833 >>> 4);
                        this.value = -597599412;
                        bArr[12] = (byte) (-597599412 >>> 6);
                        this.value = -1662024837;
                        bArr[13] = (byte) (-1662024837 >>> 3);
                        this.value = 1930496727;
                        bArr[14] = (byte) (1930496727 >>> 19);
                        this.value = -550189922;
                        bArr[15] = (byte) (-550189922 >>> 15);
                        this.value = 162745003;
                        bArr[16] = (byte) (162745003 >>> 18);
                        this.value = 898609903;
                        bArr[17] = (byte) (898609903 >>> 7);
                        this.value = -95399194;
                        bArr[18] = (byte) (-95399194 >>> 4);
                        this.value = -1329557516;
                        bArr[19] = (byte) (-1329557516 >>> 23);
                        this.value = -611214714;
                        bArr[20] = (byte) (-611214714 >>> 22);
                        this.value = 1820610452;
                        bArr[21] = (byte) (1820610452 >>> 21);
                        this.value = -1095151177;
                        bArr[22] = (byte) (-1095151177 >>> 15);
                        this.value = -1686345431;
                        bArr[23] = (byte) (-1686345431 >>> 19);
                        this.value = 1928148461;
                        bArr[24] = (byte) (1928148461 >>> 13);
                        this.value = 14981924;
                        bArr[25] = (byte) (14981924 >>> 3);
                        this.value = -1596576044;
                        bArr[26] = (byte) (-1596576044 >>> 8);
                        this.value = -1561695279;
                        bArr[27] = (byte) (-1561695279 >>> 17);
                        this.value = -861660603;
                        bArr[28] = (byte) (-861660603 >>> 6);
                        this.value = -1311177635;
                        bArr[29] = (byte) (-1311177635 >>> 1);
                        this.value = 582688218;
                        bArr[30] = (byte) (582688218 >>> 6);
                        this.value = -2088708699;
                        bArr[31] = (byte) (-2088708699 >>> 2);
                        this.value = 1689362884;
                        bArr[32] = (byte) (1689362884 >>> 24);
                        this.value = 725117001;
                        bArr[33] = (byte) (725117001 >>> 19);
                        this.value = -1530215973;
                        bArr[34] = (byte) (-1530215973 >>> 17);
                        this.value = 2095698117;
                        bArr[35] = (byte) (2095698117 >>> 17);
                        this.value = 1390957046;
                        bArr[36] = (byte) (1390957046 >>> 20);
                        this.value = -1271054124;
                        bArr[37] = (byte) (-1271054124 >>> 10);
                        this.value = 350405932;
                        bArr[38] = (byte) (350405932 >>> 4);
                        this.value = -1542163366;
                        bArr[39] = (byte) (-1542163366 >>> 4);
                        this.value = -1784059333;
                        bArr[40] = (byte) (-1784059333 >>> 22);
                        this.value = -1473973053;
                        bArr[41] = (byte) (-1473973053 >>> 15);
                        this.value = 1920958328;
                        bArr[42] = (byte) (1920958328 >>> 19);
                        this.value = -132339084;
                        bArr[43] = (byte) (-132339084 >>> 9);
                        this.value = 1524041014;
                        bArr[44] = (byte) (1524041014 >>> 4);
                        return new String(bArr);
                    }
                }.toString());
                commandIntent.setPackage("com.spotify.music");
                context.sendBroadcast(commandIntent);
                if (userPreferences.isButtonDisplaySongTitle()) {
                    Intent songTitleIntent = AppUtils.buildActionIntent("c5759d5d-e9ca-415f-bf11-1effd583ee8f");
                    songTitleIntent.putExtra("packageName", "com.spotify.music");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(songTitleIntent);
                }
            }
        };
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, task);
        } else {
            task.run();
        }
    }

    /**
     * Sends a plugin FIRE_SETTING broadcast, restricted to the recorder package, whose bundle
     * names the toggle-record request. performAction uses it for action 113.
     */
    public final void toggleVoiceRecorder(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("com.coffeebeanventures.easyvoicerecorder..intent.extra.RECORDER_ACTION", "com.coffeebeanventures.easyvoicerecorder.WIDGET_REQUESTS_TOGGLE_RECORD_ACTION");
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
        intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
        intent.setPackage("com.coffeebeanventures.easyvoicerecorder");
        context.sendBroadcast(intent);
    }

    /**
     * Sends a fixed app broadcast for action 50. sendCommandAction45 and sendCommandAction116 send
     * fixed actions through AppUtils.sendAction for codes 45 and 116.
     */
    public final void sendCommandBroadcast(Context context) {
        AppUtils.sendAppBroadcast(context, new Intent("1ea48d42-3e4d-4417-96af-7eb61dca94cf"));
    }

    public final void sendCommandAction45(Context context) {
        AppUtils.sendAction(context, "9054be3e-a621-4d06-ad21-3a2203340c6a");
    }

    public final void sendCommandAction116(Context context) {
        AppUtils.sendAction(context, "ef2491ea-f6d6-4f4c-9efa-bdcafe7f6a2a");
    }

    /**
     * Seek-forward trigger with mode 4 and no action extra. Its fallback passes no controller, and
     * performSeekForward seeks only with a controller, so the fallback by itself only updates
     * lastActionTime.
     */
    public void triggerSeekForward(UserPreferences userPreferences, Context context) {
        Intent intent = AppUtils.buildActionIntent("ed5542a3-3fa8-4bb2-9dba-8068620ac026");
        intent.putExtra("mode", 4);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - ButtonActionHelper.getLastActionTime(ButtonActionHelper.this) > 2000) {
                    ButtonActionHelper.this.performSeekForward(userPreferences, context, "", null);
                }
            }
        }, 1400);
    }

    /**
     * Seeks 10 s ahead on the given controller. It needs API 21 and a controller with a playback
     * state; otherwise only lastActionTime changes.
     */
    public void performSeekForward(final UserPreferences userPreferences, final Context context, String packageName, final MediaController mediaController) {
        updateLastActionTime();
        if (Build.VERSION.SDK_INT >= 21) {
            if (mediaController != null && mediaController.getPlaybackState() != null) {
                if (userPreferences.isButtonCheckMusicPlayerOpen()) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null && !audioManager.isMusicActive()) {
                        return;
                    }
                }
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // The playback state's position is read when the task runs, so a
                            // headphones-gated run uses the state at that moment. Example: a
                            // position of 45000 ms becomes 55000 ms.
                            mediaController.getTransportControls().seekTo(mediaController.getPlaybackState().getPosition() + 10000L);
                        }
                    }
                };
                if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
                    AppUtils.runIfHeadphonesConnected(context, task);
                } else {
                    task.run();
                }
            }
        }
    }

    /**
     * Mode 5 twin of triggerSeekForward, ending in performSeekBackward.
     */
    public void triggerSeekBackward(UserPreferences userPreferences, Context context) {
        Intent intent = AppUtils.buildActionIntent("ed5542a3-3fa8-4bb2-9dba-8068620ac026");
        intent.putExtra("mode", 5);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - ButtonActionHelper.getLastActionTime(ButtonActionHelper.this) > 2000) {
                    ButtonActionHelper.this.performSeekBackward(userPreferences, context, "", null);
                }
            }
        }, 1400);
    }

    /**
     * Seeks 10 s back, under the same conditions as performSeekForward.
     */
    public void performSeekBackward(final UserPreferences userPreferences, final Context context, String packageName, final MediaController mediaController) {
        updateLastActionTime();
        if (Build.VERSION.SDK_INT >= 21) {
            if (mediaController != null && mediaController.getPlaybackState() != null) {
                if (userPreferences.isButtonCheckMusicPlayerOpen()) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null && !audioManager.isMusicActive()) {
                        return;
                    }
                }
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // Example: 45000 ms becomes 35000 ms. Near the start, 4000 gives
                            // -6000, which is passed to seekTo as it is.
                            mediaController.getTransportControls().seekTo(mediaController.getPlaybackState().getPosition() - 10000L);
                        }
                    }
                };
                if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
                    AppUtils.runIfHeadphonesConnected(context, task);
                } else {
                    task.run();
                }
            }
        }
    }

    /**
     * Action 114. It vibrates, then hands playAudioFile the file name stored as the description in
     * the slot's settings.
     */
    public final void playSavedAudio(Context context, int actionType) {
        vibrate(context);
        playAudioFile(context, getInstance().getActionConfig(UserPreferences.getInstance(context), actionType).getDescription());
    }

    /**
     * Every perform method calls this first, before any check can return, so trigger fallbacks see
     * the attempt.
     */
    public void updateLastActionTime() {
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Resolves fileName under the data directory through BackupStorage. If the file exists, it
     * goes to AlexaManager.startSession with the play-speech preference and true is returned.
     * Otherwise a fixed message, kept Base64-encoded and decoded with default flags, is sent and
     * false is returned.
     */
    public boolean playAudioFile(Context context, String fileName) {
        File childFile = BackupStorage.getChildFile(BackupStorage.getDataDirectory(context), fileName);
        if (childFile.exists()) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            AlexaManager.getInstance().startSession(context, childFile, userPreferences.isAlexaPlaySpeech());
            return true;
        }
        AppUtils.sendMessage(context, new String(Base64.decode("QWxleGEgYXVkaW8gZmlsZSBpcyBtaXNzaW5nIQ==", 0)));
        return false;
    }

    /**
     * Shuts the torch controller down from a task on its own queue. BaseService.torchController is
     * cleared only by a later task, so performAction still sees a controller until then.
     */
    public final void releaseTorchController() {
        CameraTorchController torchController = BaseService.torchController;
        if (torchController != null) {
            torchController.postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseService.torchController.shutdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The clearing task is posted from inside the shutdown task, after shutdown
                    // returns or throws, so the field stays set at least until shutdown has been
                    // attempted.
                    BaseService.torchController.postTask(new Runnable() {
                        @Override
                        public void run() {
                            BaseService.torchController = null;
                        }
                    });
                }
            });
        }
    }

    /**
     * Action 115. It sends a fixed app broadcast whose action extra is 10109.
     */
    public final void sendAction10109(Context context) {
        Intent buildActionIntent = AppUtils.buildActionIntent("0180a134-2d0a-4cad-a257-76e73204f128");
        buildActionIntent.putExtra("action", 10109);
        AppUtils.sendAppBroadcast(context, buildActionIntent);
    }

    /**
     * Asks for a 200 ms vibration through an app broadcast. Many actions call it as confirmation
     * once they have run.
     */
    public final void vibrate(Context context) {
        Intent buildActionIntent = AppUtils.buildActionIntent("a0014b55-271c-4227-95f1-2930d4c0641d");
        buildActionIntent.putExtra("duration", 200);
        AppUtils.sendAppBroadcast(context, buildActionIntent);
    }

    /**
     * Plays the entry at position actionType in the stored list. An index outside the list makes
     * List.get throw before any sound is tried, after the vibration has already been requested.
     */
    public boolean playAudioByIndex(Context context, int actionType) {
        vibrate(context);
        return playAudioFile(context, UserPreferences.getInstance(context).getAlexaActions().get(actionType).getDescription());
    }

    /**
     * Action 106. It opens the app whose package name is stored in the slot's settings, passing
     * false to AppUtils.openApp.
     */
    public void fireTaskerSetting(Context context, int actionType, boolean z) {
        AppUtils.openApp(context, getInstance().getActionConfig(UserPreferences.getInstance(context), actionType).getExternalAppPackageName(), false);
    }

    /**
     * Action 118. It sends a plugin FIRE_SETTING broadcast to the package TaskerLauncher names,
     * with a bundle holding this app's version code and the slot's widget id under keys
     * TaskerLauncher supplies, then vibrates.
     */
    public final void fireTaskerPlugin(Context context, int actionType) {
        WebhookSettings webhookSettings = getInstance().getActionConfig(UserPreferences.getInstance(context), actionType);
        Bundle bundle = new Bundle();
        bundle.putInt(TaskerLauncher.getButtonId(), AppUtils.getVersionCode(context));
        bundle.putString(TaskerLauncher.getVersionCodeKey(), webhookSettings.getAlexaWidgetId());
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
        intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
        intent.setPackage(TaskerLauncher.getAppPackageName());
        context.sendBroadcast(intent);
        vibrate(context);
    }

    /**
     * Turns the mode on: it sets the flag, resets phoneLostMinutes to 0, sets mode 3 and stamps
     * the start time. These values are read back from preferences into the service intent, then
     * two fixed actions are sent and the phone vibrates. stopObbeLia mirrors this with mode 0 and
     * no vibration.
     */
    public final void startObbeLia(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        userPreferences.setObbeLia(true);
        userPreferences.setPhoneLostMinutes(0);
        userPreferences.setMode(3);
        userPreferences.setLastObbeLiaStart(new Date().getTime());
        Intent buildActionIntent = AppUtils.buildActionIntent(StringTable.serviceCommandAction());
        buildActionIntent.putExtra("type", "332b310c-9a5d-4e49-b7c5-7ad59aa30bb2");
        buildActionIntent.putExtra("obbeLia", userPreferences.isObbeLia());
        buildActionIntent.putExtra("phoneLostMinutes", userPreferences.getPhoneLostMinutes());
        buildActionIntent.putExtra("mode", userPreferences.getMode());
        buildActionIntent.putExtra("lastObbeLiaStart", userPreferences.getLastObbeLiaStart());
        BaseService.sendServiceIntent(context, buildActionIntent);
        AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        AppUtils.sendAction(context, "3e03d29c-f701-4738-8665-2883d16b58d4");
        vibrate(context);
    }

    /**
     * slot is the code of the button, lift or control used; action is the action set for it.
     * The order of the steps matters: the ringer is silenced, and a ringing alarm is dismissed
     * (which ends the call). Then the alert is shown. Forward-only ends the call. Vibration
     * follows, then a sleep-app dismiss or snooze, which may end the call. Only after all of that
     * is the action dispatched.
     */
    public void performAction(final Context context, int slot, int action) {
        String alertText;
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // The notification-listener instance may be absent; then ringer and alarm handling are
        // skipped and the press goes straight on to hints.
        NotificationService50 notificationService = NotificationService50.getInstance();
        if (notificationService != null) {
            // A ringing phone is only silenced; the press still goes on to the configured action.
            if (notificationService.isPhoneRinging()) {
                notificationService.silenceRinger();
            }
            // Only with the alarm-clock preference: if the clock package's notification is found
            // and reports a ringing alarm, the press dismisses it and ends here.
            if (userPreferences.isAlarmClockApp()) {
                StatusBarNotification notification = notificationService.findNotification("com.google.android.deskclock");
                if (notification != null && notificationService.isAlarmRinging(notification)) {
                    try {
                        // This sends the notification's second action. If the actions array is too
                        // short or the send fails, the exception is printed and the press still
                        // ends at the return below.
                        notification.getNotification().actions[1].actionIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
        // The hint toast is shown unless hints are disabled. Unlisted slots, including 80-82, show
        // the first button's text.
        if (!userPreferences.isButtonDisableHints()) {
            String defaultAlertText = context.getString(R.string.button_alert_pressed1);
            if (slot == 1) {
                alertText = context.getString(R.string.button_alert_pressed1);
            } else if (slot == 2) {
                alertText = context.getString(R.string.button_alert_pressed2);
            } else if (slot == 3) {
                alertText = context.getString(R.string.button_alert_pressed3);
            } else if (slot == 90) {
                alertText = context.getString(R.string.button_alert_lift);
            } else if (slot == 91) {
                alertText = context.getString(R.string.button_alert_lift2);
            } else if (slot == 92) {
                alertText = context.getString(R.string.button_alert_lift3);
            } else if (slot == 101) {
                alertText = context.getString(R.string.button_alert_find_phone);
            } else if (slot == 102) {
                alertText = context.getString(R.string.button_alert_silent_phone);
            } else if (slot == 103) {
                alertText = context.getString(R.string.button_alert_dnd);
            } else if (slot == 201) {
                alertText = context.getString(R.string.tool_button_music_play);
            } else if (slot == 202) {
                alertText = context.getString(R.string.tool_button_music_next);
            } else if (slot == 203) {
                alertText = context.getString(R.string.tool_button_music_previous);
            } else if (slot == 204) {
                alertText = context.getString(R.string.tool_button_music_volumeup);
            } else if (slot == 205) {
                alertText = context.getString(R.string.tool_button_music_volumedown);
            } else if (slot == 211) {
                // Codes 211-215 put the button_2x_title_prepend title in front. For example, slot
                // 212 shows that prefix, a dash and the music-next title.
                alertText = context.getString(R.string.button_2x_title_prepend) + " - " + context.getString(R.string.tool_button_music_play);
            } else if (slot == 212) {
                alertText = context.getString(R.string.button_2x_title_prepend) + " - " + context.getString(R.string.tool_button_music_next);
            } else if (slot == 213) {
                alertText = context.getString(R.string.button_2x_title_prepend) + " - " + context.getString(R.string.tool_button_music_previous);
            } else if (slot == 214) {
                alertText = context.getString(R.string.button_2x_title_prepend) + " - " + context.getString(R.string.tool_button_music_volumeup);
            } else if (slot == 215) {
                alertText = context.getString(R.string.button_2x_title_prepend) + " - " + context.getString(R.string.tool_button_music_volumedown);
            } else {
                alertText = defaultAlertText;
            }
            AppUtils.showMessage(context, alertText);
        }
        // In stopwatch mode the press only sends the stopwatch action; vibration and the
        // configured action are skipped.
        if (userPreferences.isStopwatchMode()) {
            AppUtils.sendAction(context, "d6643429-ff6a-48fc-bdea-ef600030a375");
            return;
        }
        // The configured pre-action vibration is sent only outside a workout. During a workout,
        // the fixed feedback below takes its place when enabled.
        if (!userPreferences.isWorkoutSession() && userPreferences.getButtonVibrateBefore().isEnabled()) {
            Intent buildActionIntent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
            buildActionIntent.putExtra("customVibration", (Serializable) userPreferences.getButtonVibrateBefore());
            AppUtils.sendAppBroadcast(context, buildActionIntent);
        }
        // Workout feedback is a 400 ms vibration with no initial delay, sent through the same
        // action that vibrate uses with 200 ms.
        if (userPreferences.isWorkoutSession() && userPreferences.isWorkoutButtonVibrationFeedback()) {
            Intent feedbackIntent = AppUtils.buildActionIntent("a0014b55-271c-4227-95f1-2930d4c0641d");
            feedbackIntent.putExtra("initialDelay", 0);
            feedbackIntent.putExtra("duration", 400);
            AppUtils.sendAppBroadcast(context, feedbackIntent);
        }
        // Dismiss takes priority over snooze, so when both preferences are set only dismiss is
        // tried. Either one consumes the press only when the helper exists and is busy, the
        // ByteTables3 state equals the named table entry, and the dismiss or snooze call returns
        // true. Otherwise dispatch continues.
        if (userPreferences.isSleepAsAndroidDismissButton()) {
            WatchDataHub sleepAsAndroidHelper = WatchDataHub.getInstance();
            if (sleepAsAndroidHelper != null && sleepAsAndroidHelper.isBusy()) {
                if (ByteTables3.getInstance().fetchState(context, false) == ByteTables3.tableG[16] && sleepAsAndroidHelper.dismissFromWatch()) {
                    // After a successful dismiss or snooze a fixed action is sent, and the
                    // configured action is not run.
                    AppUtils.sendAction(context, "cd660b8a-b49e-4635-bdff-7a0d8272f940");
                    return;
                }
            }
        } else if (userPreferences.isSleepAsAndroidSnoozeButton()) {
            WatchDataHub sleepAsAndroidHelper2 = WatchDataHub.getInstance();
            if (sleepAsAndroidHelper2 != null && sleepAsAndroidHelper2.isBusy()) {
                if (ByteTables3.getInstance().fetchState(context, false) == ByteTables3.tableG[127] && sleepAsAndroidHelper2.snoozeFromWatch()) {
                    AppUtils.sendAction(context, "cd660b8a-b49e-4635-bdff-7a0d8272f940");
                    return;
                }
            }
        }
        // Dispatch by action code. A code that matches no branch, such as 60, does nothing.
        if (action == 0 || action == 112) {
            triggerMediaAction(context, action);
        } else if (action == 108) {
            triggerSeekForward(userPreferences, context);
        } else if (action == 28 || action == 110) {
            triggerPreviousAction(context, action);
        } else if (action == 109) {
            triggerSeekBackward(userPreferences, context);
        } else if (action == 1 || action == 111) {
            triggerSkipAction(context, action);
        } else if (action == 2) {
            // Below version code 44306747 of the checked package, the older direct command is
            // used. From that version on, code 2 behaves like code 0, matching the rewrite in
            // migrateMusicPreferences.
            if (AppUtils.getAppVersionCode(context, "com.spotify.music") < 44306747) {
                sendSpotifyCommand(userPreferences, context);
            } else {
                triggerMediaAction(context, 0);
            }
        } else if (action == 29) {
            if (AppUtils.getAppVersionCode(context, "com.spotify.music") < 44306747) {
                sendSpotifyPrevious(userPreferences, context);
            } else {
                triggerPreviousAction(context, 28);
            }
        } else if (action == 3) {
            // At the older version, code 3 uses sendSpotifyPlayPause, which may launch the app and
            // block the calling thread for 4000 ms.
            if (AppUtils.getAppVersionCode(context, "com.spotify.music") < 44306747) {
                sendSpotifyPlayPause(userPreferences, context);
            } else {
                triggerSkipAction(context, 1);
            }
        } else if (action == 4 || action == 8) {
            // The pairs 4/8, 30/32 and 5/9 share the handlers for the default music command
            // receiver.
            sendNextToAndroidMusic(userPreferences, context);
        } else if (action == 30 || action == 32) {
            sendPreviousToAndroidMusic(userPreferences, context);
        } else if (action == 5 || action == 9) {
            sendTogglePause(userPreferences, context);
        } else if (action == 10) {
            // From here most codes form a next, previous and play/pause triple for one player
            // package, each passed straight to the matching ToPackage method.
            sendNextToPackage(userPreferences, context, "com.vkontakte.android");
        } else if (action == 33) {
            sendPreviousToPackage(userPreferences, context, "com.vkontakte.android");
        } else if (action == 11) {
            sendPlayPauseToPackage(userPreferences, context, "com.vkontakte.android");
        } else if (action == 14) {
            sendNextToPackage(userPreferences, context, "deezer.android.app");
        } else if (action == 34) {
            sendPreviousToPackage(userPreferences, context, "deezer.android.app");
        } else if (action == 15) {
            sendPlayPauseToPackage(userPreferences, context, "deezer.android.app");
        } else if (action == 12) {
            sendNextToPackage(userPreferences, context, "com.perm.kate");
        } else if (action == 52) {
            sendPreviousToPackage(userPreferences, context, "com.perm.kate");
        } else if (action == 13) {
            sendPlayPauseToPackage(userPreferences, context, "com.perm.kate");
        } else if (action == 16) {
            sendNextToPackage(userPreferences, context, "ru.yandex.music");
        } else if (action == 35) {
            sendPreviousToPackage(userPreferences, context, "ru.yandex.music");
        } else if (action == 17) {
            sendPlayPauseToPackage(userPreferences, context, "ru.yandex.music");
        } else if (action == 18) {
            sendNextToPackage(userPreferences, context, "ru.yandex.radio");
        } else if (action == 36) {
            sendPreviousToPackage(userPreferences, context, "ru.yandex.radio");
        } else if (action == 19) {
            sendPlayPauseToPackage(userPreferences, context, "ru.yandex.radio");
        } else if (action == 20) {
            sendNextToPackage(userPreferences, context, "com.amazon.mp3");
        } else if (action == 37) {
            sendPreviousToPackage(userPreferences, context, "com.amazon.mp3");
        } else if (action == 21) {
            sendPlayPauseToPackage(userPreferences, context, "com.amazon.mp3");
        } else if (action == 22) {
            sendNextToPackage(userPreferences, context, "com.kabouzeid.gramophone");
        } else if (action == 38) {
            sendPreviousToPackage(userPreferences, context, "com.kabouzeid.gramophone");
        } else if (action == 23) {
            sendPlayPauseToPackage(userPreferences, context, "com.kabouzeid.gramophone");
        } else if (action == 26) {
            sendNextToPackage(userPreferences, context, "com.turkcell.gncplay");
        } else if (action == 51) {
            sendPreviousToPackage(userPreferences, context, "com.turkcell.gncplay");
        } else if (action == 27) {
            sendPlayPauseToPackage(userPreferences, context, "com.turkcell.gncplay");
        } else if (action == 24) {
            // Codes with two packages use the first when isPackageEnabled is true for it, and the
            // second otherwise. If neither is enabled, the press does nothing.
            if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayerex")) {
                sendNextToPackage(userPreferences, context, "com.kodarkooperativet.blackplayerex");
            } else if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayer")) {
                sendNextToPackage(userPreferences, context, "com.kodarkooperativet.blackplayer");
            }
        } else if (action == 55) {
            if (AppUtils.isPackageEnabled(context, "com.tbig.playerpro")) {
                sendNextToPackage(userPreferences, context, "com.tbig.playerpro");
            } else if (AppUtils.isPackageEnabled(context, "com.tbig.playerprotrial")) {
                sendNextToPackage(userPreferences, context, "com.tbig.playerprotrial");
            }
        } else if (action == 39) {
            if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayerex")) {
                sendPreviousToPackage(userPreferences, context, "com.kodarkooperativet.blackplayerex");
            } else if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayer")) {
                sendPreviousToPackage(userPreferences, context, "com.kodarkooperativet.blackplayer");
            }
        } else if (action == 53) {
            if (AppUtils.isPackageEnabled(context, "com.tbig.playerpro")) {
                sendPreviousToPackage(userPreferences, context, "com.tbig.playerpro");
            } else if (AppUtils.isPackageEnabled(context, "com.tbig.playerprotrial")) {
                sendPreviousToPackage(userPreferences, context, "com.tbig.playerprotrial");
            }
        } else if (action == 25) {
            if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayerex")) {
                sendPlayPauseToPackage(userPreferences, context, "com.kodarkooperativet.blackplayerex");
            } else if (AppUtils.isPackageEnabled(context, "com.kodarkooperativet.blackplayer")) {
                sendPlayPauseToPackage(userPreferences, context, "com.kodarkooperativet.blackplayer");
            }
        } else if (action == 54) {
            if (AppUtils.isPackageEnabled(context, "com.tbig.playerpro")) {
                sendPlayPauseToPackage(userPreferences, context, "com.tbig.playerpro");
            } else if (AppUtils.isPackageEnabled(context, "com.tbig.playerprotrial")) {
                sendPlayPauseToPackage(userPreferences, context, "com.tbig.playerprotrial");
            }
        } else if (action == 58) {
            sendNextToPackage(userPreferences, context, "com.apple.android.music");
        } else if (action == 56) {
            sendPreviousToPackage(userPreferences, context, "com.apple.android.music");
        } else if (action == 57) {
            sendPlayPauseToPackage(userPreferences, context, "com.apple.android.music");
        } else if (action == 65) {
            sendNextToPackage(userPreferences, context, "com.google.android.youtube");
        } else if (action == 63) {
            sendPreviousToPackage(userPreferences, context, "com.google.android.youtube");
        } else if (action == 64) {
            sendPlayPauseToPackage(userPreferences, context, "com.google.android.youtube");
        } else if (action == 66) {
            sendPlayPauseToPackage(userPreferences, context, "com.doubleTwist.cloudPlayer");
        } else if (action == 103) {
            // Code 103 calls SleepHelper.refreshSleepForce with true.
            SleepHelper.getInstance().refreshSleepForce(context, true);
        } else if (action == 40) {
            // Code 40 sends a per-slot broadcast whose action comes from StringTable. Slots
            // without a branch, such as 80-82, send nothing.
            if (slot == 1) {
                context.sendBroadcast(new Intent(StringTable.buttonPressedAction()));
            } else if (slot == 2) {
                context.sendBroadcast(new Intent(StringTable.button2PressedAction()));
            } else if (slot == 3) {
                context.sendBroadcast(new Intent(StringTable.button3PressedAction()));
            } else if (slot == 90) {
                context.sendBroadcast(new Intent(StringTable.liftPressedAction()));
            } else if (slot == 91) {
                context.sendBroadcast(new Intent(StringTable.lift2PressedAction()));
            } else if (slot == 92) {
                context.sendBroadcast(new Intent(StringTable.lift3PressedAction()));
            } else if (slot == 101) {
                context.sendBroadcast(new Intent(StringTable.findPhonePressedAction()));
            } else if (slot == 102) {
                context.sendBroadcast(new Intent(StringTable.silentPhonePressedAction()));
            } else if (slot == 103) {
                context.sendBroadcast(new Intent(StringTable.dndPressedAction()));
            } else if (slot == 201) {
                context.sendBroadcast(new Intent(StringTable.musicPlayPressedAction()));
            } else if (slot == 202) {
                context.sendBroadcast(new Intent(StringTable.musicNextPressedAction()));
            } else if (slot == 203) {
                context.sendBroadcast(new Intent(StringTable.musicPreviousPressedAction()));
            } else if (slot == 204) {
                context.sendBroadcast(new Intent(StringTable.musicVolumeUpPressedAction()));
            } else if (slot == 205) {
                context.sendBroadcast(new Intent(StringTable.musicVolumeDownPressedAction()));
            } else if (slot == 211) {
                context.sendBroadcast(new Intent(StringTable.musicPlay2PressedAction()));
            } else if (slot == 212) {
                context.sendBroadcast(new Intent(StringTable.musicNext2PressedAction()));
            } else if (slot == 213) {
                context.sendBroadcast(new Intent(StringTable.musicPrevious2PressedAction()));
            } else if (slot == 214) {
                context.sendBroadcast(new Intent(StringTable.musicVolumeUp2PressedAction()));
            } else if (slot == 215) {
                context.sendBroadcast(new Intent(StringTable.musicVolumeDown2PressedAction()));
            }
        } else if (action == 101) {
            // Code 101 posts the slot's webhook event, and 117 runs the slot's custom HTTP
            // request. Both pass showMessage false, so no result toast appears.
            sendWebhookEventAction(context, slot, false);
        } else if (action == 117) {
            sendHttpAction(context, slot, false);
        } else if (action == 114) {
            // Codes 114, 115 and 118 run only when the value from the named helper equals the
            // named table entry; otherwise the press does nothing further.
            if (ByteTables2.getInstance().loadStage(context) == ByteTables2.encodedBlockP[32]) {
                playSavedAudio(context, slot);
            }
        } else if (action == 115) {
            if (ByteTables4.getInstance().getCachedValue(context) == ByteTables4.tableY[61]) {
                sendAction10109(context);
            }
        } else if (action == 118) {
            if (ByteTables5.getInstance().initialize(context) == ByteTables5.payloadBytes[0]) {
                fireTaskerPlugin(context, slot);
            }
        } else if (action == 106) {
            fireTaskerSetting(context, slot, false);
        } else if (action == 107) {
            // Code 107 calls the number stored for the slot; an empty or null number ends the
            // press.
            String makeCallNumber = getInstance().getActionConfig(userPreferences, slot).getMakeCallNumber();
            if (TextUtils.isEmpty(makeCallNumber)) {
                return;
            }
            // The runtime permission check applies from API 23. Without the CALL_PHONE grant, a
            // long toast asks for it and nothing is dialled; a failing start shows the failed
            // message.
            if (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent callIntent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", makeCallNumber, (String) null));
                    // NEW_TASK is required to start an activity from a non-activity context such
                    // as a service.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showMessage(context, context.getString(R.string.failed));
                }
            } else {
                Toast.makeText(context, context.getString(R.string.grant_permission), Toast.LENGTH_LONG).show();
                return;
            }
        } else if (action == 113) {
            toggleVoiceRecorder(context);
        } else if (action == 41) {
            sendForceReminders(context);
        } else if (action == 45) {
            sendCommandAction45(context);
        } else if (action == 116) {
            sendCommandAction116(context);
        } else if (action == 120) {
            // Code 120 sends the phone battery level as text with the phone_battery label; a level
            // of 57 becomes 57%.
            Intent buildActionIntent = AppUtils.buildActionIntent("b4524645-cbeb-443b-baf7-77e2aa17bf02");
            buildActionIntent.putExtra("9491a632-cdaf-43df-a63b-4fa570a886ec", context.getString(R.string.phone_battery));
            buildActionIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", String.valueOf(AppUtils.getBatteryPercent(context)) + "%");
            AppUtils.sendAppBroadcast(context, buildActionIntent);
        } else if (action == 43) {
            // Code 43 passes -1, so startWorkout uses workout profile 1.
            startWorkout(context, -1);
        } else if (action == 7) {
            sendMaxmpzPlayPause(userPreferences, context);
        } else if (action == 6) {
            sendMaxmpzCommand4(userPreferences, context);
        } else if (action == 31) {
            sendMaxmpzCommand5(userPreferences, context);
        } else if (action == 69) {
            sendNextToPackage(userPreferences, context, "com.Project100Pi.themusicplayer");
        } else if (action == 67) {
            sendPreviousToPackage(userPreferences, context, "com.Project100Pi.themusicplayer");
        } else if (action == 68) {
            sendPlayPauseToPackage(userPreferences, context, "com.Project100Pi.themusicplayer");
        } else if (action == 72) {
            sendNextToPackage(userPreferences, context, "com.soundcloud.android");
        } else if (action == 70) {
            sendPreviousToPackage(userPreferences, context, "com.soundcloud.android");
        } else if (action == 71) {
            sendPlayPauseToPackage(userPreferences, context, "com.soundcloud.android");
        } else if (action == 75) {
            sendNextToPackage(userPreferences, context, "com.hyperionics.avar");
        } else if (action == 73) {
            sendPreviousToPackage(userPreferences, context, "com.hyperionics.avar");
        } else if (action == 74) {
            sendPlayPauseToPackage(userPreferences, context, "com.hyperionics.avar");
        } else if (action == 81) {
            sendNextToPackage(userPreferences, context, "app.ymusic.android");
        } else if (action == 79) {
            sendPreviousToPackage(userPreferences, context, "app.ymusic.android");
        } else if (action == 80) {
            sendPlayPauseToPackage(userPreferences, context, "app.ymusic.android");
        } else if (action == 84) {
            sendNextToPackage(userPreferences, context, "com.nivelapp.musicallv2");
        } else if (action == 82) {
            sendPreviousToPackage(userPreferences, context, "com.nivelapp.musicallv2");
        } else if (action == 83) {
            sendPlayPauseToPackage(userPreferences, context, "com.nivelapp.musicallv2");
        } else if (action == 87) {
            sendNextToPackage(userPreferences, context, "com.kapp.youtube.final");
        } else if (action == 85) {
            sendPreviousToPackage(userPreferences, context, "com.kapp.youtube.final");
        } else if (action == 86) {
            sendPlayPauseToPackage(userPreferences, context, "com.kapp.youtube.final");
        } else if (action == 90) {
            sendNextToPackage(userPreferences, context, "com.doubleTwist.androidPlayer");
        } else if (action == 88) {
            sendPreviousToPackage(userPreferences, context, "com.doubleTwist.androidPlayer");
        } else if (action == 89) {
            sendPlayPauseToPackage(userPreferences, context, "com.doubleTwist.androidPlayer");
        } else if (action == 94) {
            sendNextToPackage(userPreferences, context, "com.google.android.apps.youtube.music");
        } else if (action == 92) {
            sendPreviousToPackage(userPreferences, context, "com.google.android.apps.youtube.music");
        } else if (action == 93) {
            sendPlayPauseToPackage(userPreferences, context, "com.google.android.apps.youtube.music");
        } else if (action == 78) {
            sendVlcForward(userPreferences, context);
        } else if (action == 76) {
            sendVlcBackward(userPreferences, context);
        } else if (action == 77) {
            sendVlcPlayPause(userPreferences, context);
        } else if (action == 42) {
            // The timer id for code 42 is 99 during a workout. Otherwise it depends on the slot: 2
            // for slot 2, 3 for slot 3, 4-6 for the lifts, and 10-14 and 20-24 for the music sets.
            // Everything else gets 1, including slots 1, 80-82 and 101-103. Example: slot 213
            // gives 22.
            int timerId = 3;
            if (userPreferences.isWorkoutSession()) {
                timerId = 99;
            } else if (slot == 2) {
                timerId = 2;
            } else if (slot != 3) {
                if (slot == 90) {
                    timerId = 4;
                } else if (slot == 91) {
                    timerId = 5;
                } else if (slot == 92) {
                    timerId = 6;
                } else if (slot == 201) {
                    timerId = 10;
                } else if (slot == 202) {
                    timerId = 11;
                } else if (slot == 203) {
                    timerId = 12;
                } else if (slot == 204) {
                    timerId = 13;
                } else if (slot == 205) {
                    timerId = 14;
                } else if (slot == 211) {
                    timerId = 20;
                } else if (slot == 212) {
                    timerId = 21;
                } else if (slot == 213) {
                    timerId = 22;
                } else if (slot == 214) {
                    timerId = 23;
                } else if (slot == 215) {
                    timerId = 24;
                } else {
                    timerId = 1;
                }
            }
            // The timer is started first, then its id, disabled flag and next time are broadcast
            // with saveTimer set to true.
            TimerReminder timerForButton = TimerReminder.getTimerForButton(context, timerId);
            timerForButton.startTimer();
            vibrate(context);
            Intent timerIntent = new Intent("2666bb07-d535-4500-b528-700ffb0eab36");
            timerIntent.putExtra("saveTimer", true);
            timerIntent.putExtra("timerID", timerId);
            timerIntent.putExtra("disabled", timerForButton.isDisabled());
            timerIntent.putExtra("nextTime", timerForButton.getNextTime());
            AppUtils.sendAppBroadcast(context, timerIntent);
        } else if (action == 44) {
            // Code 44 plays the find-phone sound once and 102 repeats it. Both pass false, so the
            // CompanionAppHelper check is not consulted.
            startFindPhoneAlarm(context, false);
        } else if (action == 102) {
            startFindPhoneAlarmLoop(context, false);
        } else if (action == 100) {
            AppUtils.sendAction(context, "3d73c383-023a-448b-a451-30a04647fa2c");
            vibrate(context);
        } else if (action == 119) {
            AppUtils.sendAction(context, "a13743ed-3bed-4dc0-b8b1-6eba038f4606");
            vibrate(context);
        } else if (action == 46) {
            // Codes 46 and 62 open CameraActivity with cameraMode 0 or 1; NEW_TASK is needed
            // outside an activity.
            Intent cameraIntent = new Intent(context, CameraActivity.class);
            cameraIntent.putExtra("cameraMode", 0);
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(cameraIntent);
        } else if (action == 62) {
            Intent cameraIntent = new Intent(context, CameraActivity.class);
            cameraIntent.putExtra("cameraMode", 1);
            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(cameraIntent);
        } else if (action == 47) {
            // Codes 47 and 48 step the volume down or up without flags, so no volume panel is
            // shown. Code 49 toggles mute on API 23 and later.
            decreaseVolume(context);
        } else if (action == 48) {
            increaseVolume(context);
        } else if (action == 49) {
            boostVolume(userPreferences, context);
        } else if (action == 50) {
            sendCommandBroadcast(context);
        } else if (action == 59) {
            AppUtils.sendAction(context, "31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
        } else if (action != 60) {
            if (action == 61) {
                AppUtils.sendAction(context, StringTable.buttonCommandAction());
            } else if (action == 91) {
                Intent voiceCommandIntent = new Intent("android.intent.action.VOICE_COMMAND");
                // CLEAR_TASK together with NEW_TASK replaces any existing task of the
                // voice-command activity.
                voiceCommandIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(voiceCommandIntent);
            } else if (action == 95) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(AppUtils.buildActionIntent("8ecd3063-eeb0-4d96-8afd-fa7a941add79"));
                vibrate(context);
            } else if (action == 96) {
                // Code 96 toggles the mode, while 97 only starts it and never stops it.
                if (userPreferences.isObbeLia()) {
                    stopObbeLia(context);
                } else {
                    startObbeLia(context);
                }
            } else if (action == 97) {
                if (!userPreferences.isObbeLia()) {
                    startObbeLia(context);
                }
            } else if (action == 98) {
                AppUtils.sendAction(context, "eb01aa07-770b-4f1c-b945-88d9ceb72e7f");
                vibrate(context);
            } else if (action == 105) {
                AppUtils.sendAction(context, "4c6e020a-456a-4387-8f9d-cfbe55f716de");
                vibrate(context);
            } else if (action == 104) {
                // Code 104 flips microphone mute, then vibrates.
                toggleMicrophoneMute(context);
                vibrate(context);
            } else if (action == 99 && Build.VERSION.SDK_INT >= 21) {
                // Code 99 toggles the torch on API 21 and up. With no controller, a new one is
                // created, given a listener and set to monitor availability; the torch turns on
                // only once availability is reported. With a controller present, the press turns
                // the torch off, releases the controller, cancels the auto-off alarm and vibrates.
                CameraTorchController torchController = BaseService.torchController;
                if (torchController == null) {
                    BaseService.torchController = new CameraTorchController(context);
                    BaseService.torchController.addListener(new CameraTorchController.TorchStateListener() {
                        @Override
                        public void onAvailabilityChanged(boolean available) {
                            // Each report that the torch is available, while a controller is set,
                            // turns it on, schedules the auto-off broadcast 300000 ms (5 minutes)
                            // ahead and vibrates. A report that it is unavailable is ignored.
                            if (available) {
                                CameraTorchController controller = BaseService.torchController;
                                if (controller != null) {
                                    controller.setTorch(true);
                                    AppUtils.scheduleAlarm(context, System.currentTimeMillis() + 300000, ButtonActionHelper.createFlashDisableIntent(context));
                                    ButtonActionHelper.vibrateVia(ButtonActionHelper.this, context);
                                }
                            }
                        }

                        @Override
                        public void onCameraClosed() {
                        }

                        @Override
                        public void onCameraError() {
                        }
                    });
                    BaseService.torchController.startAvailabilityMonitoring();
                } else {
                    // The torch is switched off before the release, so setTorch runs while the
                    // controller is still assigned.
                    torchController.setTorch(false);
                    releaseTorchController();
                    AppUtils.cancelAlarm(context, createFlashDisableIntent(context));
                    vibrate(context);
                }
            }
        }
    }

    /**
     * Play/pause trigger with mode 3 and the action code. Its fallback calls performSkipAction
     * with an empty package and no controller.
     */
    public void triggerSkipAction(Context context, int actionType) {
        Intent intent = AppUtils.buildActionIntent("ed5542a3-3fa8-4bb2-9dba-8068620ac026");
        intent.putExtra("mode", 3);
        intent.putExtra("action", actionType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - ButtonActionHelper.getLastActionTime(ButtonActionHelper.this) > 2000) {
                    ButtonActionHelper.this.performSkipAction(context, actionType, "", null);
                }
            }
        }, 1400);
    }

    /**
     * Tears down the link to BackgroundAudioService. The second command goes out only when the
     * first was recorded (state 1), and the state then goes back to 0 so it is not sent twice. The
     * component is disabled and then re-enabled with DONT_KILL_APP, ending enabled. The browser
     * field is cleared only when a context is given.
     */
    public void stopMediaPlayback(Context context, boolean z) {
        MediaBrowserCompat mediaBrowserCompat = BaseService.mediaBrowser;
        if (mediaBrowserCompat != null) {
            mediaBrowserCompat.disconnect();
        }
        if (BaseService.mediaControllerCompat != null && BaseService.mediaCommandState == 1) {
            BaseService.mediaControllerCompat.sendCommand("8f4c5163-da76-40d3-8abf-4391f5b7e96f", null, null);
            BaseService.mediaCommandState = 0;
        }
        if (context != null) {
            ComponentName componentName = new ComponentName(context, BackgroundAudioService.class);
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            BaseService.mediaBrowser = null;
        }
    }

    /**
     * Play/pause routing. The direct-command player gets the key pair when it is the source
     * package, or when there is no controller or no package and NotificationService50.powerampMode
     * is set, which covers the trigger fallback. Without a controller, two packages get their own
     * play/pause. Everything else runs a MediaKeyTask under the headphones rule, with no
     * music-active check.
     */
    public void performSkipAction(final Context context, final int actionType, String packageName, final MediaController mediaController) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        updateLastActionTime();
        if (packageName.equals("com.maxmpz.audioplayer") || ((mediaController == null || TextUtils.isEmpty(packageName)) && NotificationService50.powerampMode)) {
            sendMaxmpzPlayPause(userPreferences, context);
            return;
        }
        if (mediaController == null) {
            if (packageName.equals("com.spotify.music")) {
                sendSpotifyPlayPause(userPreferences, context);
                return;
            } else if (packageName.equals("org.videolan.vlc")) {
                sendVlcPlayPause(userPreferences, context);
                return;
            }
        }
        Runnable mediaKeyTask = new MediaKeyTask(this, context, mediaController, actionType, packageName);
        if (userPreferences.isButtonCheckMusicHeadphonesConnected()) {
            AppUtils.runIfHeadphonesConnected(context, mediaKeyTask);
        } else {
            mediaKeyTask.run();
        }
    }

    /**
     * Releases the previous find-phone player and creates the next one. A null ringtone uses the
     * bundled sound. An unparsable or failing ringtone also falls back to it, and the stored
     * ringtone is cleared so the failure does not repeat.
     */
    private static void createFindPhonePlayer(Context context, UserPreferences userPreferences) {
        // An earlier player is released first, whether or not it is still playing.
        if (BaseService.findPhonePlayer != null) {
            BaseService.findPhonePlayer.release();
        }
        if (userPreferences.getFindMyPhoneRingtoneS() == null) {
            BaseService.findPhonePlayer = MediaPlayer.create(context, R.raw.findme);
        } else {
            try {
                BaseService.findPhonePlayer = MediaPlayer.create(context, Uri.parse(userPreferences.getFindMyPhoneRingtoneS()));
            } catch (Exception e) {
                BaseService.findPhonePlayer = null;
            }
            // MediaPlayer.create returns null when it cannot prepare the source, so this check
            // catches that case as well as a thrown exception.
            if (BaseService.findPhonePlayer == null) {
                BaseService.findPhonePlayer = MediaPlayer.create(context, R.raw.findme);
                userPreferences.setFindMyPhoneRingtoneS(null);
            }
        }
    }

    /**
     * When skipIfMiFitInstalled is true and the companion app is installed, this only shows a
     * message and plays nothing. The stream-music volume is raised to 90% of max, truncated:
     * max 15 -> 13.5 -> 13. The previous level goes into savedVolume. Starting again before a
     * restore overwrites the saved level with the raised one.
     */
    public void startFindPhoneAlarm(Context context, boolean skipIfMiFitInstalled) {
        if (!skipIfMiFitInstalled || !CompanionAppHelper.isMiFitInstalled(context)) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With no preferences or no AudioManager, nothing is saved, raised or played.
            if (userPreferences != null && audioManager != null) {
                this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 0.9f), 0);
                createFindPhonePlayer(context, userPreferences);
                // Looping is off, so the completion listener ends the alarm after a single play.
                BaseService.findPhonePlayer.setLooping(false);
                // A seek completion also stops the player, without releasing it, then restores the
                // saved volume and resets savedVolume to -1.
                BaseService.findPhonePlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            mediaPlayer.setLooping(false);
                            mediaPlayer.stop();
                        } catch (Exception unused) {
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ButtonActionHelper.getSavedVolume(ButtonActionHelper.this), 0);
                        ButtonActionHelper.setSavedVolume(ButtonActionHelper.this, -1);
                    }
                });
                // On completion the player is stopped and released, then the volume saved at start
                // is restored and savedVolume goes back to -1. A later stopFindPhoneAlarm
                // therefore leaves the volume alone.
                BaseService.findPhonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            mediaPlayer.setLooping(false);
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        } catch (Exception unused) {
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ButtonActionHelper.getSavedVolume(ButtonActionHelper.this), 0);
                        ButtonActionHelper.setSavedVolume(ButtonActionHelper.this, -1);
                    }
                });
                BaseService.findPhonePlayer.start();
                return;
            }
            return;
        }
        AppUtils.showMessage(context, context.getString(R.string.button_find_phone));
    }

    /**
     * Starts a workout, or opens the workout screen when a session is already running. A positive
     * id picks that profile; 0 or a negative id, as passed by action 43, picks profile 1.
     */
    public void startWorkout(final Context context, int id) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences != null) {
            if (userPreferences.isWorkoutSession()) {
                WorkoutManager.getInstance().launchMainActivity(context);
                return;
            }
            final WorkoutInfo workoutInfo = id > 0 ? userPreferences.getWorkoutProfile(id, true) : userPreferences.getWorkoutProfile(1, true);
            final int workoutStartDelay = workoutInfo.getWorkoutStartDelay();
            // A toast with the formatted delay appears only when the delay is above 1.
            if (workoutStartDelay > 1) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.starting_few_seconds) + " (" + AppUtils.formatHoursMinutesSeconds(context, workoutStartDelay) + ")", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The start is posted to the main looper, with workoutStartDelay passed straight in as
            // the delay in milliseconds. A delay of 0 still defers the start until the current
            // main-thread work finishes.
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    WorkoutManager.getInstance().startWorkout(context, workoutInfo);
                    // Preferences are read after WorkoutManager.startWorkout returns. The service
                    // intent carries the profile plus the session, step, pause and heart-monitor
                    // values current at that moment, with skipSave set to true.
                    UserPreferences userPreferences = UserPreferences.getInstance(context);
                    Intent buildActionIntent = AppUtils.buildActionIntent(StringTable.serviceCommandAction());
                    buildActionIntent.putExtra("type", "60e698e9-1201-429d-ac42-623b8caeda8b");
                    buildActionIntent.putExtra("skipSave", true);
                    buildActionIntent.putExtra("workoutInfo", (Parcelable) workoutInfo);
                    buildActionIntent.putExtra("workoutSession", userPreferences.isWorkoutSession());
                    buildActionIntent.putExtra("workoutStepsStart", userPreferences.getWorkoutStepsStart());
                    buildActionIntent.putExtra("workoutStepsLastCount", userPreferences.getWorkoutStepsLastCount());
                    buildActionIntent.putExtra("lastWorkoutStart", userPreferences.getLastWorkoutStart());
                    buildActionIntent.putExtra("workoutPause", userPreferences.isWorkoutPause());
                    buildActionIntent.putExtra("workoutPauseTotalSeconds", userPreferences.getWorkoutPauseTotalSeconds());
                    buildActionIntent.putExtra("workoutPauseLast", userPreferences.getWorkoutPauseLast());
                    buildActionIntent.putExtra("heartMonitorEnabledLast", userPreferences.isHeartMonitorEnabledLast());
                    buildActionIntent.putExtra("heartMonitorIntervalLast", userPreferences.getHeartMonitorIntervalLast());
                    buildActionIntent.putExtra("heartMonitorEnabled", userPreferences.isHeartMonitorEnabled());
                    buildActionIntent.putExtra("heartMonitorInterval", userPreferences.getHeartMonitorInterval());
                    BaseService.sendServiceIntent(context, buildActionIntent);
                }
            }, (long) workoutStartDelay);
        }
    }

    /**
     * Works like startFindPhoneAlarm, but the sound is replayed from the completion listener and
     * there is no seek listener. The player is not released at the end; the next
     * createFindPhonePlayer call releases it.
     */
    public void startFindPhoneAlarmLoop(Context context, boolean skipIfMiFitInstalled) {
        if (!skipIfMiFitInstalled || !CompanionAppHelper.isMiFitInstalled(context)) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (userPreferences != null && audioManager != null) {
                this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 0.9f), 0);
                createFindPhonePlayer(context, userPreferences);
                BaseService.findPhonePlayer.setLooping(false);
                BaseService.findPhonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // playCount belongs to this listener, so each alarm starts from 0. Trace:
                    // completions with playCount 0 to 5 restart playback and count up, and the
                    // seventh completion finds 6 and stops, so the sound plays seven times before
                    // the volume is restored.
                    public int playCount = 0;

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (this.playCount < 6) {
                            mediaPlayer.start();
                            this.playCount++;
                            return;
                        }
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            mediaPlayer.setLooping(false);
                            mediaPlayer.stop();
                        } catch (Exception unused) {
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ButtonActionHelper.getSavedVolume(ButtonActionHelper.this), 0);
                        ButtonActionHelper.setSavedVolume(ButtonActionHelper.this, -1);
                    }
                });
                BaseService.findPhonePlayer.start();
                return;
            }
            return;
        }
        AppUtils.showMessage(context, context.getString(R.string.button_find_phone));
    }

    /**
     * Stops the current find-phone player if there is one, ignoring a stop that throws, and
     * restores the saved volume only when one is stored. The player is not released here.
     */
    public void stopFindPhoneAlarm(Context context) {
        MediaPlayer player = BaseService.findPhonePlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception unused) {
            }
            // The completion listeners set savedVolume to -1 after restoring, so stopping after
            // the alarm has already ended changes no volume.
            if (this.savedVolume != -1) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
                }
                this.savedVolume = -1;
            }
        }
    }

    /**
     * Leaves lastObbeLiaStart and phoneLostMinutes as they were and sends their current values.
     */
    public final void stopObbeLia(Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        userPreferences.setObbeLia(false);
        userPreferences.setMode(0);
        Intent buildActionIntent = AppUtils.buildActionIntent(StringTable.serviceCommandAction());
        buildActionIntent.putExtra("type", "332b310c-9a5d-4e49-b7c5-7ad59aa30bb2");
        buildActionIntent.putExtra("obbeLia", userPreferences.isObbeLia());
        buildActionIntent.putExtra("phoneLostMinutes", userPreferences.getPhoneLostMinutes());
        buildActionIntent.putExtra("mode", userPreferences.getMode());
        buildActionIntent.putExtra("lastObbeLiaStart", userPreferences.getLastObbeLiaStart());
        BaseService.sendServiceIntent(context, buildActionIntent);
        AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        AppUtils.sendAction(context, "e60efbbd-90c9-4595-b941-7f022f66a8d3");
    }

    /**
     * Flips the microphone mute flag. The audio mode is switched to MODE_IN_COMMUNICATION around
     * the change and then set back to the mode read first.
     */
    public final void toggleMicrophoneMute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(!audioManager.isMicrophoneMute());
        audioManager.setMode(mode);
    }

    /**
     * Returns the action code stored for a slot, using the same slot mapping as isActionEnabled.
     * Unknown slots give 60, which performAction treats as no action.
     */
    public int getIntSetting(UserPreferences userPreferences, int actionType) {
        switch (actionType) {
            case 1:
                return userPreferences.getButtonAction();
            case 2:
                return userPreferences.getButton2Action();
            case 3:
                return userPreferences.getButton3Action();
            case 80:
                return userPreferences.getButtonAction();
            case 81:
                return userPreferences.getButton2Action();
            case 82:
                return userPreferences.getButton3Action();
            default:
                switch (actionType) {
                    case 90:
                        return userPreferences.getLiftAction();
                    case 91:
                        return userPreferences.getLift2Action();
                    case 92:
                        return userPreferences.getLift3Action();
                    default:
                        switch (actionType) {
                            case 101:
                                return userPreferences.getButtonFindMyPhoneAction();
                            case 102:
                                return userPreferences.getButtonSilentPhoneAction();
                            case 103:
                                return userPreferences.getButtonDNDAction();
                            default:
                                switch (actionType) {
                                    case 201:
                                        return userPreferences.getButtonMusicPlay().getAction();
                                    case 202:
                                        return userPreferences.getButtonMusicNext().getAction();
                                    case 203:
                                        return userPreferences.getButtonMusicPrevious().getAction();
                                    case 204:
                                        return userPreferences.getButtonMusicVolumeUp().getAction();
                                    case 205:
                                        return userPreferences.getButtonMusicVolumeDown().getAction();
                                    default:
                                        switch (actionType) {
                                            case 211:
                                                return userPreferences.getButtonMusicPlay2().getAction();
                                            case 212:
                                                return userPreferences.getButtonMusicNext2().getAction();
                                            case 213:
                                                return userPreferences.getButtonMusicPrevious2().getAction();
                                            case 214:
                                                return userPreferences.getButtonMusicVolumeUp2().getAction();
                                            case 215:
                                                return userPreferences.getButtonMusicVolumeDown2().getAction();
                                            default:
                                                return 60;
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Lowers the most relevant stream by one step with no flags, so no volume panel appears; a
     * missing AudioManager does nothing.
     */
    public void decreaseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
        }
    }

    /**
     * Returns the slot's WebhookSettings, which hold the per-slot extras read elsewhere here.
     * These are the audio file name, the package to open, the plugin widget id, the number to
     * call, the HTTP request and the webhook event.
     */
    public WebhookSettings getActionConfig(UserPreferences userPreferences, int actionType) {
        switch (actionType) {
            case 1:
                return userPreferences.getButtonWebhookSettings();
            case 2:
                return userPreferences.getButton2ButtonSettingAdd();
            case 3:
                return userPreferences.getButton3ButtonSettingAdd();
            case 80:
                return userPreferences.getButtonWebhookSettings();
            case 81:
                return userPreferences.getButton2ButtonSettingAdd();
            case 82:
                return userPreferences.getButton3ButtonSettingAdd();
            default:
                switch (actionType) {
                    case 90:
                        return userPreferences.getLiftButtonSettingAdd();
                    case 91:
                        return userPreferences.getLift2ButtonSettingAdd();
                    case 92:
                        return userPreferences.getLift3ButtonSettingAdd();
                    default:
                        switch (actionType) {
                            case 101:
                                return userPreferences.getButtonFindMyPhoneSettings();
                            case 102:
                                return userPreferences.getButtonSilentPhoneSettings();
                            case 103:
                                return userPreferences.getButtonDNDSettingAdd();
                            default:
                                switch (actionType) {
                                    case 201:
                                        return userPreferences.getButtonMusicPlay().getButtonSettingAdd();
                                    case 202:
                                        return userPreferences.getButtonMusicNext().getButtonSettingAdd();
                                    case 203:
                                        return userPreferences.getButtonMusicPrevious().getButtonSettingAdd();
                                    case 204:
                                        return userPreferences.getButtonMusicVolumeUp().getButtonSettingAdd();
                                    case 205:
                                        return userPreferences.getButtonMusicVolumeDown().getButtonSettingAdd();
                                    default:
                                        switch (actionType) {
                                            case 211:
                                                return userPreferences.getButtonMusicPlay2().getButtonSettingAdd();
                                            case 212:
                                                return userPreferences.getButtonMusicNext2().getButtonSettingAdd();
                                            case 213:
                                                return userPreferences.getButtonMusicPrevious2().getButtonSettingAdd();
                                            case 214:
                                                return userPreferences.getButtonMusicVolumeUp2().getButtonSettingAdd();
                                            case 215:
                                                return userPreferences.getButtonMusicVolumeDown2().getButtonSettingAdd();
                                            default:
                                                // Unknown slots fall back to the first button's
                                                // settings.
                                                return userPreferences.getButtonWebhookSettings();
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Raises the most relevant stream by one step with no flags; a missing AudioManager does
     * nothing.
     */
    public void increaseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
        }
    }

    /**
     * Picks the timer stored for a slot, starting from the first button's timer. Codes 2/81 and
     * 3/82 share the button timers, while lifts and music controls have their own. Codes with no
     * branch, such as 1, 80 and 101-103, keep the first button's timer.
     */
    public TimerReminder getActionTimer(UserPreferences userPreferences, int actionType) {
        TimerReminder buttonTimer = userPreferences.getButtonTimer();
        if (actionType == 2 || actionType == 81) {
            buttonTimer = userPreferences.getButton2Timer();
        } else if (actionType == 3 || actionType == 82) {
            buttonTimer = userPreferences.getButton3Timer();
        } else if (actionType == 90) {
            buttonTimer = userPreferences.getLiftTimer();
        } else if (actionType == 91) {
            buttonTimer = userPreferences.getLift2Timer();
        } else if (actionType == 92) {
            buttonTimer = userPreferences.getLift3Timer();
        } else if (actionType == 201) {
            buttonTimer = userPreferences.getButtonMusicPlay().getTimer();
        } else if (actionType == 202) {
            buttonTimer = userPreferences.getButtonMusicNext().getTimer();
        } else if (actionType == 203) {
            buttonTimer = userPreferences.getButtonMusicPrevious().getTimer();
        } else if (actionType == 204) {
            buttonTimer = userPreferences.getButtonMusicVolumeUp().getTimer();
        } else if (actionType == 205) {
            buttonTimer = userPreferences.getButtonMusicVolumeDown().getTimer();
        } else if (actionType == 211) {
            buttonTimer = userPreferences.getButtonMusicPlay2().getTimer();
        } else if (actionType == 212) {
            buttonTimer = userPreferences.getButtonMusicNext2().getTimer();
        } else if (actionType == 213) {
            buttonTimer = userPreferences.getButtonMusicPrevious2().getTimer();
        } else if (actionType == 214) {
            buttonTimer = userPreferences.getButtonMusicVolumeUp2().getTimer();
        } else if (actionType == 215) {
            buttonTimer = userPreferences.getButtonMusicVolumeDown2().getTimer();
        }
        return buttonTimer;
    }

    /**
     * Action 49. ADJUST_TOGGLE_MUTE exists only from API 23, so older versions do nothing; on
     * newer ones it toggles mute on the most relevant stream.
     */
    public final void boostVolume(UserPreferences userPreferences, Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.adjustVolume(AudioManager.ADJUST_TOGGLE_MUTE, 0);
            }
        }
    }

    /**
     * True when any slot in the second music-control set (211-215) is enabled; the first set is
     * not checked.
     */
    public boolean isAnyMusicEnabled(UserPreferences userPreferences) {
        return userPreferences.getButtonMusicPrevious2().isEnabled() || userPreferences.getButtonMusicNext2().isEnabled() || userPreferences.getButtonMusicPlay2().isEnabled() || userPreferences.getButtonMusicVolumeDown2().isEnabled() || userPreferences.getButtonMusicVolumeUp2().isEnabled();
    }

    /**
     * Runs the HTTP request stored for the slot through executeHttpRequest.
     */
    public final void sendHttpAction(Context context, int actionType, boolean showMessage) {
        executeHttpRequest(context, getInstance().getActionConfig(UserPreferences.getInstance(context), actionType), showMessage);
    }

    /**
     * An empty URL does nothing. Body type 1 is JSON UTF-8, 2 is application/plain, and any other value
     * uses the default type. Methods 1-4 attach the body; anything else builds a request without
     * one.
     */
    public void executeHttpRequest(final Context context, WebhookSettings webhookSettings, final boolean showMessage) {
        if (TextUtils.isEmpty(webhookSettings.getHttpRequestUrl())) {
            return;
        }
        // This handler on the main looper is handed to RequestCallback and is also used for the
        // enqueue failure toast.
        final Handler handler = new Handler(context.getMainLooper());
        RequestBody body;
        if (webhookSettings.getHttpRequestBodyContentType() == 1) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), webhookSettings.getHttpRequestBody());
        } else if (webhookSettings.getHttpRequestBodyContentType() == 2) {
            body = RequestBody.create(MediaType.parse("application/plain; charset=utf-8"), webhookSettings.getHttpRequestBody());
        } else {
            body = RequestBody.create(okhttp3.MultipartBody.FORM, webhookSettings.getHttpRequestBody());
        }
        Request.Builder requestBuilder = new Request.Builder().url(webhookSettings.getHttpRequestUrl());
        if (webhookSettings.getHttpRequestMethod() == 1) {
            requestBuilder.post(body);
        } else if (webhookSettings.getHttpRequestMethod() == 2) {
            requestBuilder.put(body);
        } else if (webhookSettings.getHttpRequestMethod() == 3) {
            requestBuilder.delete(body);
        } else if (webhookSettings.getHttpRequestMethod() == 4) {
            requestBuilder.patch(body);
        } else {
            requestBuilder.get();
        }
        // Headers are paired by index, key i with value i, so the value list must be at least as
        // long as the key list or get throws.
        for (int i = 0; i < webhookSettings.getHttpHeadersKey().size(); i++) {
            requestBuilder.addHeader(webhookSettings.getHttpHeadersKey().get(i), webhookSettings.getHttpHeadersValue().get(i));
        }
        Request request = requestBuilder.build();
        // A new OkHttpClient is built for each request, with its own connection pool and
        // dispatcher.
        OkHttpClient httpClient = new OkHttpClient();
        try {
            // enqueue returns at once. The response is handled on an OkHttp dispatcher thread by
            // RequestCallback, which gets the main-looper handler, the context and showMessage.
            httpClient.newCall(request).enqueue(new RequestCallback(this, handler, context, showMessage));
        } catch (final Exception e) {
            // Only exceptions thrown while enqueueing reach here. The toast is posted to the main
            // looper because Toast needs a looper thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.failed) + "\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Posts the webhook event stored for the slot through postWebhookEvent.
     */
    public final void sendWebhookEventAction(Context context, int actionType, boolean showMessage) {
        postWebhookEvent(context, getInstance().getActionConfig(UserPreferences.getInstance(context), actionType), showMessage);
    }

    /**
     * Incomplete settings return at once, with a toast only when showMessage is true. The URL is
     * the runtime-built prefix, then the URL-encoded event name, then "/with/key/", then the key.
     * value1 is the battery level, value2 the step count, value3 the heart rate, all as text.
     */
    public void postWebhookEvent(Context context, WebhookSettings webhookSettings, boolean showMessage) {
        if (!webhookSettings.isComplete()) {
            if (showMessage) {
                Toast.makeText(context, context.getString(R.string.sleep_missing_v2_title), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The prefix is assembled from 32 shifted integer constants, one byte each, and decoded
        // with the platform default charset.
        String str = new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bArr = new byte[32];
                this.value = -62968562;
                bArr[0] = (byte) (-62968562 >>> 5);
                this.value = 1485022109;
                bArr[1] = (byte) (1485022109 >>> 11);
                this.value = 780934580;
                bArr[2] = (byte) (780934580 >>> 21);
                this.value = -1486650117;
                bArr[3] = (byte) (-1486650117 >>> 11);
                this.value = 1165439565;
                bArr[4] = (byte) (1165439565 >>> 12);
                this.value = 2018538924;
                bArr[5] = (byte) (2018538924 >>> 9);
                this.value = 2120133992;
                bArr[6] = (byte) (2120133992 >>> 17);
                this.value = 401721366;
                bArr[7] = (byte) (401721366 >>> 23);
                this.value = -694981379;
                bArr[8] = (byte) (-694981379 >>> 11);
                this.value = 2099611343;
                bArr[9] = (byte) (2099611343 >>> 10);
                this.value = -1452543245;
                bArr[10] = (byte) (-1452543245 >>> 16);
                this.value = -1442362199;
                bArr[11] = (byte) (-1442362199 >>> 5);
                this.value = 2103678406;
                bArr[12] = (byte) (2103678406 >>> 11);
                this.value = 1519692986;
                bArr[13] = (byte) (1519692986 >>> 2);
                this.value = 795453284;
                bArr[14] = (byte) (795453284 >>> 16);
                this.value = -1717521684;
                bArr[15] = (byte) (-1717521684 >>> 22);
                this.value = 1733039704;
                bArr[16] = (byte) (1733039704 >>> 20);
                this.value = 1433679795;
                bArr[17] = (byte) (1433679795 >>> 16);
                this.value = 700701994;
                bArr[18] = (byte) (700701994 >>> 6);
                this.value = 195640092;
                bArr[19] = (byte) (195640092 >>> 22);
                this.value = 3597084;
                bArr[20] = (byte) (3597084 >>> 3);
                this.value = -190852226;
                bArr[21] = (byte) (-190852226 >>> 3);
                this.value = -135726232;
                bArr[22] = (byte) (-135726232 >>> 3);
                this.value = 504520700;
                bArr[23] = (byte) (504520700 >>> 9);
                this.value = -584099775;
                bArr[24] = (byte) (-584099775 >>> 22);
                this.value = 1581431089;
                bArr[25] = (byte) (1581431089 >>> 7);
                this.value = -2016466524;
                bArr[26] = (byte) (-2016466524 >>> 2);
                this.value = 1152638031;
                bArr[27] = (byte) (1152638031 >>> 15);
                this.value = -1392824023;
                bArr[28] = (byte) (-1392824023 >>> 21);
                this.value = -1300101228;
                bArr[29] = (byte) (-1300101228 >>> 23);
                this.value = 1976643301;
                bArr[30] = (byte) (1976643301 >>> 1);
                this.value = -1859101089;
                bArr[31] = (byte) (-1859101089 >>> 9);
                return new String(bArr);
            }
        }.toString() + Uri.encode(webhookSettings.getEventName()) + "/with/key/" + webhookSettings.getApikey();
        // The readings come from ProviderStore at the moment of the call and are sent as text form
        // fields.
        RequestParams requestParams = new RequestParams();
        requestParams.add("value1", String.valueOf(ProviderStore.getInstance().getBatteryLevel(context)));
        requestParams.add("value2", String.valueOf(ProviderStore.getInstance().loadSteps(context, true, true)));
        requestParams.add("value3", String.valueOf(ProviderStore.getInstance().getHeartRate(context)));
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Without a looper on this thread the blocking client has to be used
        AsyncHttpClient httpClient = Looper.myLooper() == null ? new SyncHttpClient() : asyncHttpClient;
        // Both callbacks show a toast only when showMessage is true; apart from choosing success
        // or failure, the status and body are not inspected.
        httpClient.post(str, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (showMessage) {
                    Toast.makeText(context, context.getString(R.string.failed), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (showMessage) {
                    Toast.makeText(context, context.getString(R.string.done), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Lists the next, previous, play/pause and seek codes that isActionUsable accepts. Example: 0,
     * 28, 1 and 108 pass, while 40 and 55 do not.
     */
    public boolean isKnownActionCode(int action) {
        return action == 0 || action == 8 || action == 4 || action == 6 || action == 2 || action == 10 || action == 14 || action == 12 || action == 24 || action == 28 || action == 32 || action == 30 || action == 31 || action == 29 || action == 33 || action == 34 || action == 52 || action == 39 || action == 1 || action == 9 || action == 5 || action == 7 || action == 3 || action == 11 || action == 15 || action == 13 || action == 25 || action == 108 || action == 109 || action == 112 || action == 110 || action == 111;
    }
}
