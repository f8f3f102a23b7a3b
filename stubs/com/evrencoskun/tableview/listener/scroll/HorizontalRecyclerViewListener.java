// Stand-in for TableView's HorizontalRecyclerViewListener (not the real library).
package com.evrencoskun.tableview.listener.scroll;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the column header list and every row of cells at one horizontal offset: whichever of them
 * the user scrolls, the others follow by the same distance.
 */
public class HorizontalRecyclerViewListener extends RecyclerView.OnScrollListener {

    public final List<RecyclerView> recyclerViews = new ArrayList<>();
    public int scrollX;
    private boolean syncing;

    /** Adds a list to the group and brings it to the group's current offset. */
    public void attach(final RecyclerView recyclerView) {
        if (recyclerViews.contains(recyclerView)) {
            return;
        }
        recyclerViews.add(recyclerView);
        recyclerView.addOnScrollListener(this);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int dx = scrollX - recyclerView.computeHorizontalScrollOffset();
                if (dx != 0) {
                    syncing = true;
                    recyclerView.scrollBy(dx, 0);
                    syncing = false;
                }
            }
        });
    }

    public void detach(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(this);
        recyclerViews.remove(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (syncing || dx == 0) {
            return;
        }
        scrollX = recyclerView.computeHorizontalScrollOffset();
        syncing = true;
        for (RecyclerView other : recyclerViews) {
            if (other != recyclerView) {
                other.scrollBy(dx, 0);
            }
        }
        syncing = false;
    }
}
