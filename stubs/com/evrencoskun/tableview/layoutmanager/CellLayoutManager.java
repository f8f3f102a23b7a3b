// Stand-in for TableView's CellLayoutManager (not the real library).
package com.evrencoskun.tableview.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays out the rows of a table's cells top to bottom. */
public class CellLayoutManager extends LinearLayoutManager {

    public CellLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /** Measures every row again, e.g. after the column headers changed width. */
    public void remeasureAllChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.requestLayout();
            }
        }
        requestLayout();
    }
}
