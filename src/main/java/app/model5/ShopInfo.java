/*
 * Gson model for a shop list; getItems swaps a missing items array for an empty list, so callers
 * never receive null.
 */
package app.model5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopInfo {

    @SerializedName("items")
    public List<ShopProduct> items;

    public List<ShopProduct> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }
}
