/*
 * Turns JSON text into wearable model objects: parseNotification builds either one ActivityRecord
 * or a TrackData holding a parent track and its child tracks, and parseSessionData merges a raw
 * map with a JSON payload into a SessionPayload. Null or empty text gives null.
 */
package app.notification2;

import android.text.TextUtils;

import java.util.HashMap;

import wearable.model.ActivityRecord;
import wearable.model.SessionPayload;
import wearable.model.Switchable;
import wearable.model.TrackData;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationParser {
    public static Switchable parseNotification(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        // Any JSON error returns null instead of a partly filled object. A missing "parent" or
        // "children" also returns null, because optString yields "" and the JSON constructors
        // reject it.
        try {
            JSONObject root = new JSONObject(payload);
            if (root.optBoolean("isSingle")) {
                ActivityRecord item = new ActivityRecord();
                item.setDuration(root.optLong("trackid"));
                item.setNote(root.optString("summary"));
                item.setLabel(root.optString("detail"));
                return item;
            }
            TrackData result = new TrackData();
            // Because the value is read with optString and parsed again, "parent" is accepted
            // either as a nested object or as a JSON-encoded string.
            JSONObject parent = new JSONObject(root.optString("parent"));
            result.getTrack().setTrackId(parent.optLong("trackid"));
            result.getTrack().setSummary(parent.optString("summary"));
            result.getTrack().setDetail(parent.optString("detail"));
            JSONArray children = new JSONArray(root.optString("children"));
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.getJSONObject(i);
                // Track is an inner class, so each child is created through a TrackData instance;
                // that extra instance is not used after this line.
                TrackData.Track track = new TrackData().new Track();
                track.setTrackId(child.optLong("trackid"));
                track.setSummary(child.optString("summary"));
                track.setDetail(child.optString("detail"));
                result.getTracks().add(track);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SessionPayload parseSessionData(HashMap record, String payload) {
        if (record == null || TextUtils.isEmpty(payload)) {
            return null;
        }
        SessionPayload result = new SessionPayload();
        // If the map has no "sessionId" key, String.valueOf turns the missing value into the text
        // "null".
        result.setSessionId(String.valueOf(record.get("sessionId")));
        // Unlike parseNotification, a malformed payload still returns the object, with only the
        // session id set.
        try {
            JSONObject root = new JSONObject(payload);
            result.setPayload(root.optString("data"));
            if (!TextUtils.isEmpty(root.optString("dataType"))) {
                result.setDataType(root.optString("dataType"));
            } else {
                result.setDataType(String.valueOf(record.get("dataType")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
