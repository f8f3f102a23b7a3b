// Stand-in for TableView's TableView (not the real library).
package com.evrencoskun.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrencoskun.tableview.adapter.recyclerview.CellRecyclerView;
import com.evrencoskun.tableview.handler.ScrollHandler;
import com.evrencoskun.tableview.handler.SelectionHandler;
import com.evrencoskun.tableview.layoutmanager.CellLayoutManager;
import com.evrencoskun.tableview.layoutmanager.ColumnHeaderLayoutManager;
import com.evrencoskun.tableview.listener.scroll.HorizontalRecyclerViewListener;
import com.evrencoskun.tableview.listener.scroll.VerticalRecyclerViewListener;

import app.tableview.TableAdapter;
import table.view.TableHost;
import tableview.sync.CellCallback;

/**
 * A table built from plain RecyclerViews: column headers along the top, row headers down the
 * left, the rows of cells beside them and the adapter's corner view in the top left corner. The
 * headers follow the cells when these scroll.
 */
public class TableView extends FrameLayout implements TableHost {

    public final CellRecyclerView columnHeaderRecyclerView;
    public final CellRecyclerView rowHeaderRecyclerView;
    public final CellRecyclerView cellRecyclerView;
    public final ColumnHeaderLayoutManager columnHeaderLayoutManager;
    public final LinearLayoutManager rowHeaderLayoutManager;
    public final CellLayoutManager cellLayoutManager;
    public final HorizontalRecyclerViewListener horizontalRecyclerViewListener;
    public final VerticalRecyclerViewListener verticalRecyclerViewListener;
    public final SelectionHandler selectionHandler;
    public final ScrollHandler scrollHandler;
    public DividerItemDecoration horizontalItemDecoration;
    public TableAdapter adapter;
    public CellCallback tableViewListener;
    public boolean shadowEnabled = true;
    public boolean selectionEnabled = true;
    public boolean verticalScrollEnabled = true;
    public boolean horizontalScrollEnabled = true;
    public int selectedColor = 0xFFE7E7E7;
    public int unSelectedColor = Color.WHITE;
    public int shadowColor = 0xFFF2F2F2;

    public TableView(Context context) {
        this(context, null);
    }

    /**
     * attrs is only handed to FrameLayout here, and the colours and enabled flags keep their field
     * defaults; the library's TableView reads such settings from its own XML attributes.
     */
    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnHeaderLayoutManager = new ColumnHeaderLayoutManager(context);
        rowHeaderLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        cellLayoutManager = new CellLayoutManager(context);
        // The headers get wrap-content sizes, and the listeners below shift the other lists to fit
        // them. The library instead sizes the headers from its row header width and column header
        // height attributes and sets these margins when it creates the lists.
        columnHeaderRecyclerView = createList(columnHeaderLayoutManager, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowHeaderRecyclerView = createList(rowHeaderLayoutManager, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        cellRecyclerView = createList(cellLayoutManager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        horizontalRecyclerViewListener = new HorizontalRecyclerViewListener();
        horizontalRecyclerViewListener.attach(columnHeaderRecyclerView);
        verticalRecyclerViewListener = new VerticalRecyclerViewListener(rowHeaderRecyclerView, cellRecyclerView);
        selectionHandler = new SelectionHandler(this);
        scrollHandler = new ScrollHandler(this);
        // The cells start where the row headers end and below the column headers.
        rowHeaderRecyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                setMargins(columnHeaderRecyclerView, r - l, 0);
                setMargins(cellRecyclerView, r - l, ((LayoutParams) cellRecyclerView.getLayoutParams()).topMargin);
            }
        });
        columnHeaderRecyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                setMargins(rowHeaderRecyclerView, 0, b - t);
                setMargins(cellRecyclerView, ((LayoutParams) cellRecyclerView.getLayoutParams()).leftMargin, b - t);
            }
        });
    }

    private CellRecyclerView createList(LinearLayoutManager layoutManager, int width, int height) {
        CellRecyclerView list = new CellRecyclerView(getContext());
        list.setLayoutManager(layoutManager);
        addView(list, new LayoutParams(width, height));
        return list;
    }

    private static void setMargins(View view, int left, int top) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params.leftMargin != left || params.topMargin != top) {
            params.leftMargin = left;
            params.topMargin = top;
            view.setLayoutParams(params);
        }
    }

    /** Hands this table to the adapter, which builds the header and cell adapters shown here. */
    public void setAdapter(TableAdapter tableAdapter) {
        adapter = tableAdapter;
        if (tableAdapter == null) {
            return;
        }
        tableAdapter.setTableView(this);
        columnHeaderRecyclerView.setAdapter(tableAdapter.getColumnHeaderAdapter());
        rowHeaderRecyclerView.setAdapter(tableAdapter.getRowHeaderAdapter());
        cellRecyclerView.setAdapter(tableAdapter.getCellAdapter());
    }

    @Override
    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    @Override
    public boolean isVerticalScrollEnabled() {
        return verticalScrollEnabled;
    }

    @Override
    public boolean isHorizontalScrollEnabled() {
        return horizontalScrollEnabled;
    }

    @Override
    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    @Override
    public TableAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CellLayoutManager getCellLayoutManager() {
        return cellLayoutManager;
    }

    @Override
    public CellRecyclerView getCellRecyclerView() {
        return cellRecyclerView;
    }

    @Override
    public ColumnHeaderLayoutManager getColumnHeaderLayoutManager() {
        return columnHeaderLayoutManager;
    }

    @Override
    public CellRecyclerView getColumnHeaderRecyclerView() {
        return columnHeaderRecyclerView;
    }

    @Override
    public DividerItemDecoration getHorizontalItemDecoration() {
        if (horizontalItemDecoration == null) {
            horizontalItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
        }
        return horizontalItemDecoration;
    }

    @Override
    public HorizontalRecyclerViewListener getHorizontalRecyclerViewListener() {
        return horizontalRecyclerViewListener;
    }

    @Override
    public LinearLayoutManager getRowHeaderLayoutManager() {
        return rowHeaderLayoutManager;
    }

    @Override
    public CellRecyclerView getRowHeaderRecyclerView() {
        return rowHeaderRecyclerView;
    }

    @Override
    public ScrollHandler getScrollHandler() {
        return scrollHandler;
    }

    @Override
    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    public CellCallback getTableViewListener() {
        return tableViewListener;
    }

    @Override
    public int getUnSelectedColor() {
        return unSelectedColor;
    }

    @Override
    public VerticalRecyclerViewListener getVerticalRecyclerViewListener() {
        return verticalRecyclerViewListener;
    }
}
