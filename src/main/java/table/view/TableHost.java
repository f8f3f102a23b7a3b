/*
 * Describes what table components need from the table view that hosts them. It exposes three
 * CellRecyclerViews, for the cells, the column header and the row header, each with its layout
 * manager. It also gives the adapter, the scroll and selection handlers, both scroll listeners and
 * the divider decoration. Flags switch scrolling in each direction, selection and shadow, and int
 * values give the selected, unselected and shadow colours.
 */
package table.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.tableview.TableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.handler.ScrollHandler;
import com.evrencoskun.tableview.handler.SelectionHandler;
import com.evrencoskun.tableview.listener.scroll.HorizontalRecyclerViewListener;
import com.evrencoskun.tableview.listener.scroll.VerticalRecyclerViewListener;
import tableview.sync.CellCallback;

import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;
import com.evrencoskun.tableview.layoutmanager.ColumnHeaderLayoutManager;

public interface TableHost {
    boolean isShadowEnabled();

    /**
     * Same signature as ViewGroup.addView, so a ViewGroup subclass meets it without extra code.
     */
    void addView(View child, ViewGroup.LayoutParams layoutParams);

    boolean isVerticalScrollEnabled();

    boolean isHorizontalScrollEnabled();

    boolean isSelectionEnabled();

    TableAdapter getAdapter();

    CellLayoutManager getCellLayoutManager();

    CellRecyclerView getCellRecyclerView();

    ColumnHeaderLayoutManager getColumnHeaderLayoutManager();

    CellRecyclerView getColumnHeaderRecyclerView();

    DividerItemDecoration getHorizontalItemDecoration();

    HorizontalRecyclerViewListener getHorizontalRecyclerViewListener();

    LinearLayoutManager getRowHeaderLayoutManager();

    CellRecyclerView getRowHeaderRecyclerView();

    ScrollHandler getScrollHandler();

    int getSelectedColor();

    SelectionHandler getSelectionHandler();

    int getShadowColor();

    /**
     * Returns the CellCallback registered with the table.
     */
    CellCallback getTableViewListener();

    int getUnSelectedColor();

    VerticalRecyclerViewListener getVerticalRecyclerViewListener();
}
