/*
 * Observer with empty default callbacks, so subclasses override only the header or cell changes
 * they need.
 */
package app.tableview;

import java.util.List;

public abstract class TableDataObserver<CH, RH, C> {

    public void onColumnHeadersChanged(List<CH> columnHeaderItems) {

    }

    public void onRowHeadersChanged(List<RH> rowHeaderItems) {

    }

    public void onCellItemsChanged(List<List<C>> cellItems) {

    }
}
