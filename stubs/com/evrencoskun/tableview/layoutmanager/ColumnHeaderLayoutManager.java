// Stand-in for TableView's ColumnHeaderLayoutManager (not the real library).
package com.evrencoskun.tableview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays out a table's column headers left to right. */
public class ColumnHeaderLayoutManager extends LinearLayoutManager {

    public ColumnHeaderLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
