/*
 * Holds one sort state in a public field, null until assigned.
 */
package sorting;

public class SortStateHolder {

  public SortState sortState;

  public SortStateHolder() {
  }

  public SortState getSortState() {
    return sortState;
  }
}
