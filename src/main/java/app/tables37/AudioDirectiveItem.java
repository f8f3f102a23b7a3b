/*
 * Describes one playable item built from a directive's JSON, raw audio bytes and URI. It
 * classifies the item as speech (streamType 1) or other audio (streamType 2) and extracts its
 * token. Offset and duration start at zero and stopped at false. AlexaRequest.buildPlaybackState
 * reads these fields.
 */
package app.tables37;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDirectiveItem {
    public byte[] audioData;
    public int durationMs;
    public int offsetMs;
    public boolean stopped;
    public int streamType;
    public String token;
    public String uri;

    public AudioDirectiveItem(JSONObject json, byte[] audioData, String uri) {
        this.audioData = audioData;
        this.uri = uri;
        this.offsetMs = 0;
        this.durationMs = 0;
        this.stopped = false;
        try {
            // Any namespace other than speechsynthesizer, including audioplayer, becomes type 2.
            String namespace = json.getJSONObject("header").getString("namespace").toLowerCase();
            if (namespace.equals("speechsynthesizer")) {
                this.streamType = 1;
            } else if (namespace.equals("audioplayer")) {
                this.streamType = 2;
            } else {
                this.streamType = 2;
            }
            // Non-speech items need both payload.audioItem.stream.token and
            // payload.audioItem.audioItemId, and missing either leaves an empty token.
            if (this.streamType != 1) {
                try {
                    this.token = json.getJSONObject("payload").getJSONObject("audioItem").getJSONObject("stream").getString("token");
                    try {
                        json.getJSONObject("payload").getJSONObject("audioItem").getString("audioItemId");
                        return;
                    } catch (JSONException ignored) {
                        this.streamType = 2;
                        this.token = "";
                        return;
                    }
                } catch (JSONException ignored) {
                    this.streamType = 2;
                    this.token = "";
                    return;
                }
            }
            try {
                // A speech item without payload.token becomes type 2 with an empty token, so
                // AlexaRequest no longer applies its one-second speech limit to it.
                this.token = json.getJSONObject("payload").getString("token");
            } catch (JSONException ignored) {
                this.streamType = 2;
                this.token = "";
            }
        } catch (JSONException ignored) {
            this.streamType = 2;
            this.token = "";
        }
    }
}
