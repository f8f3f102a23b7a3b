/*
 * Gson-mapped list of SyncRecord items; getItems replaces a missing list with an empty ArrayList
 * and keeps it.
 */
package band.health.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SyncResponse {
    @SerializedName("items")
    private ArrayList<SyncRecord> items;

    public ArrayList<SyncRecord> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }
}
