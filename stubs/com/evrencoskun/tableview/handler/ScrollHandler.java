// Stand-in for TableView's ScrollHandler (not the real library).
package com.evrencoskun.tableview.handler;

import table.view.TableHost;

/** Scrolls a table's lists; holds the table it works on. */
public class ScrollHandler {

    public final TableHost tableView;

    public ScrollHandler(TableHost tableView) {
        this.tableView = tableView;
    }
}
