/*
 * Holds a store reply that Gson maps from the code, data and msg keys. getData replaces a missing
 * list with an empty one and keeps it. getFilteredItems turns items into WatchFace models, keeping
 * only items of type "mi4" and only when the preferences report isMiliCincoFamily(); otherwise the
 * result is empty.
 */
package app.store;

import com.google.gson.annotations.SerializedName;
import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import app.model2.WatchFace;

public class ApiResponse {
    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public List<StoreItem> data;

    @SerializedName("msg")
    public String msg;

    public List<StoreItem> getData() {
        if (data == null) {
            data = new ArrayList<StoreItem>();
        }
        
        return data;
    }

    public List<WatchFace> getFilteredItems(UserPreferences preferences) {
        List<WatchFace> result = new ArrayList<WatchFace>();

        for (StoreItem item : getData()) {
            boolean display = false;

            if (preferences.isMiliCincoFamily()) {
                display = item.getType().equals("mi4");
            }

            if (!display) {
                continue;
            }

            result.add(item.toModel());
        }

        return result;
    }
}
