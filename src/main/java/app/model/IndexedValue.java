/*
 * Holds a single public integer index, readable directly or through getIndex.
 */
package app.model;

public class IndexedValue {
    public int index;

    public IndexedValue(int index, long value) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
