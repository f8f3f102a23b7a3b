/*
 * ViewHolder base for list rows. Its onBindItem takes a SortState and does nothing by default,
 * leaving the binding to subclasses.
 */
package ui.selection;

import android.view.View;

import sorting.SortState;

public class ListItemViewHolder extends SelectableViewHolder {
    public void onBindItem(SortState sortState) {

    }

    protected ListItemViewHolder(View itemView) {
        super(itemView);
    }
}
