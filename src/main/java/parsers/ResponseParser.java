package parsers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import app.text2.EncodedStrings;
import responses.DataResponse;
import wearable.model.ActivityRecord;
import wearable.model.Switchable;
import wearable.model.TrackData;

/**
 * Reads the responses of the wearable's companion service; they mirror the envelopes that
 * BandSyncHandler.sendRequest sends (timestamp header, JSON body with dataType and result).
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * The response whose id is the timestamp header and whose type and data are the body's
     * "dataType" and "result" (or "request") members; null when the id or the type is missing or
     * the body is not a JSON object.
     */
    public static DataResponse parseResponse(HashMap headers, String body) {
        if (headers == null || body == null) return null;
        Object id = headers.get(EncodedStrings.timestampKey());
        if (id == null) return null;
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) return null;
            JsonObject obj = root.getAsJsonObject();
            JsonElement type = obj.get("dataType");
            if (type == null || type.isJsonNull()) return null;
            JsonElement data = obj.has("result") ? obj.get("result") : obj.get("request");
            String dataText = (data == null || data.isJsonNull()) ? null : data.toString();
            return new DataResponse(String.valueOf(id), type.getAsString(), dataText);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A workout result: an ActivityRecord when its "enabled" flag is true, else a TrackData; null
     * for missing or non-object data.
     */
    public static Switchable parseWorkout(String data) {
        if (data == null) return null;
        try {
            JsonElement root = JsonParser.parseString(data);
            if (!root.isJsonObject()) return null;
            JsonElement enabled = root.getAsJsonObject().get("enabled");
            Gson gson = new Gson();
            if (enabled != null && !enabled.isJsonNull() && enabled.getAsBoolean()) {
                return gson.fromJson(root, ActivityRecord.class);
            }
            return gson.fromJson(root, TrackData.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
