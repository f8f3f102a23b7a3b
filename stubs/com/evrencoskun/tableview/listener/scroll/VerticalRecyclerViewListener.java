// Stand-in for TableView's VerticalRecyclerViewListener (not the real library).
package com.evrencoskun.tableview.listener.scroll;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the row header list and the list of rows at one vertical offset. */
public class VerticalRecyclerViewListener extends RecyclerView.OnScrollListener {

    public final RecyclerView rowHeaderRecyclerView;
    public final RecyclerView cellRecyclerView;
    private boolean syncing;

    public VerticalRecyclerViewListener(RecyclerView rowHeaderRecyclerView, RecyclerView cellRecyclerView) {
        this.rowHeaderRecyclerView = rowHeaderRecyclerView;
        this.cellRecyclerView = cellRecyclerView;
        rowHeaderRecyclerView.addOnScrollListener(this);
        cellRecyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (syncing || dy == 0) {
            return;
        }
        RecyclerView other = recyclerView == cellRecyclerView ? rowHeaderRecyclerView : cellRecyclerView;
        syncing = true;
        other.scrollBy(0, dy);
        syncing = false;
    }
}
