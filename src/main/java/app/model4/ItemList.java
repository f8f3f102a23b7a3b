/*
 * Gson model whose items JSON array maps to a list of MediaItem.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemList {

    @SerializedName("items")
    public List<MediaItem> items;

    public List<MediaItem> getItems() {
        return items;
    }
}
