// Stand-in for TableView's CellRecyclerView (not the real library).
package com.evrencoskun.tableview.adapter.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** One of a table's lists: the column headers, the row headers, the rows of cells or one row. */
public class CellRecyclerView extends RecyclerView {

    public CellRecyclerView(Context context) {
        super(context);
        setHasFixedSize(false);
        setNestedScrollingEnabled(false);
    }
}
