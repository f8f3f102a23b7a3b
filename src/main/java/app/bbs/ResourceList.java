package app.bbs;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds BbsItem entries; a null array yields an empty list.
 */
public class ResourceList {
    public final ArrayList<BbsItem> items = new ArrayList<>();

    public ArrayList<BbsItem> getItems() {
        return items;
    }

    public ResourceList(BbsItem[] items) {
        if (items != null)
            this.items.addAll(Arrays.asList(items));
    }

    /**
     * Items load synchronously one after another, each possibly over the network, so this blocks
     * the caller and must not run on the main thread.
     */
    public void loadItems(Context context) {
        for (BbsItem i : items) {
            i.loadJson(context);
        }

        // Collects the items that are not for Mi Band 3; the list is not used further
        List<BbsItem> AllItems = new ArrayList<>();

        // Filtering depends on info loaded above; items whose JSON failed to load have null info
        // and count as not Mi Band 3.
        if (UserPreferences.getInstance(context).isWorkoutCapable()) {
            for (BbsItem item : items) {
                if (!item.isMb3()) {
                    AllItems.add(item);
                }
            }
        }
    }
}
