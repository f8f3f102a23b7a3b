/*
 * Keeps a TableHost's column-header list and cell list at matching widths: when an observed view's
 * width changes, the narrower list is made to follow the wider one.
 */
package tableview.sync;

import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;
import table.view.TableHost;

public class HeaderWidthSyncListener implements View.OnLayoutChangeListener {
    public CellRecyclerView cellRecyclerView;
    public CellRecyclerView columnHeaderRecyclerView;
    public CellLayoutManager cellLayoutManager;

    /**
     * The three views are captured once from the parent when the listener is built.
     */
    public HeaderWidthSyncListener(TableHost parent) {
        cellRecyclerView = parent.getCellRecyclerView();
        columnHeaderRecyclerView = parent.getColumnHeaderRecyclerView();
        cellLayoutManager = parent.getCellLayoutManager();
    }

    /**
     * Acts only while the view is shown and its width (right minus left) has changed, for example
     * 0 to 720 but not a pure move; equal list widths take neither branch.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int
            oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Check just if the width is changed.
        if (v.isShown() && right - left != oldRight - oldLeft) {
            // Check which one is smaller
            if (columnHeaderRecyclerView.getWidth() > cellRecyclerView.getWidth()) {

                // CellRecyclerView should have same with ColumnHeaderRecyclerView
                cellLayoutManager.remeasureAllChild();

            } else if (cellRecyclerView.getWidth() > columnHeaderRecyclerView.getWidth()) {

                // ColumnHeaderRecyclerView should have same with CellRecyclerView
                columnHeaderRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                // When it's changed, request to layout
                columnHeaderRecyclerView.requestLayout();
            }
        }
    }
}
