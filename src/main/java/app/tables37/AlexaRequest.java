/*
 * Receives parsed directives through the DirectiveListener callbacks and acts on them.
 * Audio-bearing directives are queued and played. Endpoint, notification and inactivity directives
 * go to BaseService.activeHelper, and unmatched ones are answered with an exception report.
 * buildPlaybackState reads the static attachments held by AlexaClient to describe player and
 * speech state for those reports. The callbacks share the audio queue, the current item, the time
 * the last item was accepted, a pending connect callback and the latest expect-speech initiator.
 */
package app.tables37;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;

import app.file.BackupStorage;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlexaRequest implements AlexaClient.DirectiveListener {
    /**
     * Runs on the next onConnected and is then cleared, so a later reconnect does not run it
     * again.
     */
    public Runnable callback;
    public AudioDirectiveItem currentItem;
    /**
     * Initiator object from the most recent expect-speech directive, or null when that directive
     * carried none.
     */
    public JSONObject initiator;
    /**
     * When false, playNextItem still writes the audio to the response file but starts no
     * MediaPlayer.
     */
    public boolean localPlayback;
    /**
     * Wall-clock milliseconds of the last accepted audio directive. onDirective uses it to drop
     * speech items that arrive too soon.
     */
    public long lastPlayTime;
    public LinkedList<AudioDirectiveItem> queue = new LinkedList();

    /**
     * Always yields one AudioPlayer PlaybackState entry, plus a SpeechSynthesizer SpeechState
     * entry when a second attachment exists. A JSON failure returns an empty array instead of
     * throwing.
     */
    public JSONArray buildPlaybackState() {
        try {
            JSONObject first = null;
            if (AlexaClient.firstAttachment != null) {
                // A stopped item reports STOPPED. Otherwise an offset short of the duration
                // reports STOPPED and a reached one reports FINISHED: offset 5000 of 5000 gives
                // FINISHED, and 4000 of 5000 gives STOPPED.
                String playerActivity = AlexaClient.firstAttachment.stopped ? "STOPPED" : AlexaClient.firstAttachment.offsetMs < AlexaClient.firstAttachment.durationMs ? "STOPPED" : "FINISHED";
                // Overrides the rule above; for example, offset 0 with duration 0 would otherwise
                // give FINISHED.
                if (AlexaClient.firstAttachment.durationMs <= 0) {
                    playerActivity = "STOPPED";
                }
                first = new JSONObject();
                first.put("header", new JSONObject());
                first.getJSONObject("header").put("namespace", "AudioPlayer").put("name", "PlaybackState");
                first.put("payload", new JSONObject());
                first.getJSONObject("payload").put("token", AlexaClient.firstAttachment.token).put("offsetInMilliseconds", AlexaClient.firstAttachment.offsetMs).put("playerActivity", playerActivity);
            } else {
                // With no first attachment, an IDLE entry with an empty token and zero offset is
                // still built, so a successful result never lacks the player entry.
                first = new JSONObject();
                first.put("header", new JSONObject());
                first.getJSONObject("header").put("namespace", "AudioPlayer").put("name", "PlaybackState");
                first.put("payload", new JSONObject());
                first.getJSONObject("payload").put("token", "").put("offsetInMilliseconds", 0).put("playerActivity", "IDLE");
            }
            JSONObject second = null;
            if (AlexaClient.secondAttachment != null) {
                second = new JSONObject();
                second.put("header", new JSONObject());
                second.getJSONObject("header").put("namespace", "SpeechSynthesizer").put("name", "SpeechState");
                second.put("payload", new JSONObject());
                // The speech entry always reports FINISHED, whatever its offset.
                second.getJSONObject("payload").put("token", AlexaClient.secondAttachment.token).put("offsetInMilliseconds", AlexaClient.secondAttachment.offsetMs).put("playerActivity", "FINISHED");
            }
            JSONArray states = new JSONArray().put(first);
            if (second != null) {
                states.put(second);
            }
            return states;
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    @Override 
    public void onError(Exception error) {
    }

    @Override 
    public void onConnected() {
        // Clearing right after the run makes the callback fire once, and the null check makes
        // later connections no-ops.
        if (this.callback != null) {
            this.callback.run();
            this.callback = null;
        }
    }

    @Override 
    public void onDisconnected() {
    }

    @Override 
    public void onDirective(Directive directive, int id) {
        // Every directive, whether handled or not, restarts AlexaManager's stop timer first.
        AlexaManager.getInstance().resetStopTimer(BaseService.activeHelper.context);
        if (directive.audioItem != null) {
            // Speech items arriving within a second of the previous item are dropped
            if (directive.audioItem.streamType != 1 || System.currentTimeMillis() - this.lastPlayTime >= 1000) {
                // Only accepted items move this timestamp, so speech items at 0, 600 and 1200 ms
                // keep the first and third: 600 is dropped, and 1200 is measured against 0.
                this.lastPlayTime = System.currentTimeMillis();
                this.queue.add(directive.audioItem);
                // Each add is followed by one removal in playNextItem, so the queue is back to its
                // earlier size after this call.
                playNextItem();
            }
        } else if (directive.namespace.equals("speechrecognizer") && directive.name.equals("expectspeech")) {
            try {
                if (directive.json.getJSONObject("header").has("dialogRequestId")) {
                    Integer.parseInt(directive.json.getJSONObject("header").getString("dialogRequestId"));
                }
                // Cleared before parsing, so a payload without an initiator does not leave the
                // previous one in place.
                this.initiator = null;
                if (directive.json.has("payload")) {
                    JSONObject payload = directive.json.getJSONObject("payload");
                    if (payload.has("initiator")) {
                        this.initiator = payload.getJSONObject("initiator");
                    }
                }
            } catch (JSONException e) {
                // commandCounter is post-incremented, so each report gets the next id.
                BaseService.activeHelper.sendExceptionReport(buildPlaybackState(), directive, AlexaManager.commandCounter++, "UNEXPECTED_INFORMATION_RECEIVED", e.getMessage());
            }
        } else if (directive.namespace.equals("audioplayer") && directive.name.equals("stop")) {
            // Stop needs no handling here
        } else if ((directive.namespace.equals("speechrecognizer") && directive.name.equals("stopcapture")) || ((directive.namespace.equals("system") && directive.name.equals("exception")) || ((directive.namespace.equals("alerts") && directive.name.equals("setalert")) || ((directive.namespace.equals("alerts") && directive.name.equals("deletealert")) || (directive.namespace.equals("system") && directive.name.equals("resetuserinactivity")))))) {
            // Of the five directives grouped above, only resetuserinactivity has an effect here:
            // it marks user activity.
            if (directive.namespace.equals("system") && directive.name.equals("resetuserinactivity")) {
                BaseService.activeHelper.markActivity();
                try {
                    JSONObject payload = directive.json.getJSONObject("payload");
                    if (payload.has("cause")) {
                        payload.getString("cause").toLowerCase().equals("gui_action");
                    }
                } catch (JSONException ignored) {
                }
            }
        } else if ((directive.namespace.equals("speaker") && directive.name.equals("setvolume")) || ((directive.namespace.equals("speaker") && directive.name.equals("adjustvolume")) || (directive.namespace.equals("speaker") && directive.name.equals("setmute")))) {
            // Speaker directives are ignored
        } else if (directive.namespace.equals("system") && directive.name.equals("setendpoint")) {
            try {
                // The endpoint is stored with a slash appended, so a payload value of "abc" is
                // saved as "abc/".
                BaseService.activeHelper.prefs.edit().putString(AlexaClient.ENDPOINT_PREF_KEY, directive.json.getJSONObject("payload").getString("endpoint") + "/").apply();
                // Closing and reconnecting run on a separate thread. The reconnect, with a null
                // callback, happens only when the background setting is on.
                new Thread(new Runnable() {
                    @Override 
                    public void run() {
                        BaseService.activeHelper.closeNow();
                        if (UserPreferences.getInstance(BaseService.activeHelper.context).isAlexaBackground()) {
                            AlexaManager.getInstance().connect(BaseService.activeHelper.context, null);
                        }
                    }
                }).start();
            } catch (JSONException ignored) {
            }
        } else if (directive.namespace.equals("templateruntime")) {
            if (directive.name.equals("rendertemplate")) {
                try {
                    JSONObject payload = directive.json.getJSONObject("payload");
                } catch (JSONException ignored) {
                }
            } else if (directive.name.equals("renderplayerinfo")) {
                try {
                    JSONObject payload = directive.json.getJSONObject("payload");
                    // Player info without an audioItemId ends handling of the directive here.
                    if (!payload.has("audioItemId")) {
                        return;
                    }
                    payload.getString("audioItemId");
                } catch (JSONException ignored) {
                }
            }
        } else if (directive.namespace.equals("notificationsapp") && directive.name.equals("listnotifications")) {
            BaseService.activeHelper.updateAlertNames(directive);
        } else if (directive.namespace.equals("notifications") && directive.name.equals("setindicator")) {
            BaseService.activeHelper.showVisualIndicator(directive);
        } else if (directive.namespace.equals("notifications") && directive.name.equals("clearindicator")) {
            BaseService.activeHelper.clearNotifications();
        } else if (directive.namespace.equals("interactionmodel")) {
            // Interaction model directives are ignored
        } else {
            // Any namespace or name not matched above is reported with the current playback state.
            BaseService.activeHelper.sendExceptionReport(buildPlaybackState(), directive, AlexaManager.commandCounter++, "UNEXPECTED_INFORMATION_RECEIVED", "Unknown namespace or directive name.");
        }
    }

    @Override 
    public void onRecognizeEnded(int status, boolean success) {
        // Acts only while streaming and after more than 20000 ms since the last caption: 25000 ms
        // qualifies and exactly 20000 does not.
        if (BaseService.activeHelper.streaming && System.currentTimeMillis() - BaseService.activeHelper.lastCaptionMillis > 20000) {
            AppUtils.sendAction(BaseService.activeHelper.context, "2dc19233-078f-4f54-8fda-7559a2cb18a9");
        }
    }

    /**
     * Takes the head of the queue as the current item, and an empty queue ends the call through
     * the caught NoSuchElementException. Items with raw audio bytes overwrite the response audio
     * file and are played from it when localPlayback is on. Items without bytes are not played
     * here.
     */
    public final void playNextItem() {
        try {
            AudioDirectiveItem item = this.queue.remove();
            this.currentItem = item;
            BaseService.activeHelper.markActivity();
            if (this.currentItem.audioData == null) {
                Uri.parse(item.uri);
                return;
            }
            try {
                File file = BackupStorage.getResponseAudioFile(BaseService.activeHelper.context);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(item.audioData);
                } finally {
                    fileOutputStream.close();
                }
                if (this.localPlayback) {
                    Uri uri = GenericFileProvider.getFileUri(BaseService.activeHelper.context, file);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(BaseService.activeHelper.context, uri);
                        mediaPlayer.setLooping(false);
                        // prepare is synchronous and blocks the calling thread until the source is
                        // ready.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        // A player that failed to prepare has no completion listener yet, so it is
                        // released here before rethrowing.
                        mediaPlayer.release();
                        throw e;
                    }
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // Releasing on completion frees the player, since nothing else keeps a
                            // reference to it.
                            player.release();
                        }
                    });
                    mediaPlayer.start();
                }
            } catch (IOException ignored) {
            }
        } catch (NoSuchElementException ignored) {
        }
    }

    /**
     * Replaces any pending callback, which runs at the next onConnected.
     */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setLocalPlayback(boolean localPlayback) {
        this.localPlayback = localPlayback;
    }

    @Override
    public void onAuthFailed() {
    }
}
