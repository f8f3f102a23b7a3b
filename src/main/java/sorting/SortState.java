/*
 * The three sort states a column can have, including unsorted.
 */
package sorting;

public enum SortState {
  ASCENDING, DESCENDING, UNSORTED
}
