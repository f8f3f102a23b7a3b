/*
 * Keeps a list of per-column sort entries and finds a column's sort state by linear search,
 * falling back to a shared unsorted entry.
 */
package sorting;

import com.evrencoskun.tableview.layoutmanager.ColumnHeaderLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ColumnSortManager {

  /**
   * Searched front to back, so when a column appears twice only the first entry counts.
   */
  public List<SortEntry> entries = new ArrayList<>();
  /**
   * Shared by all callers: findEntry returns this same object for every column without an entry,
   * so a change to its state shows for all such columns.
   */
  public static SortEntry defaultEntry = new SortEntry(-1, SortState.UNSORTED);

  public ColumnSortManager(ColumnHeaderLayoutManager columnHeaderLayoutManager) {
  }

  public final SortEntry findEntry(int column) {
    for (int i = 0; i < entries.size(); i++) {
      SortEntry entry = entries.get(i);
      if (SortEntry.getColumn(entry) == column) {
        return entry;
      }
    }
    return defaultEntry;
  }

  public SortState getSortState(int column) {
    return SortEntry.getState(findEntry(column));
  }

  /**
   * Pairs a column index with a sort state; the static getters throw NullPointerException for a
   * null entry.
   */
  public static class SortEntry {

    public int column;
    public SortState state;

    public SortEntry(int column, SortState state) {
      this.column = column;
      this.state = state;
    }

    public static SortState getState(SortEntry entry) {
      return entry.state;
    }

    public static int getColumn(SortEntry entry) {
      return entry.column;
    }
  }
}
