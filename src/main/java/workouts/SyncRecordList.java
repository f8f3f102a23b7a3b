package workouts;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import band.health.model.SyncRecord;

/**
 * Gson-bound list of sync records in a response's data (same "items" layout as SyncResponse).
 */
public class SyncRecordList {
    @SerializedName("items")
    private ArrayList<SyncRecord> records;

    /**
     * The records; an absent list reads as empty.
     */
    public List<SyncRecord> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }
}
