/*
 * Holds a public long offset, taken from the constructor's second argument.
 */
package app.model;

public class OffsetHolder {
    public long offset;

    public OffsetHolder(int index, long value) {
        this.offset = value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public void setOffset(int index) {

    }
}
