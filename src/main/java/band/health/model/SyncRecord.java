/*
 * Gson-mapped sync payload holding a device's last sync time and per-day DailySummary entries,
 * each holding HeartRateRecord values. Array and string getters replace a null left by a missing
 * JSON field with an empty value and store it. Callers can therefore iterate or call string
 * methods without null checks.
 */
package band.health.model;

import com.google.gson.annotations.SerializedName;

public class SyncRecord {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("lastSyncTime")
    private int lastSyncTime;
    @SerializedName("metadata")
    private DailySummary[] metadata;

    public int getLastSyncTime() {
        return lastSyncTime;
    }

    public DailySummary[] getMetadata() {
        if (metadata == null) {
            metadata = new DailySummary[0];
        }
        return metadata;
    }

    public class DailySummary {
        @SerializedName("date")
        private String date;
        @SerializedName("source")
        private int source;
        @SerializedName("summary")
        private String summary;
        @SerializedName("values")
        private HeartRateRecord[] values;

        public String getDate() {
            return date;
        }

        public String getSummary() {
            if (summary == null) {
                summary = "";
            }
            return summary;
        }

        public String getCleanSummary() {
            // Removes every double-quote and backslash character from the summary; a null summary
            // yields an empty string through getSummary.
            return getSummary().replace("\"", "").replace("\\", "");
        }

        public HeartRateRecord[] getValues() {
            if (values == null) {
                values = new HeartRateRecord[0];
            }
            return values;
        }
    }

    public class HeartRateRecord {
        @SerializedName("did")
        private String did;
        @SerializedName("heartRateData")
        private String heartRateData;
        @SerializedName("start")
        private int start;
        @SerializedName("stop")
        private int stop;
        @SerializedName("value")
        private String value;

        public String getHeartRateData() {
            if (heartRateData == null) {
                heartRateData = "";
            }
            return heartRateData;
        }

        public int getStart() {
            return start;
        }

        public int getStop() {
            return stop;
        }

        public String getValue() {
            if (value == null) {
                value = "";
            }
            return value;
        }
    }
}
